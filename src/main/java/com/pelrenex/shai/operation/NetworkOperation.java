package com.pelrenex.shai.operation;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.network.service.results.ContentServiceErrorResponse;
import com.pelrenex.shai.operation.accounts.LogoutOperation;
import com.pelrenex.shai.operation.exceptions.CommunicationException;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.ContentNotModifiedException;
import com.pelrenex.shai.operation.exceptions.InvalidArgumentsException;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.TokenInvalidException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a network operation that communicates with the service API
 *
 * @param <Params> The data to pass to the {@link #execute execute} method
 * @param <Result> The object type returned, in response to the operation
 */
public abstract class NetworkOperation<Params, Result> extends Operation<Params, Result> {

    /**
     * Callback interface of handling progress published during the operation.
     */
    public interface OnProgressListener {
        /**
         * Receive progress updates during the transfer.
         *
         * @param sent  The amount of transferred data.
         * @param total Total size of the data.
         */
        void onProgress(long sent, long total);
    }

    private static final String TAG = NetworkOperation.class.getSimpleName();

    /**
     * Matches a whole body that starts with "{", ends with "}" and contains "error": in between,
     * e.g. {"error":{"code":1}}. "." does not cross line breaks, so a body spread over several
     * lines never matches and takes the new-format path.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("\\{.*\\\"error\\\"\\:.*\\}");

    /**
     * Constructs a new network operation instance
     *
     * @param context The {@code Context} to use when executing the operation
     */
    protected NetworkOperation(Context context) {
        super(context);
    }

    /**
     * Handler for error status codes returned by service API
     *
     * @param statusCode The error status code
     * @param reason     Optional message to describe the reason of the error
     * @throws OperationException The exception to be thrown to the caller of the operation
     */
    protected void handleErrorStatusCode(int statusCode, String reason) throws OperationException {

        // Every branch throws, so this method never returns normally. Callers can treat the code
        // after the call as the success path.
        switch (statusCode) {

            case 304:
                /* Not Modified */
                throw new ContentNotModifiedException(reason);

            case 400:
                /* Bad Request */
                throw new InvalidArgumentsException(reason);

            // Logout finishes before the relogin event is sent. If logout throws, that exception
            // propagates instead of TokenInvalidException, and no event is sent.
            case 401:
            /* Unauthorized */
                // Logout the user
                new LogoutOperation(getContext()).execute(false);

                // Notify that the user needs to relogin
                broadcastEvent("com.chabad.pas.actions.EVENT_REQUIRED_RELOGIN");
                throw new TokenInvalidException(reason);

            case 403:
            /* Forbidden */
                throw new CommunicationException(getContext().getString(R.string.error_permission));

            case 404:
            /* Not Found */
                throw new ConnectivityException(getContext().getString(R.string.error_communication));

            default:
                // Any other code, including 5xx, becomes a CommunicationException with the generic
                // message. The reason is dropped here, as it is for 403 and 404.
                throw new CommunicationException(getContext().getString(R.string.error_communication));
        }
    }

    /**
     * Get content service error object from response body
     *
     * @param errorBody The response body content
     * @return The error object from the response body if available
     */
    @Nullable
    protected final ContentServiceErrorResponse parseErrorResponse(String errorBody) {

        // Parse response body to instance of model object
        ContentServiceErrorResponse errorResponse = null;

        // A legacy body is converted to the new shape. Its message fills both of the first two
        // fields, its code the third, and the fourth stays null. The result is null if the legacy
        // body has no error object.
        if (isOldErrorType(errorBody)) {
            CasServiceErrorResult deprecatedError = parseDeprecatedErrorResponse(errorBody);
            if (deprecatedError != null && deprecatedError.error != null) {
                errorResponse = new ContentServiceErrorResponse(
                        deprecatedError.error.message, deprecatedError.error.message, deprecatedError.error.code, null);
            }

        } else {
            // Parse failures are logged and yield null rather than throwing.
            try {
                errorResponse = new Gson().fromJson(errorBody, ContentServiceErrorResponse.class);
            } catch (Exception e) {
                Logger.w(TAG, "Failed parsing response error body", e);
            }
        }
        return errorResponse;
    }

    /**
     * Get the deprecated content service error object from response body
     *
     * @param errorBody The response body content
     * @return The error object from the response body if available
     * @deprecated Parses the legacy error format
     */
    @Deprecated
    @Nullable
    protected final CasServiceErrorResult parseDeprecatedErrorResponse(String errorBody) {

        // Parse response body to instance of model object
        CasServiceErrorResult errorResponse = null;

        try {
            errorResponse = new Gson().fromJson(errorBody, CasServiceErrorResult.class);
        } catch (Exception e) {
            Logger.w(TAG, "Failed parsing response error body", e);
        }
        return errorResponse;
    }

    private boolean isOldErrorType(String errorBody) {
        // errorBody must not be null, because Pattern.matcher throws NullPointerException on null
        // input.
        Matcher matcher = PHONE_PATTERN.matcher(errorBody);
        return matcher.matches();
    }
}
