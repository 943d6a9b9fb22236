// Stand-in for Google Play services' PendingResult: a result that may still be on its way.
package com.google.android.gms.common.api;

/**
 * A result to wait for with {@link #await()} or to receive on the main thread through
 * {@link #setResultCallback(ResultCallback)}.
 */
public abstract class PendingResult<R extends Result> {

    /**
     * Blocks until the result is there. Must not be called on the main thread.
     */
    public abstract R await();

    /**
     * Hands the result to {@code callback} on the main thread once it is there.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
