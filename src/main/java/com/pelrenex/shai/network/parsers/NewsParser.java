/*
 * Turns a JSON array of news objects into ContentValues rows for news items, their attachments and
 * their creators. read calls readNewsItem once per element with one reused NewsItemBuffer and
 * moves the item, its attachments and its creator into the result collections. Every element
 * yields a news row; nothing is filtered by time. Creators are gathered in a HashSet, so equal
 * creator rows from different items are stored once.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsParser extends ContentParser {

    /**
     * Expects the reader at the start of a JSON array; an empty array gives a Result with empty
     * collections.
     */
    public Result read(JsonReader reader) throws IOException {
        reader.beginArray();
        List<ContentValues> news = new ArrayList<>();
        List<ContentValues> attachments = new ArrayList<>();
        Set<ContentValues> users = new HashSet<>();

        NewsItemBuffer buffer = new NewsItemBuffer();
        while(reader.hasNext()) {
            readNewsItem(reader, buffer);
            news.add(buffer.newsItem);
            buffer.newsItem = null;

            if (Lists2.isNotEmpty(buffer.attachments)) {
                attachments.addAll(buffer.attachments);
                buffer.attachments.clear();
            }
            // Only a null check applies here: readNewsItem passes on any non-null creator value,
            // while its emptiness check governs only creator_id.
            if (buffer.user != null) {
                users.add(buffer.user);
                buffer.user = null;
            }
        }
        reader.endArray();

        return new Result(news, attachments, users);
    }

    private void readNewsItem(JsonReader reader, @NonNull NewsItemBuffer outValues) throws IOException {
        reader.beginObject();
        ContentValues newsItem = new ContentValues();
        ContentValues creator = null;
        // creator and attachments stay null when their fields are absent or JSON null.
        List<ContentValues> attachments = null;

        String contentId = null;
        boolean attachmentParentSet = false;

        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case "id":
                    contentId = reader.nextString();
                    newsItem.put("content_id", contentId);
                    break;
                case "createTime":
                    newsItem.put("create_time", reader.nextLong());
                    break;
                case "updateTime":
                    newsItem.put("update_time", reader.nextLong());
                    break;
                case "startTime":
                    newsItem.put("start_time", reader.nextLong());
                    break;
                case "endTime":
                    // Unlike events, endTime is stored as read, with no comparison to a cut-off.
                    newsItem.put("end_time", reader.nextLong());
                    break;
                case "creator":
                    if (reader.peek() != JsonToken.NULL) {
                        creator = readUser(reader);
                        if (ContentValuesUtils.isNotEmpty(creator)) {
                            newsItem.put("creator_id", creator.getAsString("content_id"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "title":
                    newsItem.put("title", reader.nextString());
                    break;
                case "description":
                    newsItem.put("description", reader.nextString());
                    break;
                case "hierarchy":
                    if (reader.peek() != JsonToken.NULL) {
                        // Keeps the community's display_name and level, both as strings, and only
                        // when readCommunity returns non-empty values.
                        ContentValues community = readCommunity(reader);
                        if (ContentValuesUtils.isNotEmpty(community)) {
                            newsItem.put("community_name", community.getAsString("display_name"));
                            newsItem.put("community_level", community.getAsString("level"));
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "attachments":
                    if (reader.peek() != JsonToken.NULL) {
                        // With the id already read, readAttachments gets the item id and
                        // "news_items" directly; when attachments come before id, nulls are passed
                        // and resetAttachmentsType tags the list after the object ends.
                        if (TextUtils2.isNotEmpty(contentId)) {
                            attachmentParentSet = true;
                            attachments = readAttachments(reader, contentId, "news_items");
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
                        newsItem.putAll(readLocation(reader));
                    } else {
                        reader.skipValue();
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // Runs only for attachments read before the id was known; if no id appeared at all,
        // contentId is still null here.
        if (!attachmentParentSet && Lists2.isNotEmpty(attachments)) {
            resetAttachmentsType(attachments, contentId, "news_items");
        }

        // All three buffer fields are assigned on every call, so nothing from a previous item can
        // remain.
        outValues.newsItem = newsItem;
        outValues.user = creator;
        outValues.attachments = attachments;
    }

    /**
     * Output of one readNewsItem call, reused for every element.
     */
    private static final class NewsItemBuffer {
        ContentValues newsItem;
        List<ContentValues> attachments;
        ContentValues user;
    }

    /**
     * Collected output of read: news and attachments as lists in input order, creators as a set.
     */
    public static final class Result {
        final List<ContentValues> news;
        final List<ContentValues> attachments;
        final Set<ContentValues> users;

        public Result(List<ContentValues> news, List<ContentValues> attachments, Set<ContentValues> users) {
            this.news = news;
            this.attachments = attachments;
            this.users = users;
        }
    }
}
