/*
 * Base class for the network handlers, holding the shared content URIs, selections and converters
 * that turn server response objects into ContentValues rows. Subclasses call the get*Values
 * methods to build rows, collect them, and bulk insert through the URIs here. The SILENT_ variants
 * carry a false notify flag so a subclass can send one notification itself. The plural converters
 * accept null or empty lists and return an empty collection; users come back in a set, so
 * identical rows merge.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.network.service.results.AttachmentResponse;
import com.pelrenex.shai.network.service.results.HierarchyResponse;
import com.pelrenex.shai.network.service.results.LocationResponse;
import com.pelrenex.shai.network.service.results.UserResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentHandler {

    private static final String TAG = ContentHandler.class.getSimpleName();

    /**
     * Binds parent_type first and parent_id second, e.g. {"alerts", id}; callers must pass the
     * arguments in that order.
     */
    static final String SELECTION_ATTACHMENT_DELETE = "parent_type=? AND parent_id=?";
    /**
     * Matches every attachment of one parent type, which the handlers use for a full replace.
     */
    static final String SELECTION_ATTACHMENTS_DELETE = "parent_type=?";

    static final Uri SILENT_CONTENT_URI_ATTACHMENTS = ContentContract.setNotifyContentChanged(
            ContentContract.Attachment.CONTENT_URI, false
    );

    static final Uri SILENT_CONTENT_URI_COMMUNITIES = ContentContract.setNotifyContentChanged(
            ContentContract.Community.CONTENT_URI, false
    );

    static final Uri SILENT_CONTENT_URI_USERS = ContentContract.setNotifyContentChanged(
            ContentContract.User.CONTENT_URI, false
    );

    /**
     * User URI with force-replace off but notification left as is; the silent variant below turns
     * both flags off.
     */
    static final Uri CONTENT_URI_USERS_NO_FORCE_REPLACE = ContentContract.setForceReplace(
            ContentContract.User.CONTENT_URI, false
    );

    static final Uri SILENT_CONTENT_URI_USERS_NO_FORCE_REPLACE = ContentContract.setNotifyContentChanged(
            ContentContract.setForceReplace(ContentContract.User.CONTENT_URI, false), false);

    private final Context mContext;
    private final ContentResolver mContentResolver;

    public ContentHandler(final Context context) { 
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * Generate the values for the giver user response.
     *
     * @param response the response object.
     * @return the content values.
     */
    public ContentValues getUserValues(@NonNull final UserResponse response) {
        // role and hierarchy are dereferenced, so both must be non-null, while the other fields
        // may be null. label joins full and account name, e.g. "Jane Doe" and "jdoe" give "Jane
        // Doe (jdoe)".
        ContentValuesBuilder builder = new ContentValuesBuilder()
                .put("content_id", response.id)
                .put("account_name", response.accountName)
                .put("first_name", response.firstName)
                .put("last_name", response.lastName)
                .put("full_name", response.fullName)
                .put("label", TextUtils2.formatRaw(
                        "%s (%s)", response.fullName, response.accountName))
                .put("image_url", response.avatarImage)
                .put("role", response.role.toLowerCase())
                .put("community", response.hierarchy.displayName);
        // The users table has no location columns: a user's lastLocation belongs in
        // users_locations.
        return builder.build();
    }

    /**
     * Returns a HashSet; since ContentValues compares by its entries, two responses for the same
     * user with identical fields yield one row. Null or empty input gives an empty set.
     */
    public Set<ContentValues> getUsersValues(@Nullable List<UserResponse> responseList) {
        Set<ContentValues> list = new HashSet<>();
        if (Lists2.isNotEmpty(responseList)) {
            for (UserResponse result : responseList) {
                list.add(getUserValues(result));
            }
        }
        return list;
    }

    /**
     * Generate the values for the giver attachment response.
     *
     * @param response the response object.
     * @return the content values.
     */
    public ContentValues getAttachmentValues(@NonNull final AttachmentResponse response,
                                             String parentId,
                                             String parentType) {
        // content_id joins parent and attachment ids with a dash, e.g. parent "42" and attachment
        // "7" give "42-7", so the same attachment under two parents gets two distinct rows.
        // sync_status is always set to 1.
        return new ContentValuesBuilder()
                .put("content_id", parentId + "-" + response.id)
                .put("sync_status", 1)
                .put("parent_id", parentId)
                .put("attachment_id", response.id)
                .put("parent_type", parentType)
                .put("name", response.name)
                .put("path", response.path)
                .put("mime_type", response.mimeType)
                .put("size", response.size)
                .put("created", response.createTime)
                .build();
    }

    /**
     * Null or empty input gives an empty list; every row gets the same parentId and parentType.
     */
    public List<ContentValues> getAttachmentsValues(@Nullable List<AttachmentResponse> responseList,
                                                    String parentId,
                                                    String parentType) {
        List<ContentValues> list = new ArrayList<>();

        if (Lists2.isNotEmpty(responseList)) {
            for (AttachmentResponse result : responseList) {
                list.add(getAttachmentValues(result, parentId, parentType));
            }
        }
        return list;
    }

    /**
     * Generate the values for the giver hierarchy response.
     *
     * @param response the response object.
     * @return the content values.
     */
    public ContentValues getHierarchyValues(@NonNull final HierarchyResponse response) {
        // Copies fields one to one; only uri and risk are renamed, to community_uri and
        // risk_level.
        ContentValuesBuilder builder = new ContentValuesBuilder()
                .put("content_id", response.id)
                .put("display_name", response.displayName)
                .put("community_uri", response.uri)
                .put("level", response.level)
                .put("emergency_phone", response.emergencyPhone)
                .put("risk_level", response.risk)
                .put("latitude", response.latitude)
                .put("longitude", response.longitude);
        return builder.build();
    }

    /**
     * Order follows the input; null or empty input gives an empty list.
     */
    public List<ContentValues> getHierarchiesValues(@Nullable List<HierarchyResponse> responseList) {
        List<ContentValues> list = new ArrayList<>();
        if (Lists2.isNotEmpty(responseList)) {
            for (HierarchyResponse result : responseList) {
                list.add(getHierarchyValues(result));
            }
        }
        return list;
    }

    /**
     * Generate the values for the giver location response.
     *
     * @param response the response object.
     * @return the content values.
     */
    public ContentValues getLocationValues(@Nullable final LocationResponse response) {
        // Returns null, not empty values, when the response or either coordinate is missing, so
        // callers must check the result before merging it. address may still be null when both
        // coordinates are present.
        if (response == null || response.latitude == null || response.longitude == null) {
            return null;
        }
        return new ContentValuesBuilder()
                .put("latitude", response.latitude)
                .put("longitude", response.longitude)
                .put("address", response.address)
                .build();
    }
}
