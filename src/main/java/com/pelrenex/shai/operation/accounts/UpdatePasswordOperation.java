/*
 * Asks the CAS service to change a user's password, sending the username, current password and new
 * password from the params, and returns true on a 2xx reply. On other statuses the error body is
 * parsed in the deprecated CAS format and passed to handleServiceResultError. The inherited status
 * handler then runs with the status code and reason phrase. An IOException becomes a
 * ConnectivityException carrying a localized connectivity message.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.login.UpdatePasswordLoginParams;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.service.CasService;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.network.service.results.UpdatePasswordResult;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.InvalidArgumentsException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

/**
 * Operation to update user password.
 *
 */
public class UpdatePasswordOperation extends NetworkOperation<UpdatePasswordLoginParams, Boolean> {
    private static final String TAG = UpdatePasswordOperation.class.getSimpleName();

    public UpdatePasswordOperation(Context context) {
        super(context);
    }

    @Override
    public Boolean execute(UpdatePasswordLoginParams loginParams) throws OperationException {
        Logger.i(TAG, "Updating password...");
        CasService casService = CasEndpoint.getInstance(getContext()).getService();

        try {
            // The call runs synchronously, and on success only the status is checked; the
            // UpdatePasswordResult body is not read.
            Response<UpdatePasswordResult> response = casService
                    .updatePassword(loginParams.username, loginParams.password, loginParams.newPassword)
                    .execute();
            if (response.isSuccessful()) {
                Logger.i(TAG, "Updating password... DONE");
                return true;
            } else {
                // error body in the deprecated service format
                if (response.errorBody() != null) {
                    // string() reads the whole error body, and an OkHttp response body can be read
                    // only once, so the parsed result is the only use made of it.
                    CasServiceErrorResult result =
                            parseDeprecatedErrorResponse(response.errorBody().string());
                    if ((result != null) && (result.error != null)) {
                        handleServiceResultError(result.error);
                    }
                }
                Logger.i(TAG, "Updating password... FAILED");
                // Reached whenever handleServiceResultError returns, including when the body is
                // missing, unparseable or has no error object.
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Updating password... FAILED\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
        // Only reached if handleErrorStatusCode returns without throwing, in which case the caller
        // receives null rather than false.
        return null;
    }

    void handleServiceResultError(CasServiceErrorResult.Error error) throws OperationException {
        try {
            switch (error.code)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                    throw new InvalidArgumentsException(error.message);
            }
        } catch (Exception e) {
            // exceptions raised here are ignored
        }
    }
}
