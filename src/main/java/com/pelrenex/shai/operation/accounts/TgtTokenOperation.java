/*
 * Exchanges login parameters for a TGT token at the CAS service by sending the provider name in
 * lower case with the provider's parameter map, and returns the token from the response body.
 * Failures come in two shapes: an error object inside a 2xx body, or an error body in the
 * deprecated format on other statuses. Both go through handleServiceResultError, which turns known
 * CAS error codes into specific OperationException subclasses. Cases it does not match fall back
 * to the inherited status handler, and an IOException becomes a ConnectivityException.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.login.LoginParams;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.service.CasService;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.network.service.results.TgtTokenResult;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.InvalidArgumentsException;
import com.pelrenex.shai.operation.exceptions.NewCredentialsRequiredException;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.TokenInvalidException;
import com.pelrenex.shai.operation.exceptions.UserNotRegisteredException;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Response;

public class TgtTokenOperation extends NetworkOperation<LoginParams, String> {
    private static final String TAG = TgtTokenOperation.class.getSimpleName();

    public TgtTokenOperation(Context context) {
        super(context);
    }

    @Override
    public String execute(@NonNull LoginParams param) throws OperationException {
        CasService casService = CasEndpoint.getInstance(getContext()).getService();

        try {
            // Locale.ROOT keeps the lower-casing of the enum name independent of the device
            // language.
            Response<TgtTokenResult> response = casService
                    .login(param.getProvider().name().toLowerCase(Locale.ROOT), param.getParams())
                    .execute();
            if (response.isSuccessful()) {
                TgtTokenResult result = response.body();
                // A 2xx reply can still carry an error object; only a body without one yields a
                // token.
                if (result.error != null) {
                    handleServiceResultError(result.error);
                } else {
                    Logger.i(TAG, "Performing TGT token... DONE");

                    return result.data.token;
                }
            } else {
                // error body in the deprecated service format
                if (response.errorBody() != null) {
                    CasServiceErrorResult result =
                            parseDeprecatedErrorResponse(response.errorBody().string());
                    // When the deprecated body has no recognised code, handleServiceResultError
                    // returns and the status code handler below still runs.
                    if ((result != null) && (result.error != null)) {
                        handleServiceResultError(result.error);
                    }
                }
                Logger.i(TAG, "Performing TGT token... FAILED");
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Performing TGT token... FAIL\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
        return null;
    }

    /**
     * Maps CAS error codes to exceptions: 0, 3 and 5 give InvalidArgumentsException, 1 gives
     * NewCredentialsRequiredException, 2 gives TokenInvalidException, and 4 and 6 give
     * UserNotRegisteredException with false and true. Any other code, say 7, returns without
     * throwing, so in execute a 2xx reply with such a code ends in return null. It is
     * package-private so that UserRegistrationOperation can reuse it.
     */
    void handleServiceResultError(CasServiceErrorResult.Error error)
            throws OperationException {
        switch (error.code)
        {
            case 0:
            case 3:
            case 5:
                throw new InvalidArgumentsException(error.message);

            case 1:
                throw new NewCredentialsRequiredException(error.message);
            case 2:
                throw new TokenInvalidException(error.message);
            case 4:
                throw new UserNotRegisteredException(error.message, false);
            case 6:
                throw new UserNotRegisteredException(error.message, true);
        }
    }
}
