// Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph request.
package com.facebook;

public final class GraphResponse {
    private final GraphRequest mRequest;

    GraphResponse(GraphRequest request) {
        mRequest = request;
    }

    public GraphRequest getRequest() {
        return mRequest;
    }
}
