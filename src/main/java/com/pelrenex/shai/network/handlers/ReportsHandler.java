/*
 * Syncs reports from the server into the content provider and builds request bodies for new
 * reports. The deprecated handleResponse overloads delete old report rows and their attachments
 * (parent type "reports"). handleResponseHandler then converts each ReportResponse into a report
 * row, a creator user row and attachment rows, inserting users first, then attachments, then
 * reports. handle() performs the same replacement from prebuilt ContentValues through notify-off
 * URIs and sends one notification on the report URI at the end. createPostBody maps a Report model
 * to a request map and touches no stored data.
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
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Report;
import com.pelrenex.shai.network.service.results.ReportResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportsHandler extends ContentHandler {

    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(ContentContract.Report.CONTENT_URI, false);
    private final ContentResolver mContentResolver;

    public ReportsHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    @Deprecated
    public final void handleResponse(@NonNull ReportResponse reportResponse) {
        String reportId = reportResponse.id;
        // Deletes just this report and its attachments; the two selection arguments bind by
        // position as parent type, then report id.
        mContentResolver.delete(ContentUrisHelper.withAppendedId(SILENT_CONTENT_URI, reportId), null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                SELECTION_ATTACHMENT_DELETE,
                new String[]{"reports", reportId});
        handleResponseHandler(Arrays.asList(reportResponse));
    }


    @Deprecated
    public final void handleResponse(@Nullable List<ReportResponse> reportResponses) {
        // All reports and report attachments are removed before the null check, so a null list
        // empties both.
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?",
                new String[]{"reports"});
            if (reportResponses != null)
                handleResponseHandler(reportResponses);
    }

    /**
     * Replacement method
     **/
    public final void handle(List<ContentValues> reports, Set<ContentValues> users, List<ContentValues> attachments) {
        // delete all reports & attachments
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        // The parent_type filter leaves attachments of other parent types intact.
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?",
                new String[]{"reports"});

        // insert users
        if (Lists2.isNotEmpty(users)) {
            ContentValues[] array = users.toArray(new ContentValues[users.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_USERS_NO_FORCE_REPLACE, array);
            users.clear();
        }
        // insert attachments
        if (Lists2.isNotEmpty(attachments)) {
            ContentValues[] array = attachments.toArray(new ContentValues[attachments.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_ATTACHMENTS, array);
            attachments.clear();
        }
        // insert reports
        if (Lists2.isNotEmpty(reports)) {
            ContentValues[] array = reports.toArray(new ContentValues[reports.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI, array);
            // Inputs are cleared after insert, so callers must supply mutable collections and must
            // not reuse their contents.
            reports.clear();
        }
        // Single notification once all three inserts are done, sent even when every collection was
        // empty.
        mContentResolver.notifyChange(ContentContract.Report.CONTENT_URI, null);
    }


    public Map<String, Object> createPostBody(Report item, List<String> uploadedAttachmentsResIds){
        Map<String, Object> requestMap = new HashMap<>();
        // The model's message is sent as "title"; "panic" is always present, while location and
        // attachmentsIds appear only when set, e.g. a non-panic report with no location or
        // attachments yields just title and panic.
        requestMap.put("title", item.message);
        if (item.isPanic && item.callType != null){
            // callType is sent only for panic reports that have one, by its enum name().
            requestMap.put("callType", item.callType.name());
        }
        requestMap.put("panic", item.isPanic);

        if (item.geoLocation != null) {
            Map<String, Object> location = new HashMap<>();
            location.put("latitude", item.geoLocation.latitude);
            location.put("longitude", item.geoLocation.longitude);
            requestMap.put("location", location);
        }
        if (Lists2.isNotEmpty(uploadedAttachmentsResIds)) {
            requestMap.put("attachmentsIds", uploadedAttachmentsResIds);
        }
        return requestMap;
    }


    @Deprecated
    private void handleResponseHandler(List<ReportResponse> reportResponses) {
        // Prepare reports
        List<ContentValues> attachments = new ArrayList<>();
        // Set of user rows, so a creator repeated across reports with identical values is inserted
        // once.
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> reports = new ArrayList<>();

        for (ReportResponse reportResponse : reportResponses) {
            String reportId = reportResponse.id;
            // creator and hierarchy are read without null checks, so each response must carry
            // both.
            String creatorId = reportResponse.creator.id;
            users.add(getUserValues(reportResponse.creator));
            attachments.addAll(getAttachmentsValues(reportResponse.attachments, reportId, "reports"));
            ContentValues reportLocationValues = getLocationValues(reportResponse.location);
            ContentValuesBuilder contentValuesBuilder = new ContentValuesBuilder()
                    .put("content_id", reportResponse.id)
                    .put("create_time", reportResponse.createTime)
                    .put("update_time", reportResponse.updateTime)
                    .put("creator_id", creatorId)
                    .put("is_panic", reportResponse.panic)
                    .put("title", reportResponse.title)
                    .put("community_name", reportResponse.hierarchy.displayName);

            // call_type is stored lowercased and only when non-empty, e.g. "ABC" becomes "abc";
            // otherwise the column is left unset.
            if (TextUtils2.isNotEmpty(reportResponse.callType)){
                contentValuesBuilder.put("call_type", reportResponse.callType.toLowerCase());
            }

            // Location columns are merged only if getLocationValues produced any.
            if (ContentValuesUtils.isNotEmpty(reportLocationValues)){
                contentValuesBuilder.putAll(reportLocationValues);
            }

            reports.add(contentValuesBuilder.build());
        }
        // Unlike handle(), these inserts go through the plain URIs.
        mContentResolver.bulkInsert(CONTENT_URI_USERS_NO_FORCE_REPLACE, users.toArray(new ContentValues[users.size()]));
        mContentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI, attachments.toArray(new ContentValues[attachments.size()]));
        mContentResolver.bulkInsert(ContentContract.Report.CONTENT_URI, reports.toArray(new ContentValues[reports.size()]));
    }

}
