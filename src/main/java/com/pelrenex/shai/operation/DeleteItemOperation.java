/*
 * Deletes an item on the server and then removes it and its dependent rows from the local content
 * provider. Only Group items are handled. The server call runs synchronously through the content
 * service, a non-success status goes to handleErrorStatusCode, and an I/O failure becomes a
 * ConnectivityException before any local cleanup in deleteGroupFromLocalDB.
 */
package com.pelrenex.shai.operation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Group;
import com.pelrenex.shai.model.Item;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class DeleteItemOperation extends ContentOperation<Item, Void> {

    private static final String TAG = DeleteItemOperation.class.getSimpleName();

    /**
     * Single column read per post; its value is matched against the parent_id of attachment rows.
     */
    private static final String[] PROJECTION_POST = new String[]{
            "group_posts.content_id",
    };
    private static final int PROJECTION_POST_INDEX_ID = 0;

    public DeleteItemOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Item item) throws OperationException {
        Logger.i(TAG, "Deleting item...");

        delete(item);

        Logger.i(TAG, "Deleting item... DONE");

        return null;
    }

    //region operations

    private void delete(Item item) throws OperationException {
        ContentService service = ContentEndpoint.getInstance(getContext()).getService();

        try {
            if (item instanceof Group) {
                Group group = (Group) item;

                Response<Void> response = service.deleteGroup(group.id).execute();
                if (!response.isSuccessful()) {
                    Logger.i(TAG, "Deleting item... FAILED");
                    // handle error status
                    handleErrorStatusCode(response.code(), response.message());
                }

                // Local rows are removed only after the server call returns, so an IOException
                // from it leaves the local data untouched.
                deleteGroupFromLocalDB(group.id);
            } else {
                // Any other item type raises UnsupportedOperationException, which is unchecked and
                // not caught by the IOException handler below.
                throw new UnsupportedOperationException(
                        String.format("Deleting item for of %s is not supported!", item.getUri()));
            }
        } catch (IOException e) {
            Logger.i(TAG, "Deleting item... FAIL\n%s", e.getMessage());

            // handle i/o error
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
    }

    //endregion

    //region db operations

    private void deleteGroupFromLocalDB(String groupId) {
        final ContentResolver contentResolver = getContext().getContentResolver();

        contentResolver.delete(
                ContentUrisHelper.withAppendedId(ContentContract.Group.CONTENT_URI, groupId), null,
                null);

        // Post ids are read before the posts are deleted, because attachments are found by their
        // parent post id and could no longer be reached once the post rows are gone.
        final Cursor cursor =
                contentResolver.query(ContentContract.Post.CONTENT_URI, PROJECTION_POST,
                        "group_id=?", new String[]{groupId}, null);
        // A null cursor skips the loop, so no attachments are removed in that case.
        while (cursor != null && cursor.moveToNext()) {
            final String postId = cursor.getString(PROJECTION_POST_INDEX_ID);
            contentResolver.delete(ContentContract.Attachment.CONTENT_URI,
                    "parent_id=?", new String[]{postId});
        }
        if (cursor != null) {
            cursor.close();
        }

        contentResolver.delete(ContentContract.Post.CONTENT_URI,
                "group_id=?", new String[]{groupId});

        // Group membership rows go last; a delete that matches no rows simply removes nothing.
        contentResolver.delete(ContentContract.GroupUsers.CONTENT_URI,
                "group_id=?", new String[]{groupId});
    }

    //endregion
}
