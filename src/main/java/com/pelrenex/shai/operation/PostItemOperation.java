package com.pelrenex.shai.operation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.Alert;
import com.pelrenex.shai.model.Event;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.model.Group;
import com.pelrenex.shai.model.GroupPost;
import com.pelrenex.shai.model.Item;
import com.pelrenex.shai.model.NewsItem;
import com.pelrenex.shai.model.Report;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.AlertsHandler;
import com.pelrenex.shai.network.handlers.EventsHandler;
import com.pelrenex.shai.network.handlers.GroupsHandler;
import com.pelrenex.shai.network.handlers.NewsItemsHandler;
import com.pelrenex.shai.network.handlers.ReportsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.AlertResponse;
import com.pelrenex.shai.network.service.results.EventResponse;
import com.pelrenex.shai.network.service.results.GroupPostResponse;
import com.pelrenex.shai.network.service.results.GroupResponse;
import com.pelrenex.shai.network.service.results.NewsItemResponse;
import com.pelrenex.shai.network.service.results.ReportResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An operation that creates a new item (alert, report, news item, group, group post or event)
 * at the service API and the data store with the provided item's attributes
 */
public class PostItemOperation extends ContentOperation<Item, Void> {

    private static final String TAG = PostItemOperation.class.getSimpleName();

    /**
     * Obtained once in the constructor and reused for the post request.
     */
    private final ContentService mContentService;

    /**
     * Constructs a new {@code PostItemOperation} instance
     *
     * @param context The {@code Context} to use when executing the operation
     */
    public PostItemOperation(Context context) {
        super(context);
        mContentService = ContentEndpoint.getInstance(getContext()).getService();
    }

    /**
     * Creates a new item with the specified attributes
     *
     * @param item The item to be created
     * @throws OperationException
     */
    @Override
    public Void execute(Item item) throws OperationException {

        // The order of the steps matters. The address is filled in first so that it is on the item
        // when the body is built. Attachments are uploaded before the item so their IDs can go
        // into the body. If the post then fails, the uploaded attachments are not removed.
        Logger.i(TAG, "Posting item...");

        // Check if address needs to resolve from location
        appendAddress(item.geoLocation);

        // Upload item attachments, if any, and get their IDs
        final List<String> attachmentIds = uploadAttachments(item);

        // Upload the specified item, if applicable by its sub class
        post(item, attachmentIds);

        Logger.i(TAG, "Posting item... DONE");

        return null;
    }

    /**
     * Uploads attachments of the specified item
     */
    protected List<String> uploadAttachments(Item item) throws OperationException {

        // This stays null when there are no attachments, and post() then receives null IDs.
        List<String> attachmentIds = null;

        if (Lists2.isNotEmpty(item.attachments)) {
            // Upload progress is published as local broadcasts through ProgressListener.
            attachmentIds = uploadAttachments(item.attachments, new ProgressListener(getContext()));
        }

        return attachmentIds;
    }

    /**
     * Appends address textual information to geo-location
     */
    protected void appendAddress(GeoLocation geoLocation) {

        // Only a null or empty address is resolved, and an existing address is kept. The caller's
        // GeoLocation is changed in place.
        if (geoLocation != null && TextUtils.isEmpty(geoLocation.address)) {

            try {

                // Resolve address with supplied geo-location coordinates
                GeoLocation location = geoLocation;
                // Resolution failures are swallowed, so the item is still posted, just without an
                // address.
                String address = new GetAddressOperation(getContext()).execute(location);

                // An empty result leaves the address unchanged.
                if (!TextUtils.isEmpty(address)) {
                    geoLocation.address = address;
                }

            } catch (OperationException ignored) {
            }
        }
    }

