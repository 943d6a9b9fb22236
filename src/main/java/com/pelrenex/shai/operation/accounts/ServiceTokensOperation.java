/*
 * Exchanges a tgt token for per-service tokens from the CAS service and returns them as a map from
 * service name to token. The service list is sent as one JSON string. A 2xx reply whose body
 * carries an error is turned into a token exception by handleServiceResultError before any data is
 * read. Non-2xx statuses go to the inherited handleErrorStatusCode, and I/O failures become
 * ConnectivityException.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.google.gson.Gson;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.service.CasService;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.network.service.results.ServiceTokensResult;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.TokenExpiredException;
import com.pelrenex.shai.operation.exceptions.TokenInvalidException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ServiceTokensOperation extends NetworkOperation<ServiceTokensOperation.Params, ServiceTokensOperation.Result> {

    private static final String TAG = ServiceTokensOperation.class.getSimpleName();

    public ServiceTokensOperation(Context context) {
        super(context);
    }

    @Override
    public Result execute(Params params) throws OperationException {
        Logger.i(TAG, "Performing Service tokens...\n%s", params);

        CasService casService = CasEndpoint.getInstance(getContext()).getService();

        try {

            // Gson serializes the list into a JSON array string; for example, services chat and
            // files become ["chat","files"], sent next to the raw tgt token.
            Response<ServiceTokensResult> response = casService.getServiceTokens(params.tgtToken, new Gson().toJson(params.services)).execute();

            if (response.isSuccessful()) {
                ServiceTokensResult body = response.body();
                // handleServiceResultError throws for every error code, so body.data is read only
                // when error is null.
                if (body.error != null) {
                    handleServiceResultError(body.error);
                }

                Result result = new Result(body.data.serviceTickets);
                Logger.i(TAG, "Performing Service tokens... DONE\n%s", result);
                return result;

            } else {
                Logger.i(TAG, "Performing Service tokens... FAILED");
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Performing Service tokens... FAIL\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        // Reached only when handleErrorStatusCode returns without throwing.
        return null;
    }

    void handleServiceResultError(CasServiceErrorResult.Error error) throws OperationException {
        // Code 0 becomes TokenInvalidException, and every other code, negative ones included,
        // becomes TokenExpiredException. Both branches throw, so this method never returns
        // normally.
        switch (error.code) {
            case 0:
                throw new TokenInvalidException(error.message);
            default:
                throw new TokenExpiredException(error.message);
        }
    }

    public static class Params {
        public final String tgtToken;
        public final List<String> services;

        public Params(String tgtToken, List<String> services) {
            this.tgtToken = tgtToken;
            this.services = services;
        }

        // The token itself is left out, as this text ends up in the logs
        @Override
        public String toString() {
            return "Params{" +
                    "services=" + services +
                    '}';
        }
    }

    public static class Result {
        public final Map<String, String> serviceTokens;

        public Result(Map<String, String> serviceTokens) {
            this.serviceTokens = serviceTokens;
        }

        // Only the service names are shown, as this text ends up in the logs
        @Override
        public String toString() {
            return "Result{" +
                    "services=" + (serviceTokens != null ? serviceTokens.keySet() : null) +
                    '}';
        }
    }
}
