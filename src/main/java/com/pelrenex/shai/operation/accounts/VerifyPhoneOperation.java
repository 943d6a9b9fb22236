/*
 * Requests a phone verification from the CAS service for a social-login user and returns the
 * verification id from the reply. The request carries the provider name and access token from the
 * token login params, plus a PhoneVerification built from the phone number. On a non-2xx reply,
 * the message from a deprecated-format error body, if there is one, is passed to
 * handleErrorStatusCode. This class overrides that handler so that a 400 gives a fixed localized
 * message. An IOException becomes a ConnectivityException.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.login.TokenLoginParams;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.model.PhoneVerification;
import com.pelrenex.shai.network.service.CasService;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.network.service.results.PhoneVerificationResult;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.InvalidArgumentsException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class VerifyPhoneOperation
    extends NetworkOperation<VerifyPhoneOperation.Params, String> {
    private static final String TAG = VerifyPhoneOperation.class.getSimpleName();

    public VerifyPhoneOperation(Context context) {
        super(context);
    }

    @Override
    public String execute(Params params) throws OperationException {
        Logger.i(TAG, "Verifying phone number...");
        CasService casService = CasEndpoint.getInstance(getContext()).getService();

        try {
            Response<PhoneVerificationResult> response = casService
                    .verifyPhone(
                            params.tokenLoginParams.getProvider().name().toLowerCase(),
                            params.tokenLoginParams.getAccessToken(),
                            new PhoneVerification(params.phoneNumber))
                    .execute();
            if (response.isSuccessful()) {
                PhoneVerificationResult result = response.body();
                Logger.i(TAG, "Verifying phone number... DONE");
                // Only the verification id is taken from the reply; the rest of the body is not
                // read.
                return result.data.verificationId;
            } else {
                // error body in the deprecated service format
                String serverErrorMessage = null;
                // serverErrorMessage stays null when there is no body or no error object, and null
                // is then passed to the status handler.
                if (response.errorBody() != null) {
                    CasServiceErrorResult result =
                            parseDeprecatedErrorResponse(response.errorBody().string());
                    if ((result != null) && (result.error != null)) {
                        serverErrorMessage = result.error.message;
                    }
                }
                handleErrorStatusCode(response.code(), serverErrorMessage);
            }
        } catch (IOException e) {
            Logger.i(TAG, "Verifying phone number... FAIL\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
        // Reached when the status handler returns.
        return null;
    }

    /**
     * For a 400, the server's message is dropped and a localized failed-sending-code message is
     * thrown instead. For example, a 400 with server text still yields that fixed string, while a
     * 500 goes to the base handler with the server text. Because execute calls this method through
     * the override, the rule applies to every non-2xx reply here.
     */
    @Override
    protected void handleErrorStatusCode(int statusCode, String serverErrorMessage)
        throws OperationException {
        if (statusCode == 400) {
            throw new InvalidArgumentsException(getContext().getString(
                    R.string.social_detail_phone_error_failed_sending_code));
        }
        super.handleErrorStatusCode(statusCode, serverErrorMessage);
    }

    /**
     * Input for execute: the social login whose provider and access token are sent with the
     * request, and the number to verify. Both fields are package-private and final, and are set
     * once in the constructor.
     */
    public static class Params {
        final TokenLoginParams tokenLoginParams;
        final String phoneNumber;

        public Params(TokenLoginParams tokenLoginParams,
                      String phoneNumber) {
            this.tokenLoginParams = tokenLoginParams;
            this.phoneNumber = phoneNumber;
        }
    }
}