    private void post(Item item, List<String> attachmentIds) throws OperationException {

        try {

            // The first matching type wins. Each branch builds its body, sends it and stores the
            // response through that type's handler.
            if (item instanceof Alert) {
                AlertsHandler alertsHandler = new AlertsHandler(getContext());
                Call<AlertResponse> postCall = mContentService
                        .createAlert(alertsHandler.createPostBody((Alert) item, attachmentIds));

                Response<AlertResponse> postResponse = postCall.execute();

                if (!postResponse.isSuccessful()) {
                    // Response status code represents an error, handle accordingly and yield exception
                    Logger.i(TAG, "Posting item... FAILED");
                    // This throws for every status code, so the handler below only stores
                    // successful responses.
                    handleErrorStatusCode(postResponse.code(), postResponse.message());
                }
                alertsHandler.handleResponse(postResponse.body());

            } else if (item instanceof Report) {

                ReportsHandler reportsHandler = new ReportsHandler(getContext());
                Call<ReportResponse> postCall = mContentService
                        .createReport(reportsHandler.createPostBody((Report) item, attachmentIds));
                Response<ReportResponse> postResponse = postCall.execute();

                if (!postResponse.isSuccessful()) {
                    // Response status code represents an error, handle accordingly and yield exception
                    Logger.i(TAG, "Posting item... FAILED");
                    handleErrorStatusCode(postResponse.code(), postResponse.message());
                }
                reportsHandler.handleResponse(postResponse.body());

            } else if (item instanceof NewsItem) {

                NewsItemsHandler newsItemsHandler = new NewsItemsHandler(getContext());
                Call<NewsItemResponse> postCall = mContentService
                        .createNewsItem(newsItemsHandler.createPostBody((NewsItem) item, attachmentIds));
                Response<NewsItemResponse> postResponse = postCall.execute();

                if (!postResponse.isSuccessful()) {
                    // Response status code represents an error, handle accordingly and yield exception
                    Logger.i(TAG, "Posting item... FAILED");
                    handleErrorStatusCode(postResponse.code(), postResponse.message());
                }
                newsItemsHandler.handleResponse(postResponse.body());

            } else if (item instanceof Group) {

                GroupsHandler groupsHandler = new GroupsHandler(getContext());
                // The group body takes no attachment IDs, so any uploaded attachments are not
                // referenced by a group.
                Call<GroupResponse> postCall = mContentService
                        .postGroup(groupsHandler.createGroupBody((Group) item));
                Response<GroupResponse> postResponse = postCall.execute();

                if (!postResponse.isSuccessful()) {
                    // Response status code represents an error, handle accordingly and yield exception
                    Logger.i(TAG, "Posting item... FAILED");
                    handleErrorStatusCode(postResponse.code(), postResponse.message());
                }
                groupsHandler.handleResponse(postResponse.body());

            } else if (item instanceof GroupPost) {

                GroupsHandler groupsHandler = new GroupsHandler(getContext());
                Call<GroupPostResponse> postCall = mContentService
                        .createGroupPost(groupsHandler.createGroupPostBody((GroupPost) item, attachmentIds));
                Response<GroupPostResponse> postResponse = postCall.execute();

                if (!postResponse.isSuccessful()) {
                    // Response status code represents an error, handle accordingly and yield exception
                    Logger.i(TAG, "Posting item... FAILED");
                    handleErrorStatusCode(postResponse.code(), postResponse.message());
                }
                // Group posts are stored with handlePostResponse, not handleResponse.
                groupsHandler.handlePostResponse(postResponse.body());

            } else if (item instanceof Event) {

                EventsHandler eventsHandler = new EventsHandler(getContext());
                Call<EventResponse> postCall = mContentService
                        .createEvent(eventsHandler.createPostBody((Event) item, attachmentIds));
                Response<EventResponse> postResponse = postCall.execute();

                if (!postResponse.isSuccessful()) {
                    // Response status code represents an error, handle accordingly and yield exception
                    Logger.i(TAG, "Posting item... FAILED");
                    handleErrorStatusCode(postResponse.code(), postResponse.message());
                }
                eventsHandler.handleResponse(postResponse.body());

            } else {
                // This exception is unchecked and not caught below, so it reaches the caller
                // directly. By then any attachments have already been uploaded.
                throw new UnsupportedOperationException(
                        String.format("Posting item for of %s is not supported!", item.getUri()));
            }

        } catch (IOException e) {
            Logger.i(TAG, "Posting item... FAIL\n%s", e.getMessage());
            // Network failures in any branch become ConnectivityException. The IOException is only
            // logged.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
    }

    /**
     * A basic implementation of {@link com.pelrenex.shai.operation.NetworkOperation.OnProgressListener}
     * that publishes progress via local broadcasts.
     */
    private static class ProgressListener implements NetworkOperation.OnProgressListener {

        /**
         * Local broadcasts stay inside this process.
         */
        private final LocalBroadcastManager mLocalBroadcastManager;

        private ProgressListener(Context context) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        }

        @Override
        public void onProgress(long sent, long total) {

            // Example: sent=512 and total=2048 give 25. With total 0 the float division yields NaN
            // when sent is 0, which casts to 0. Otherwise it yields Infinity, which casts to
            // Integer.MAX_VALUE.
            int progress = (int) (sent / (float) total * 100);// Percentage

            // TAG here is the enclosing class's tag.
            Logger.d(TAG, "Sending progress=%d%%, sent=%d, total=%d", progress, sent, total);

            // Receivers of this action read the "progress" extra as an int percentage.
            final Intent intent = new Intent("com.pelrenex.shai.ACTION_ITEM_POST")
                    .putExtra("progress", progress);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }


}
