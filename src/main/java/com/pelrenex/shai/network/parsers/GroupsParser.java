/*
 * Turns a JSON array of group objects into ContentValues rows for groups, their posts, post
 * attachments, users and group-member join rows. read calls readGroup once per element with one
 * reused GroupBuffer and moves its contents into the result collections. readGroup reads nested
 * posts through readPosts, which calls readPost per post with a reused PostBuffer and appends
 * posts, attachments and creators straight into the lists owned by the current group. Unlike
 * events, no group is filtered out; every array element yields a group row.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupsParser extends ContentParser {

    protected static final String TAG_GROUP_ID = "groupId";
    protected static final String TAG_POSTS = "posts";
    protected static final String TAG_MEMBERS = "groupMembers";

    /**
     * Expects the reader at the start of a JSON array; an empty array gives a Result with five
     * empty collections.
     */
    public Result read(JsonReader reader) throws IOException {
        reader.beginArray();
        List<ContentValues> groups = new ArrayList<>();
        List<ContentValues> posts = new ArrayList<>();
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> attachments = new ArrayList<>();
        List<ContentValues> members = new ArrayList<>();

        GroupBuffer buffer = new GroupBuffer();
        while(reader.hasNext()) {
            readGroup(reader, buffer);
            // readGroup always fills the group field, so each array element adds exactly one row,
            // even an object with no recognised fields.
            groups.add(buffer.group);
            buffer.group = null;

            if (Lists2.isNotEmpty(buffer.posts)) {
                posts.addAll(buffer.posts);
                buffer.posts.clear();
            }
            if (Lists2.isNotEmpty(buffer.attachments)) {
                attachments.addAll(buffer.attachments);
                buffer.attachments.clear();
            }
            if (Lists2.isNotEmpty(buffer.users)) {
                users.addAll(buffer.users);
                buffer.users.clear();
            }
            if (Lists2.isNotEmpty(buffer.members)) {
                members.addAll(buffer.members);
                buffer.members.clear();
            }
        }
        reader.endArray();

        return new Result(groups, posts, attachments, users, members);
    }

    private void readGroup(JsonReader reader, @NonNull GroupBuffer outValues) throws IOException {
        reader.beginObject();
        ContentValues group = new ContentValues();
        // posts and attachments start as empty lists because readPosts appends into them rather
        // than returning new ones; attachments here are only those of posts, since the group
        // object has no attachments case.
        List<ContentValues> posts = new ArrayList<>();
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> attachments = new ArrayList<>();
        List<ContentValues> members = null;

        String contentId = null;

        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case "id":
                    contentId = reader.nextString();
                    group.put("content_id", contentId);
                    break;
                case "name":
                    group.put("name", reader.nextString());
                    break;
                case "description":
                    group.put("description", reader.nextString());
                    break;
                case "creator":
                    if (reader.peek() != JsonToken.NULL) {
                        ContentValues creator = readUser(reader);
                        if (ContentValuesUtils.isNotEmpty(creator)) {
                            group.put("creator_id", creator.getAsString("content_id"));
                            users.add(creator);
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case TAG_MEMBERS:
                    if (reader.peek() != JsonToken.NULL) {
                        members = readUsers(reader);
                    } else {
                        reader.skipValue();
                    }
                    break;
                case TAG_POSTS:
                    if (reader.peek() != JsonToken.NULL) {
                        // Post creators go into the same users set as the group creator and
                        // members, so a user met in several places is kept once.
                        readPosts(reader, posts, attachments, users);
                    } else {
                        reader.skipValue();
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // The count is taken from the raw member list before manageGroupMembersValues turns it
        // into join rows, so it reflects the groupMembers entries as parsed.
        group.put("members_count", Lists2.size(members));

        members = manageGroupMembersValues(contentId, members, users);
        outValues.group = group;
        outValues.posts = posts;
        outValues.attachments = attachments;
        outValues.users = users;
        outValues.members = members;
    }

    /**
     * Builds one join row per member keyed "<groupId>^<userId>", so group "g1" and user "u5" give
     * "g1^u5", and adds each member to users; a null member list gives an empty list.
     */
    private List<ContentValues> manageGroupMembersValues(String contentId, List<ContentValues> members,
                                              Set<ContentValues> users) {
        List<ContentValues> eventMembers = new ArrayList<>();
        if (members == null) {
            return eventMembers;
        }
        for (ContentValues member : members) {
            users.add(member);
            String userId = member.getAsString("content_id");
            eventMembers.add(new ContentValuesBuilder()
                    .put("content_id", contentId + "^" + userId)
                    .put("group_id", contentId)
                    .put("user_id", userId)
                    .build());
        }
        return eventMembers;
    }

    /**
     * Reads a JSON array of posts and appends each post, its creator and its attachments to the
     * caller's collections; nothing is returned.
     */
    private void readPosts(JsonReader reader, List<ContentValues> posts,
                            List<ContentValues> attachments, Set<ContentValues> users) throws IOException {
        reader.beginArray();
        PostBuffer buffer = new PostBuffer();
        while(reader.hasNext()) {
            // readPost overwrites every PostBuffer field on each call, so the shared buffer needs
            // no clearing between posts.
            readPost(reader, buffer);
            posts.add(buffer.post);

            // Only a null check applies here; readPost sets creator for any non-null creator
            // value, while its emptiness check controls only creator_id on the post.
            if (buffer.creator != null) {
                users.add(buffer.creator);
            }

            if (Lists2.isNotEmpty(buffer.attachments)) {
                attachments.addAll(buffer.attachments);
            }
        }
        reader.endArray();
    }

    private void readPost(JsonReader reader, PostBuffer outValues) throws IOException {
        reader.beginObject();
        ContentValues post = new ContentValues();
        ContentValues creator = null;
        List<ContentValues> attachments = null;

        String contentId = null;
        // Records whether readAttachments already received the post id; it stays false when
        // attachments preceded id in the JSON or were absent.
        boolean attachmentParentSet = false;

        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case "id":
                    contentId = reader.nextString();
                    post.put("content_id", contentId);
                    break;
                case TAG_GROUP_ID:
                    post.put("group_id", reader.nextString());
                    break;
                case "createTime":
                    // createTime is kept as a string under created_at; JsonReader.nextString also
                    // accepts a JSON number and returns its text.
                    post.put("created_at", reader.nextString());
                    break;
                case "text":
                    post.put("text", reader.nextString());
                    break;
                case "creator":
                    if (reader.peek() != JsonToken.NULL) {
                        creator = readUser(reader);
                        if (ContentValuesUtils.isNotEmpty(creator)) {
                            post.put("creator_id", creator.getAsString("content_id"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "attachments":
                    if (reader.peek() != JsonToken.NULL) {
                        // If the id came first, the post id and "group_posts" go to
                        // readAttachments directly; otherwise nulls are passed and the list is
                        // re-tagged after the object ends.
                        if (TextUtils2.isNotEmpty(contentId)) {
                            attachmentParentSet = true;
                            attachments = readAttachments(reader, contentId, "group_posts");
                        } else {
                            attachmentParentSet = false;
                            attachments = readAttachments(reader, null, null);
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "location":
                    if (reader.peek() != JsonToken.NULL) {
                        post.putAll(readLocation(reader));
                    } else {
                        reader.skipValue();
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // Re-tags attachments that were read before the id was known, using the final contentId.
        if (!attachmentParentSet && Lists2.isNotEmpty(attachments)) {
            resetAttachmentsType(attachments, contentId, "group_posts");
        }

        outValues.post = post;
        outValues.creator = creator;
        outValues.attachments = attachments;
    }

    /**
     * Output of one readGroup call; read reuses one instance for all groups.
     */
    private static final class GroupBuffer {
        ContentValues group;
        List<ContentValues> posts;
        List<ContentValues> attachments;
        Set<ContentValues> users;
        List<ContentValues> members;
    }

    /**
     * Output of one readPost call, reused across the posts of one array.
     */
    private static final class PostBuffer {
        ContentValues post;
        ContentValues creator;
        List<ContentValues> attachments;
    }

    /**
     * Collected output of read: users is a set, the rest are lists in input order.
     */
    public static final class Result {
        final List<ContentValues> groups;
        final List<ContentValues> posts;
        final List<ContentValues> attachments;
        final Set<ContentValues> users;
        final List<ContentValues> members;

        public Result(List<ContentValues> groups, List<ContentValues> posts,
                      List<ContentValues> attachments, Set<ContentValues> users,
                      List<ContentValues> members) {
            this.groups = groups;
            this.posts = posts;
            this.attachments = attachments;
            this.users = users;
            this.members = members;
        }
    }
}
