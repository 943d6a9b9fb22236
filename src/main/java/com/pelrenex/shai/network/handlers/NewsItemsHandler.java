/*
 * Syncs news items from the server into the content provider and builds request bodies for posting
 * them. The deprecated handleResponse overloads delete old news rows and their attachments (parent
 * type "news_items"). handleResponseHandler then turns each NewsItemResponse into a news row, a
 * creator user row and attachment rows, and inserts users, then attachments, then news items.
 * handle() does the same replacement from prebuilt ContentValues, writing through notify-off URIs
 * and sending one notification on the news URI after all inserts. createPostBody only maps a
 * NewsItem model to a request map and touches no stored data.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.NewsItem;
import com.pelrenex.shai.network.service.results.NewsItemResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsItemsHandler extends ContentHandler {

    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(ContentContract.NewsItem.CONTENT_URI, false);
    private final ContentResolver mContentResolver;

    public NewsItemsHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    @Deprecated
    public final void handleResponse(@NonNull NewsItemResponse newsItemResponse) {
        String newsItemId = newsItemResponse.id;
        // Removes the one news row by id and then its attachments; selection arguments bind by
        // position, parent type first, item id second.
        mContentResolver.delete(ContentUrisHelper.withAppendedId(SILENT_CONTENT_URI, newsItemId), null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                SELECTION_ATTACHMENT_DELETE,
                new String[]{"news_items", newsItemId});
        handleResponseHandler(Arrays.asList(newsItemResponse));
    }


    @Deprecated
    public final void handleResponse(@Nullable List<NewsItemResponse> newsItemResponses) {
        // All news items and all news attachments are wiped before the null check, so a null list
        // leaves both empty.
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?",
                new String[]{"news_items"});
            if (newsItemResponses != null)
                handleResponseHandler(newsItemResponses);
    }

    /**
     * Replacement method
     **/
    public final void handle(List<ContentValues> news, Set<ContentValues> users, List<ContentValues> attachments) {
        // delete all news items & attachments
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        // Only attachments whose parent_type is news_items are deleted; attachments of other
        // parent types remain.
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?",
                new String[]{"news_items"});

        // insert users
        if (Lists2.isNotEmpty(users)) {
            ContentValues[] array = users.toArray(new ContentValues[users.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_USERS_NO_FORCE_REPLACE, array);
            // Each collection is cleared after insert, so callers must pass mutable collections
            // and must not read them afterwards.
            users.clear();
        }
        // insert attachments
        if (Lists2.isNotEmpty(attachments)) {
            ContentValues[] array = attachments.toArray(new ContentValues[attachments.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_ATTACHMENTS, array);
            attachments.clear();
        }
        // insert news items
        if (Lists2.isNotEmpty(news)) {
            ContentValues[] array = news.toArray(new ContentValues[news.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI, array);
            news.clear();
        }
        // One notification after users, attachments and news are all written, so observers of the
        // news URI hear of the full replacement at once; it fires even when every collection was
        // empty.
        mContentResolver.notifyChange(ContentContract.NewsItem.CONTENT_URI, null);
    }


    /**
     * start and community must be non-null, as their fields are read without checks; the model's
     * message is sent under "description".
     */
    public Map<String, Object> createPostBody(NewsItem newsItem, List<String> uploadedAttachmentsResIds){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("title", newsItem.title);
        requestMap.put("description", newsItem.message);
        requestMap.put("startTime", newsItem.start.getTime());
        // Optional keys are left out rather than sent as null: with no end, no geoLocation and no
        // attachment ids the map holds just title, description, startTime and hierarchyId.
        if (newsItem.end != null){
            requestMap.put("endTime", newsItem.end.getTime());
        }

        requestMap.put("hierarchyId", newsItem.community.id);
        if (newsItem.geoLocation != null) {
            Map<String, Object> location = new HashMap<>();
            location.put("latitude", newsItem.geoLocation.latitude);
            location.put("longitude", newsItem.geoLocation.longitude);
            requestMap.put("location", location);
        }
        if (Lists2.isNotEmpty(uploadedAttachmentsResIds)) {
            requestMap.put("attachmentsIds", uploadedAttachmentsResIds);
        }
        return requestMap;
    }


    private void handleResponseHandler(List<NewsItemResponse> newsItemResponses) {
        // Prepare news items
        List<ContentValues> attachments = new ArrayList<>();
        // A HashSet, since ContentValues compare by content: two items by the same creator that
        // yield identical user values store one user row.
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> newsItems = new ArrayList<>();

        for (NewsItemResponse newsItemResponse : newsItemResponses) {
            String newsItemId = newsItemResponse.id;
            // creator and hierarchy are read without null checks, so every response must carry
            // both or this loop throws NullPointerException.
            String creatorId = newsItemResponse.creator.id;
            users.add(getUserValues(newsItemResponse.creator));
            attachments.addAll(getAttachmentsValues(newsItemResponse.attachments, newsItemId, "news_items"));
            ContentValues newsItemLocationValues = getLocationValues(newsItemResponse.location);
            ContentValuesBuilder contentValuesBuilder = new ContentValuesBuilder()
                    .put("content_id", newsItemResponse.id)
                    .put("create_time", newsItemResponse.createTime)
                    .put("update_time", newsItemResponse.updateTime)
                    .put("start_time", newsItemResponse.startTime)
                    .put("end_time", newsItemResponse.endTime)
                    .put("creator_id", creatorId)
                    .put("title", newsItemResponse.title)
                    .put("description", newsItemResponse.description)
                    .put("community_name", newsItemResponse.hierarchy.displayName)
                    .put("community_level", newsItemResponse.hierarchy.level);

            // Location columns are merged only when getLocationValues returned something
            // non-empty.
            if (ContentValuesUtils.isNotEmpty(newsItemLocationValues)){
                contentValuesBuilder.putAll(newsItemLocationValues);
            }

            newsItems.add(contentValuesBuilder.build());
        }

        // These inserts use the plain URIs, not the notify-off ones that handle() writes through.
        mContentResolver.bulkInsert(CONTENT_URI_USERS_NO_FORCE_REPLACE, users.toArray(new ContentValues[users.size()]));
        mContentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI, attachments.toArray(new ContentValues[attachments.size()]));
        mContentResolver.bulkInsert(ContentContract.NewsItem.CONTENT_URI, newsItems.toArray(new ContentValues[newsItems.size()]));
    }

}
