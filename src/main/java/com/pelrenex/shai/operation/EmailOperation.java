/*
 * Refreshes the user's mail: execute marks unread messages as read through EmailManager, fetches
 * the mail of four folders in one synchronous request and hands the reply body to an EmailHandler.
 * Non-success statuses go to handleErrorStatusCode, and I/O errors become a ConnectivityException
 * with the localized connectivity text.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.email.EmailManager;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.EmailHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.EmailResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class EmailOperation extends ContentOperation<Void, Void> {

    private static final String TAG = EmailOperation.class.getSimpleName();

    /**
     * Comma-separated folder list sent as the single argument of getMails.
     */
    private static final String FOLDER_TYPES = "INBOX,DRAFT,SENT,TRASH";

    /**
     * Replaced with a new handler on each execute call and read by handleResponse, so
     * handleResponse only works after execute has set it.
     */
    EmailHandler mEmailHandler;

    public EmailOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Void aVoid) throws OperationException {
        ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        mEmailHandler = new EmailHandler(getContext());
        EmailManager emailMngr = new EmailManager(getContext());

        try {
            // Runs before the request, so it happens even when the fetch then fails.
            emailMngr.markUnreadMassagesAsRead();
            Response<EmailResponse> response = contentService.getMails(FOLDER_TYPES).execute();

            if (!response.isSuccessful()) {
                Logger.i(TAG, "Fetching user emails... FAILED");
                // handle error status
                handleErrorStatusCode(response.code(), response.message());
            }

            handleResponse(response.body());

            Logger.i(TAG, "Fetching user emails... DONE");
        } catch (IOException e) {
            Logger.i(TAG, "Fetching user emails... FAILED\n%s", e.getMessage());

            // handle i/o error
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        return null;
    }

    //region operations

    private void handleResponse(EmailResponse response) {
        mEmailHandler.handleResponse(response);
    }

    //endregion

}
