/*
 * Registers a social-login user with the CAS service and returns the TGT token it issues. The
 * request combines the provider name and access token from the token login params, an organization
 * code, a UserRegistration built from the user's details, and a verification id and token. Error
 * objects inside a 2xx body are mapped through TgtTokenOperation's code handling. Non-2xx replies
 * are parsed in the content-service error format and handed to the inherited status handler. An
 * IOException becomes a ConnectivityException.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.UserRegistrationInfo;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.model.UserRegistration;
import com.pelrenex.shai.network.service.CasService;
import com.pelrenex.shai.network.service.results.ContentServiceErrorResponse;
import com.pelrenex.shai.network.service.results.TgtTokenResult;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class UserRegistrationOperation extends NetworkOperation<RegistrationParams, String> {
    private static final String TAG = UserRegistrationOperation.class.getSimpleName();

    public UserRegistrationOperation(Context context) {
        super(context);
    }

    @Override
    public String execute(RegistrationParams params) throws OperationException {
        Logger.i(TAG, "Performing User Registration...");
        // Created only to reuse its package-private error code mapping; it never sends a request
        // of its own.
        TgtTokenOperation tgtOperation = new TgtTokenOperation(getContext());
        CasService casService = CasEndpoint.getInstance(getContext()).getService();

        try {
            Response<TgtTokenResult> response = casService.registerSocialUser(
                    params.tokenLoginParams.getProvider().name().toLowerCase(),
                    params.tokenLoginParams.getAccessToken(),
                    params.organizationCode,
                    createRequest(params.userRegistrationInfo),
                    params.verificationId,
                    params.verificationToken)
                    .execute();
            if (response.isSuccessful()) {
                TgtTokenResult result = response.body();
                if (result.error != null) {
                    tgtOperation.handleServiceResultError(result.error);
                } else {
                    Logger.i(TAG, "Performing User Registration... DONE");
                    // Only whether the token arrived is logged, never its value.
                    Logger.i(TAG, "token...%s", result.data.token != null ? "received" : "missing");
                    // Can be null if the body has no token, since the check above only logs its
                    // presence.
                    return result.data.token;
                }
            } else {
                Logger.i(TAG, "Performing User Registration... FAILED");
                // prefer the error message from the response body when available
                String errorMessage = response.message();
                // When the body parses, its errorMessage replaces the HTTP reason phrase, even if
                // that field is null.
                if (response.errorBody() != null) {
                    ContentServiceErrorResponse result =
                            parseErrorResponse(response.errorBody().string());
                    if (result != null) {
                        errorMessage = result.errorMessage;
                    }
                }
                handleErrorStatusCode(response.code(), errorMessage);
            }
        } catch (IOException e) {
            Logger.i(TAG, "Performing User Registration... FAIL\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
        return null;
    }

    /**
     * Copies the six fields the registration request needs from the user's info; a null info would
     * throw a NullPointerException here.
     */
    private UserRegistration createRequest(UserRegistrationInfo info) {
        return new UserRegistration(info.firstName,
                info.lastName,
                info.accountName,
                info.phone,
                info.additionalInfo,
                info.selectedHierarchyId);
    }
}
