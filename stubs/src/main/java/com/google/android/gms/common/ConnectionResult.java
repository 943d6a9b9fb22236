// Stand-in for Google Play services' ConnectionResult: the outcome of connecting to a service.
package com.google.android.gms.common;

/**
 * The outcome of a connection attempt: an error code, and a message for codes other than
 * {@link #SUCCESS}.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int mErrorCode;
    private final String mErrorMessage;

    public ConnectionResult(int errorCode) {
        this(errorCode, null);
    }

    public ConnectionResult(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return mErrorCode == SUCCESS;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{code=" + mErrorCode + ", message=" + mErrorMessage + "}";
    }
}
