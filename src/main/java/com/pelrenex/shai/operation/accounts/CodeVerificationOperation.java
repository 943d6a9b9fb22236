/*
 * Checks a user-entered verification code against the signup service and returns the service's
 * token verification response. The verification id comes from the constructor when one is given
 * and accepted by TextUtils2.isNotEmpty; otherwise it comes from the invitation_id preference.
 * HTTP 400 becomes an InvalidArgumentsException with an invalid-code message. Other error statuses
 * go to the inherited handler, and I/O failures become ConnectivityException.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.SignupEndpoint;
import com.pelrenex.shai.network.service.SignupService;
import com.pelrenex.shai.network.service.results.TokenVerificationResponse;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.InvalidArgumentsException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class CodeVerificationOperation extends NetworkOperation<String, TokenVerificationResponse> {
    private static final String TAG = CodeVerificationOperation.class.getSimpleName();

    /**
     * Stays null with the one-argument constructor, which makes createBody read the stored
     * preference instead.
     */
    private String mVerificationId = null;

    public CodeVerificationOperation(Context context) {
        super(context);
    }

    public CodeVerificationOperation(Context context, String verificationId) {
        super(context);
        mVerificationId = verificationId;
    }

    @Override
    public TokenVerificationResponse execute(String token) throws OperationException {
        Logger.i(TAG, "Verifying code...");

        SignupService signupService = SignupEndpoint.getInstance(getContext()).getService();

        try {
            Response<TokenVerificationResponse> response = signupService.verifyToken(createBody(token)).execute();

            if (response.isSuccessful()) {
                Logger.i(TAG, "Verifying code... SUCCESS");
                return response.body();
            } else {
                Logger.i(TAG, "Verifying code... FAILED");
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Verifying code...FAILED\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        // Reached only when the inherited handleErrorStatusCode returns for a non-2xx status other
        // than 400.
        return null;
    }

    private Map<String, Object> createBody(String token) {
        Map<String, Object> body = new HashMap<>();

        // When TextUtils2.isNotEmpty rejects mVerificationId, the id is read from invitation_id,
        // and a missing preference yields an empty string.
        String verificationId = TextUtils2.isNotEmpty(mVerificationId) ? mVerificationId :
                getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
                        .getString("invitation_id", "");

        body.put("verificationId", verificationId);
        body.put("verificationCode", token);
        return body;
    }

    @Override
    protected void handleErrorStatusCode(int code, String message) throws OperationException {
        switch (code) {
            // This endpoint's 400 is reported to the user as a wrong code; every other status is
            // passed to the base handling unchanged.
            case HttpURLConnection.HTTP_BAD_REQUEST:
                throw new InvalidArgumentsException(getContext().getString(R.string.error_invalid_verification_code));
            default:
                super.handleErrorStatusCode(code, message);
        }
    }
}
