/*
 * Updates an item on the server after preparing it in place. execute first fills a missing address
 * from the device geocoder, then uploads any attachments while broadcasting progress, then sends
 * the group update and passes the server's reply to GroupsHandler. Only Group items can be
 * updated; other types raise UnsupportedOperationException. Address lookup failures are ignored,
 * while I/O errors of the update become a ConnectivityException.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.model.Group;
import com.pelrenex.shai.model.Item;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.GroupsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.GroupResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class EditItemOperation extends ContentOperation<Item, Void> {

    private static final String TAG = EditItemOperation.class.getSimpleName();

    public EditItemOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Item item) throws OperationException {
        Logger.i(TAG, "Updates item...");

        // try to attain item address
        appendAddress(item.geoLocation);

        // Runs after appendAddress, so the item already carries any address found; returns null
        // when the item has no attachments.
        final List<String> attachmentsResIds = uploadAttachments(item);

        update(item, attachmentsResIds);

        Logger.i(TAG, "Updating item... DONE");

        return null;
    }

    //region operations

    protected List<String> uploadAttachments(Item item) throws OperationException {
        List<String> attachmentsResIds = null;

        // No UploadAttachmentsOperation is started unless the item has attachments.
        if (Lists2.isNotEmpty(item.attachments)) {
            attachmentsResIds = uploadAttachments(item.attachments,
                    new ProgressListener(getContext()));
        }

        return attachmentsResIds;
    }

    /**
     * Mutates the given GeoLocation: a lookup runs only when geoLocation is non-null and its
     * address is empty, the address is written only if the lookup returns non-empty text, and an
     * OperationException is swallowed so the update still goes ahead.
     */
    protected void appendAddress(GeoLocation geoLocation) {
        // try to attain item address
        if (geoLocation != null && TextUtils.isEmpty(geoLocation.address)) {
            // try getting address from device.
            try {
                GetAddressOperation addressOp = new GetAddressOperation(getContext());
                String address = addressOp.execute(geoLocation);

                // only use address if received something useful.
                if (!TextUtils.isEmpty(address)) {
                    geoLocation.address = address;
                }
            } catch (OperationException e) {
                // do nothing...
            }
        }
    }

    private void update(Item item, List<String> attachmentsResIds) throws OperationException {
        ContentService service = ContentEndpoint.getInstance(getContext()).getService();

        try {
            if (item instanceof Group) {
                GroupsHandler handler = new GroupsHandler(getContext());

                Group group = (Group) item;

                // The request body is built from the group as already changed by appendAddress.
                Response<GroupResponse> response =
                        service.updateGroup(group.id, handler.createGroupBody(group)).execute();
                if (!response.isSuccessful()) {
                    Logger.i(TAG, "Updating item... FAILED");
                    // handle error status
                    handleErrorStatusCode(response.code(), response.message());
                }

                GroupResponse groupResponse = response.body();
                // The reply body goes to the same handler instance that built the request body.
                handler.handleResponse(groupResponse);
            } else {
                throw new UnsupportedOperationException(
                        String.format("Updating item for of %s is not supported!", item.getUri()));
            }
        } catch (IOException e) {
            Logger.i(TAG, "Updating item... FAIL\n%s", e.getMessage());

            // handle i/o error
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
    }

    //endregion

    //region implementation

    private static class ProgressListener implements OnProgressListener {
        private final LocalBroadcastManager mLocalBroadcastManager;

        private ProgressListener(Context context) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        }

        @Override
        public void onProgress(long sent, long totalSize) {
            // Percent computed in float: 512 of 2048 bytes gives 0.25 * 100 = 25, and the cast
            // truncates, so 2047 of 2048 gives 99. With totalSize 0 the division yields Infinity
            // or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
            final int progress = (int) (((float) sent / totalSize) * 100);

            Logger.d(TAG, "Sending progress=%d%%, sent=%d, total=%d", progress, sent, totalSize);

            final Intent progressIntent =
                    new Intent("com.pelrenex.shai.ACTION_ITEM_POST").putExtra("progress",
                            progress);
            // Each update is sent as a local broadcast with the percent in the progress extra, so
            // only receivers in this app process registered for that action get it.
            mLocalBroadcastManager.sendBroadcast(progressIntent);
        }
    }

    //endregion
}
