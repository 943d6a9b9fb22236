// Stand-in for the Facebook SDK's GraphRequest: Facebook's Graph service is not rebuilt, so a request is answered at once with an empty response.
package com.facebook;

import android.os.Bundle;

/**
 * A call to Facebook's Graph service. The service is not rebuilt: executing a request hands an
 * empty response to its callback.
 */
public final class GraphRequest {
    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters;
        mHttpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        mCallback = callback;
    }

    public GraphResponse executeAndWait() {
        // Nothing is sent over the network here, unlike the Facebook SDK, which sends the request
        // to the Graph service.
        GraphResponse response = new GraphResponse(this);
        if (mCallback != null) {
            mCallback.onCompleted(response);
        }
        return response;
    }

    @Override
    public String toString() {
        return "GraphRequest{" + mHttpMethod + " " + mGraphPath + ", parameters=" + mParameters
                + ", hasToken=" + (mAccessToken != null) + "}";
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
