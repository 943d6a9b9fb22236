/*
 * Mirrors server group data into the content provider: groups, their members, posts, post authors
 * and post attachments. It also builds request bodies for creating groups and group posts. The
 * handle path deletes all group, post and group-user rows and every "group_posts" attachment. It
 * then bulk-inserts prebuilt rows through URIs built with setNotifyContentChanged(..., false) and
 * notifies five plain URIs. The deprecated paths convert responses instead:
 * handleGroupsResponseHelper walks each group and collects its posts through getGroupPostsValues
 * and getGroupPostValues, passing results in ArrayMaps keyed "group_posts", "users" and
 * "attachments".
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Group;
import com.pelrenex.shai.model.GroupPost;
import com.pelrenex.shai.model.User;
import com.pelrenex.shai.network.service.results.GroupPostResponse;
import com.pelrenex.shai.network.service.results.GroupResponse;
import com.pelrenex.shai.network.service.results.UserResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handler for Groups content.
 */
public class GroupsHandler extends ContentHandler {
    /**
     * These are the group, post and group-user URIs with the notify flag set to false. handle()
     * writes through them and sends notifications on the plain URIs afterwards.
     */
    private static final Uri SILENT_CONTENT_URI_GROUPS = ContentContract.setNotifyContentChanged(
            ContentContract.Group.CONTENT_URI, false);
    private static final Uri SILENT_CONTENT_URI_POSTS = ContentContract.setNotifyContentChanged(
            ContentContract.Post.CONTENT_URI, false);
    private static final Uri SILENT_CONTENT_URI_GROUPS_USERS = ContentContract.setNotifyContentChanged(
            ContentContract.GroupUsers.CONTENT_URI, false);

    private final ContentResolver mContentResolver;

    public GroupsHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Stores a single post without deleting anything first. The post row, its creator and its
     * attachments go to the plain URIs, and then the group URI is notified.
     */
    @Deprecated
    public final void handlePostResponse(@NonNull GroupPostResponse response) {
        List<ContentValues> posts = new ArrayList<>();
        List<ContentValues> users = new ArrayList<>();
        List<ContentValues> attachments = new ArrayList<>();
        ArrayMap<String, List<ContentValues>> values = new ArrayMap<>();

        getGroupPostValues(response, values);

        posts.addAll(values.get("group_posts"));
        users.addAll(values.get("users"));
        attachments.addAll(values.get("attachments"));

        mContentResolver.bulkInsert(ContentContract.Post.CONTENT_URI, posts.toArray(new ContentValues[posts.size()]));
        mContentResolver.bulkInsert(ContentContract.User.CONTENT_URI, users.toArray(new ContentValues[users.size()]));
        mContentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI, attachments.toArray(new ContentValues[attachments.size()]));

