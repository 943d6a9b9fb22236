// Stand-in for Google Play services' BasePendingResult: the PendingResult the stand-in services complete.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.CountDownLatch;

/**
 * A {@link PendingResult} completed once with {@link #setResult(Result)}, from any thread.
 */
public class BasePendingResult<R extends Result> extends PendingResult<R> {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CountDownLatch mLatch = new CountDownLatch(1);
    private R mResult;
    private ResultCallback<? super R> mCallback;

    public BasePendingResult() {
    }

    public BasePendingResult(R result) {
        setResult(result);
    }

    public final void setResult(R result) {
        ResultCallback<? super R> callback;
        synchronized (this) {
            if (mResult != null) {
                throw new IllegalStateException("Result already set");
            }
            mResult = result;
            callback = mCallback;
        }
        mLatch.countDown();
        if (callback != null) {
            deliver(callback, result);
        }
    }

    @Override
    public R await() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        try {
            mLatch.await();
        } catch (InterruptedException e) {
            // If no result came, an interrupt makes this return null, whereas Play services
            // returns a result whose status is INTERRUPTED.
            Thread.currentThread().interrupt();
        }
        // Later awaits return the same result again, whereas Play services throws once a result
        // has been consumed.
        synchronized (this) {
            return mResult;
        }
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> callback) {
        R result;
        synchronized (this) {
            mCallback = callback;
            result = mResult;
        }
        if (result != null) {
            deliver(callback, result);
        }
    }

    private void deliver(final ResultCallback<? super R> callback, final R result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
