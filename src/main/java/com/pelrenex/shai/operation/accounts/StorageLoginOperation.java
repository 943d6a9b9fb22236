/*
 * Logs in to the storage service by sending an empty parameter map through the StorageEndpoint
 * service and waiting for the reply on the calling thread. A 2xx status returns null. Any other
 * status goes to the inherited status handler, and an IOException becomes a ConnectivityException
 * with a localized message.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;
import com.pelrenex.shai.network.service.StorageService;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Storage login operation, performs the login against the storage service.
 */
public class StorageLoginOperation extends NetworkOperation<Void, Void> {
    private static final String TAG = StorageLoginOperation.class.getSimpleName();

    public StorageLoginOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Void ignore) throws OperationException {
        Logger.i(TAG, "Performing Storage login...");
        StorageService loginService = StorageEndpoint.getInstance(getContext()).getService();

        try {
            // execute() runs the call synchronously, so this must not be called from a thread
            // where blocking network work is forbidden.
            Response<ResponseBody> response = loginService.login(new HashMap<>(1)).execute();
            if (response.isSuccessful()) {
                Logger.i(TAG, "Performing Storage login... DONE");
                return null;
            } else {
                Logger.i(TAG, "Performing Storage login... FAILED");
                // If handleErrorStatusCode returns instead of throwing, control falls through to
                // the final return null.
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Performing Storage login... FAIL\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
        return null;
    }
}
