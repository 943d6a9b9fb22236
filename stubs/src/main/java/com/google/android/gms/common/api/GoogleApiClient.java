// Stand-in for Google Play services' GoogleApiClient: a connection to the in-app stand-in services, which always connects.
package com.google.android.gms.common.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The entry point to the services added with {@link Builder#addApi(Api)}. The services are
 * stand-ins inside the app, so connecting succeeds: {@link #connect()} reports it to the
 * {@link ConnectionCallbacks} on the main thread, {@link #blockingConnect()} returns it.
 */
public class GoogleApiClient {
    private final Context mContext;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    /**
     * These listeners are stored but never called, since connecting here cannot fail; Play
     * services call them when a connection fails.
     */
    private final List<OnConnectionFailedListener> mConnectionFailedListeners;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected;

    GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mConnectionCallbacks = new CopyOnWriteArrayList<>(builder.mConnectionCallbacks);
        mConnectionFailedListeners = new CopyOnWriteArrayList<>(builder.mConnectionFailedListeners);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Connects; {@link ConnectionCallbacks#onConnected(Bundle)} follows on the main thread.
     */
    public void connect() {
        if (mConnected) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    mConnected = true;
                    for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    /**
     * Connects and returns the outcome. Must not be called on the main thread.
     */
    public ConnectionResult blockingConnect() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("blockingConnect must not be called on the UI thread");
        }
        if (!mConnected) {
            mConnected = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            });
        }
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        mConnectionCallbacks.remove(listener);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        mConnectionFailedListeners.remove(listener);
    }

    /**
     * Connects while {@code owner} is started and disconnects when it stops; drops the owner when
     * it is destroyed.
     */
    private void manage(final LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_START:
                        connect();
                        break;
                    case ON_STOP:
                        disconnect();
                        break;
                    case ON_DESTROY:
                        owner.getLifecycle().removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mConnectionFailedListeners = new ArrayList<>();
        private FragmentActivity mAutoManageActivity;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Added services are not recorded, so any service works with any client; Play services
         * throw when a call needs a service the client was not built with.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            mConnectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mConnectionFailedListeners.add(listener);
            return this;
        }

        /**
         * Ties connecting and disconnecting to the started state of {@code activity}; failures go
         * to {@code listener}.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId,
                                        OnConnectionFailedListener listener) {
            mAutoManageActivity = activity;
            if (listener != null) {
                mConnectionFailedListeners.add(listener);
            }
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return enableAutoManage(activity, 0, listener);
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (mAutoManageActivity != null) {
                client.manage(mAutoManageActivity);
            }
            return client;
        }
    }
}
