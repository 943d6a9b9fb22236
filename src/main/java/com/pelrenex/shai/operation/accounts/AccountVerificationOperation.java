/*
 * Asks the signup service whether an account name, given as a phone number, is available, and
 * returns the server's verification response. createBody builds a one-entry body, and the request
 * is sent synchronously, so execute blocks its calling thread. Error statuses go to the inherited
 * handleErrorStatusCode, and I/O failures become a ConnectivityException with a localized message.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.SignupEndpoint;
import com.pelrenex.shai.network.service.SignupService;
import com.pelrenex.shai.network.service.results.AccountVerificationResponse;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class AccountVerificationOperation extends NetworkOperation<String, AccountVerificationResponse> {
    private static final String TAG = AccountVerificationOperation.class.getSimpleName();

    public AccountVerificationOperation(Context context) {
        super(context);
    }

    @Override
    public AccountVerificationResponse execute(String phone) throws OperationException {
        Logger.i(TAG, "Validating account...");

        SignupService signupService = SignupEndpoint.getInstance(getContext()).getService();

        try {
            Response<AccountVerificationResponse> response = signupService.checkAccountAvailability(createBody(phone)).execute();
            if (response.isSuccessful()) {
                Logger.i(TAG, "Validating account... SUCCESS");
                return response.body();
            } else {
                Logger.i(TAG, "Validating account... FAILED");
                // If handleErrorStatusCode returns instead of throwing, control falls out of the
                // try block and execute returns null.
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Validating account...FAILED\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        return null;
    }

    private Map<String, Object> createBody(String phone) {
        Map<String, Object> body = new HashMap<>();
        // The JSON body has exactly one field, accountName, which holds the phone string as given.
        body.put("accountName", phone);
        return body;
    }
}
