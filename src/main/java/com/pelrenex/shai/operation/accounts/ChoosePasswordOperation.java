/*
 * Creates the account by sending the chosen password to the signup service, together with a
 * verification token and a verification id left by earlier signup steps. createPostBody reads
 * those two values from MapStorage and the app_preferences file, so both must be stored before
 * execute runs. Returns true on a 2xx response. Error statuses go to handleErrorStatusCode, and
 * I/O errors become ConnectivityException.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.endpoint.SignupEndpoint;
import com.pelrenex.shai.network.service.SignupService;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ChoosePasswordOperation extends NetworkOperation<String, Boolean> {
    private static final String TAG = ChoosePasswordOperation.class.getSimpleName();

    public ChoosePasswordOperation(Context context) {
        super(context);
    }

    @Override
    public Boolean execute(String password) throws OperationException {
        Logger.i(TAG, "Choosing password...");

        SignupService signupService = SignupEndpoint.getInstance(getContext()).getService();

        try {
            Response<Void> response = signupService.createAccount(createPostBody(password)).execute();
            if (response.isSuccessful()) {
                Logger.i(TAG, "Choosing password... SUCCESS");
                return true;
            } else {
                Logger.i(TAG, "Choosing password... FAILED");
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Choosing password...FAILED\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
        // Reached only when handleErrorStatusCode returns without throwing for a non-2xx status.
        return false;
    }

    private Map<String, Object> createPostBody(String password) {
        MapStorage storage = MapStorage.getInstance(getContext());
        // The token is stored under the content endpoint URI string and cast to String, so a
        // non-String value under that key throws ClassCastException.
        String verificationToken = (String) storage.get(ContentEndpoint.ENDPOINT_URI.toString());

        // This is the same invitation_id preference that CodeVerificationOperation falls back to
        // and that LogoutOperation clears; when it is absent, an empty string is sent.
        String verificationId = getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getString("invitation_id", "");

        Map<String, Object> body = new HashMap<>();
        body.put("verificationToken", verificationToken);
        body.put("verificationId", verificationId);
        body.put("password", password);

        return body;
    }
}
