/*
 * Reads and prepares rows of the attachments table through the app's content provider.
 * getAttachments hands straight to queryAttachments, which selects rows by parent id and parent
 * type, turns each row into an Attachment and closes the cursor. createAttachmentValues only
 * builds a ContentValues row for a caller to insert and touches no storage. Rows are read by
 * position, so the order of the projection array and the index constants must stay in step.
 */
package com.pelrenex.shai.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.shai.model.Attachment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class DataProviderHandler {

    /**
     * Positions into PROJECTION_ATTACHMENT; index 0 reads the attachment_id column, not
     * content_id.
     */
    final private static int PROJECTION_INDEX_ATTACHMENT_CONTENT_ID = 0;
    final private static int PROJECTION_INDEX_ATTACHMENT_SYNC_STATUS = 1;
    final private static int PROJECTION_INDEX_ATTACHMENT_PATH = 2;
    final private static int PROJECTION_INDEX_ATTACHMENT_MIME_TYPE = 3;
    final private static int PROJECTION_INDEX_ATTACHMENT_SIZE = 4;
    final private static int PROJECTION_INDEX_ATTACHMENT_NAME = 5;
    final private static int PROJECTION_INDEX_ATTACHMENT_CREATED = 6;

    final private static String[] PROJECTION_ATTACHMENT = new String[]{
            "attachment_id",
            "sync_status",
            "path",
            "mime_type",
            "size",
            "name",
            "created",
    };

    /**
     * Used only to reach the content resolver on each query.
     */
    private final Context mContext;

    public DataProviderHandler(Context context) {
        mContext = context;
    }

    public List<Attachment> getAttachments(String parentId, String parentType) {
        return queryAttachments(parentId, parentType);
    }

    /**
     * The row key joins parent and attachment ids with a dash, so parent "m1" and attachment "a7"
     * give content_id "m1-a7". The same attachment id under two parents therefore gives two rows.
     * sync_status is stored as 1 or 0, which matches the == 1 test used when reading it back.
     */
    public ContentValues createAttachmentValues(String attachmentId, String parentId, String parentType,
                                                String path, String mimeType, long size, String name, long created, boolean syncStatus) {
        return new ContentValuesBuilder()
                .put("content_id", parentId + "-" + attachmentId)
                .put("attachment_id", attachmentId)
                .put("sync_status", syncStatus ? 1 : 0)
                .put("parent_id", parentId)
                .put("parent_type", parentType)
                .put("path", path)
                .put("mime_type", mimeType)
                .put("size", size)
                .put("name", name)
                .put("created", created)
                .build();
    }

    private List<Attachment> queryAttachments(String parentId, String parentType) {
        List<Attachment> result = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(ContentContract.Attachment.CONTENT_URI,
                    PROJECTION_ATTACHMENT,
                    "parent_id=? AND parent_type=?",
                    new String[]{parentId, parentType},
                    null);

            // A null cursor or one with no rows leaves the list empty rather than failing.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String attachmentId = cursor.getString(PROJECTION_INDEX_ATTACHMENT_CONTENT_ID);
                    boolean syncStatus = cursor.getInt(PROJECTION_INDEX_ATTACHMENT_SYNC_STATUS) == 1;
                    String path = cursor.getString(PROJECTION_INDEX_ATTACHMENT_PATH);
                    String mimeType = cursor.getString(PROJECTION_INDEX_ATTACHMENT_MIME_TYPE);
                    long size = cursor.getLong(PROJECTION_INDEX_ATTACHMENT_SIZE);
                    String name = cursor.getString(PROJECTION_INDEX_ATTACHMENT_NAME);
                    long createdMillis = cursor.getLong(PROJECTION_INDEX_ATTACHMENT_CREATED);

                    // A created value of 0 or below becomes a null date, so a row without a
                    // positive timestamp carries no creation time.
                    Attachment attachment = new Attachment(attachmentId,
                            parentId,
                            parentType,
                            Uri.parse(path),
                            mimeType,
                            size,
                            name,
                            createdMillis > 0 ? new Date(createdMillis) : null,
                            false,
                            syncStatus
                    );

                    result.add(attachment);

                } while (cursor.moveToNext());
            }

        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