        mContentResolver.notifyChange(ContentContract.Group.CONTENT_URI, null);
    }

    /**
     * Replaces one group. Its row is deleted by id, and its posts and member links are deleted by
     * matching group_id, before everything is rebuilt from the response.
     */
    @Deprecated
    public final void handleResponse(@NonNull GroupResponse response) {
        String contentId = response.id;

        mContentResolver.delete(ContentUrisHelper.withAppendedId(SILENT_CONTENT_URI_GROUPS, contentId), null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_POSTS, "group_id=?", new String[]{contentId});
        mContentResolver.delete(SILENT_CONTENT_URI_GROUPS_USERS, "group_id=?", new String[]{contentId});

        handleGroupsResponseHelper(Arrays.asList(new GroupResponse[]{response}));
    }

    /**
     * Replaces all groups by clearing groups, posts, member links and every attachment whose
     * parent_type is "group_posts". A null list only clears.
     */
    @Deprecated
    public final void handleResponse(@Nullable List<GroupResponse> responses) {
        mContentResolver.delete(SILENT_CONTENT_URI_GROUPS, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_POSTS, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_GROUPS_USERS, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?", new String[]{"group_posts"});

        if (responses != null)
            handleGroupsResponseHelper(responses);
    }

    /**
     * Replace-all with prebuilt rows, inserted in the order users, attachments, posts, members,
     * groups. Each non-empty collection is inserted and then cleared, so the caller gets its
     * collections back empty.
     */
    public void handle(List<ContentValues> groups, List<ContentValues> posts, List<ContentValues> attachments, Set<ContentValues> users, List<ContentValues> members) {
        mContentResolver.delete(SILENT_CONTENT_URI_GROUPS, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_POSTS, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_GROUPS_USERS, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?", new String[]{"group_posts"});

        if (Lists2.isNotEmpty(users)) {
            ContentValues[] usersArray = users.toArray(new ContentValues[users.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_USERS_NO_FORCE_REPLACE, usersArray);
            users.clear();
        }

        if (Lists2.isNotEmpty(attachments)) {
            ContentValues[] attachmentsArray = attachments.toArray(new ContentValues[attachments.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_ATTACHMENTS, attachmentsArray);
            attachments.clear();
        }

        if (Lists2.isNotEmpty(posts)) {
            ContentValues[] postsArray = posts.toArray(new ContentValues[posts.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_POSTS, postsArray);
            posts.clear();
        }

        if (Lists2.isNotEmpty(members)) {
            ContentValues[] membersArray = members.toArray(new ContentValues[members.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_GROUPS_USERS, membersArray);
            members.clear();
        }

        if (Lists2.isNotEmpty(groups)) {
            ContentValues[] groupsArray = groups.toArray(new ContentValues[groups.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_GROUPS, groupsArray);
            groups.clear();
        }

        // Each of the five tables gets its own notification, sent only once every insert has
        // finished.
        mContentResolver.notifyChange(ContentContract.User.CONTENT_URI, null);
        mContentResolver.notifyChange(ContentContract.Attachment.CONTENT_URI, null);
        mContentResolver.notifyChange(ContentContract.Post.CONTENT_URI, null);
        mContentResolver.notifyChange(ContentContract.GroupUsers.CONTENT_URI, null);
        mContentResolver.notifyChange(ContentContract.Group.CONTENT_URI, null);
    }

    /**
     * Creates request body for group posts network requests relies on input GroupPost argument
     */
    public Map<String, Object> createGroupPostBody(GroupPost item, List<String> uploadedAttachmentsResIds) {
        // text and groupId are always sent, even when null; location and attachmentsIds are added
        // only when present. Example: {"text": "Hi", "groupId": "g1", "attachmentsIds": ["a1"]}.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("text", item.message);
        requestMap.put("groupId", item.groupId);

        if (item.geoLocation != null) {
            Map<String, Object> location = new HashMap<>();
            location.put("latitude", item.geoLocation.latitude);
            location.put("longitude", item.geoLocation.longitude);
            requestMap.put("location", location);
        }

        if (Lists2.isNotEmpty(uploadedAttachmentsResIds))
            requestMap.put("attachmentsIds", uploadedAttachmentsResIds);

        return requestMap;
    }

    /**
     * Creates request body for groups network requests relies on input Group argument
     */
    public Map<String, Object> createGroupBody(Group item) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("name", item.name);

        // Guava's Lists.transform returns a lazy view. Member ids are therefore read from
        // item.groupMembers when the map is used, not here, and later changes to that list show up
        // in the body. groupMembers must be non-null.
        requestMap.put("groupMembersIds",
                Lists.transform(item.groupMembers, new Function<User, String>() {
                    @Override
                    public String apply(User input) {
                        return input.id;
                    }
                }));

        return requestMap;
    }

    /**
     * Stores the given groups together with their members, posts and attachments.
     *
     * @see #handleResponse(List)
     */
    @Deprecated
    private void handleGroupsResponseHelper(List<GroupResponse> responses) {
        List<ContentValues> posts = new ArrayList<>();
        // ContentValues equality compares all pairs, so identical user rows collapse. A member who
        // also wrote posts is stored once if each copy carries the same values.
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> attachments = new ArrayList<>();
        List<ContentValues> groupUsers = new ArrayList<>();
        List<ContentValues> groups = new ArrayList<>();
        // This buffer is reused for every group. getGroupPostsValues replaces all three keys on
        // each call, so each read below sees only the current group's posts.
        ArrayMap<String, List<ContentValues>> postsValuesBuffer = new ArrayMap<>();

        for (GroupResponse response : responses) {

            String contentId = response.id;
            // Every response needs a non-null creator and a non-null posts list: the creator is
            // read without a check, and posts is iterated directly.
            String creatorId = response.creator.id;

            users.add(getUserValues(response.creator));
            users.addAll(getUsersValues(response.members));
            groupUsers.addAll(getGroupUsersValues(contentId, response.members));

            getGroupPostsValues(response.posts, postsValuesBuffer);

            posts.addAll(postsValuesBuffer.get("group_posts"));
            users.addAll(postsValuesBuffer.get("users"));
            attachments.addAll(postsValuesBuffer.get("attachments"));

            // members_count is taken from the size of this response's member list.
            groups.add(new ContentValuesBuilder()
                    .put("content_id", contentId)
                    .put("name", response.name)
                    .put("description", response.description)
                    .put("members_count", Lists2.size(response.members))
                    .put("creator_id", creatorId)
                    .build());
        }

        // These inserts go to the plain URIs in the order users, attachments, posts, group users,
        // groups, with no explicit notification afterwards.
        mContentResolver.bulkInsert(ContentHandler.CONTENT_URI_USERS_NO_FORCE_REPLACE, users.toArray(new ContentValues[users.size()]));
        mContentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI, attachments.toArray(new ContentValues[attachments.size()]));
        mContentResolver.bulkInsert(ContentContract.Post.CONTENT_URI, posts.toArray(new ContentValues[posts.size()]));
        mContentResolver.bulkInsert(ContentContract.GroupUsers.CONTENT_URI, groupUsers.toArray(new ContentValues[groupUsers.size()]));
        mContentResolver.bulkInsert(ContentContract.Group.CONTENT_URI, groups.toArray(new ContentValues[groups.size()]));
    }

    /**
     * Fills the given map with the values of all posts, keyed by "group_posts", "users" and "attachments".
     */
    @Deprecated
    private void getGroupPostsValues(List<GroupPostResponse> responseList, ArrayMap<String, List<ContentValues>> values) {
        // The three lists accumulate across all posts. buffer is overwritten by each
        // getGroupPostValues call, so its lists must be copied out before the next iteration, as
        // the addAll calls do.
        List<ContentValues> posts = new ArrayList<>();
        List<ContentValues> users = new ArrayList<>();
        List<ContentValues> attachments = new ArrayList<>();
        ArrayMap<String, List<ContentValues>> buffer = new ArrayMap<>();

        for (GroupPostResponse response : responseList) {
            getGroupPostValues(response, buffer);
            posts.addAll(buffer.get("group_posts"));
            users.addAll(buffer.get("users"));
            attachments.addAll(buffer.get("attachments"));
        }

        // These puts replace whatever the caller's map held under the keys. For example, two posts
        // with one attachment each leave lists of 2 post rows, 2 creator rows and 2 attachments.
        values.put("group_posts", posts);
        values.put("users", users);
        values.put("attachments", attachments);
    }

    /**
     * Fills the given map with the values of a single post, keyed by "group_posts", "users" and "attachments".
     */
    @Deprecated
    private void getGroupPostValues(GroupPostResponse response, ArrayMap<String, List<ContentValues>> values) {
        String contentId = response.id;

        ContentValues location = getLocationValues(response.location);

        ContentValuesBuilder builder = new ContentValuesBuilder()
                .put("content_id", contentId)
                .put("created_at", response.createTime)
                .put("creator_id", response.creator.id)
                .put("group_id", response.groupId)
                .put("text", response.text);

        // Location columns join the post row only when getLocationValues yields a non-empty set.
        if (ContentValuesUtils.isNotEmpty(location)) {
            builder.putAll(location);
        }

        ContentValues post = builder.build();

        ContentValues creator = getUserValues(response.creator);
        // Attachments are tagged with parent type "group_posts", the value the bulk deletes in
        // handleResponse(List) and handle select on.
        List<ContentValues> attachments = getAttachmentsValues(response.attachments, contentId, "group_posts");

        // Each key gets a fixed-size list from Arrays.asList holding exactly one post or one
        // creator. The callers shown only copy from these lists.
        values.put("group_posts", Arrays.asList(post));
        values.put("users", Arrays.asList(creator));
        values.put("attachments", attachments);
    }

    /**
     * Builds one link row per member, with an id joining the group and user ids by a caret: group
     * "g1" and user "u7" give "g1^u7". An empty member list yields an empty result.
     */
    @Deprecated
    private List<ContentValues> getGroupUsersValues(String groupId, List<UserResponse> members) {
        List<ContentValues> values = new ArrayList<>();

        if (Lists2.isNotEmpty(members))
            for (UserResponse response : members)
                values.add(new ContentValuesBuilder()
                        .put("content_id", groupId + "^" + response.id)
                        .put("group_id", groupId)
                        .put("user_id", response.id)
                        .build());

        return values;
    }
}
