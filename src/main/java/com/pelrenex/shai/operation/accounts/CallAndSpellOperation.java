/*
 * Submits a phone number and verification id to the CAS call-and-spell endpoint, using the social
 * provider name and access token from TokenLoginParams. Unlike the signup operations, this one
 * turns any non-2xx status into a ConnectivityException, the same as an I/O failure. A 2xx
 * response whose body carries an error object is handed to a TgtTokenOperation, which maps it to
 * an exception. The Void result is always null.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.login.TokenLoginParams;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.model.CallAndSpellRequest;
import com.pelrenex.shai.network.service.CasService;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class CallAndSpellOperation extends NetworkOperation<CallAndSpellOperation.Params, Void> {
    private static final String TAG = CallAndSpellOperation.class.getSimpleName();

    /**
     * Only its error mapping is used here; the shown code never executes it.
     */
    private final TgtTokenOperation mTgtTokenOperation;

    public CallAndSpellOperation(Context context) {
        super(context);
        mTgtTokenOperation = new TgtTokenOperation(context);
    }

    @Override
    public Void execute(Params params) throws OperationException {
        Logger.i(TAG, "Submitting phone number...");

        CasService casService = CasEndpoint.getInstance(getContext()).getService();

        try {
            // The provider enum constant's name is lowercased for the request, so a constant named
            // ABC is sent as abc.
            String provider = params.tokenLoginParams.getProvider().name().toLowerCase();
            String accessToken = params.tokenLoginParams.getAccessToken();
            String verificationId = params.verificationId;
            String phoneNumber = params.phoneNumber;

            Response<CasServiceErrorResult> response = casService.callAndSpell(provider, accessToken, new CallAndSpellRequest(phoneNumber, verificationId)).execute();

            if (response.isSuccessful()) {
                CasServiceErrorResult body = response.body();
                // A 2xx status alone is not success: the body's error field decides, and when it
                // is set the error goes to handleServiceResultError instead of the completion log.
                if (body.error != null) {
                    mTgtTokenOperation.handleServiceResultError(body.error);
                } else {
                    Logger.i(TAG, "Submitting phone number... DONE");
                }
            } else {
                Logger.i(TAG, "Submitting phone number... FAIL\nHTTP %d", response.code());
                throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
            }

        } catch (IOException e) {
            Logger.i(TAG, "Submitting phone number... FAIL\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
        return null;
    }

    public static class Params {
        final TokenLoginParams tokenLoginParams;
        final String verificationId;
        final String phoneNumber;

        /**
         * The constructor takes phoneNumber before verificationId, the reverse of the field order,
         * so callers must pass the arguments in this order.
         */
        public Params(TokenLoginParams tokenLoginParams, String phoneNumber, String verificationId) {
            this.tokenLoginParams = tokenLoginParams;
            this.phoneNumber = phoneNumber;
            this.verificationId = verificationId;
        }
    }
}
