/*
 * Keeps one shared store of access tokens per process, keyed by endpoint URI string in MapStorage,
 * with the granting token under the CAS endpoint key. refreshTokens reads the granting token,
 * trades it through ServiceTokensOperation for tokens for the three services in sServices, and
 * stores them before running the storage login. Every read and write of the store holds
 * sTokensLock. A volatile flag marks a refresh in progress so other threads can poll for its end.
 * Invalid or expired token errors during a refresh wipe the whole store.
 */
package com.pelrenex.shai.content;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.endpoint.ChatEndpoint;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;
import com.pelrenex.shai.operation.accounts.ServiceTokensOperation;
import com.pelrenex.shai.operation.accounts.StorageLoginOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.TokenExpiredException;
import com.pelrenex.shai.operation.exceptions.TokenInvalidException;

import java.util.Arrays;
import java.util.List;

public class TokenManager {

    private static final String TAG = TokenManager.class.getSimpleName();
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile TokenManager sINSTANCE = null;

    private static final Object sInstanceLock = new Object();
    /**
     * Guards every access to mStorage; instance creation uses the separate sInstanceLock.
     */
    private static final Object sTokensLock = new Object();

    private final Context mContext;
    private final MapStorage mStorage;
    /**
     * Volatile so a thread polling in waitUntilRefreshingTokensFinished sees the refreshing
     * thread's update.
     */
    private volatile boolean mIsRefreshingTokens = false;

    /**
     * Service URIs requested on refresh; results are looked up by these same strings.
     */
    private static final List<String> sServices = Arrays.asList(ContentEndpoint.ENDPOINT_URI_OLD.toString(),
                                                                ChatEndpoint.ENDPOINT_URI.toString(),
                                                                StorageEndpoint.ENDPOINT_URI.toString()
    );

    private TokenManager(Context context) {
        mContext = context;
        mStorage = MapStorage.getInstance(mContext);
    }

    @WorkerThread
    public static TokenManager getInstance(Context context) {
        if (sINSTANCE == null) {
            synchronized (sInstanceLock) {
                if (sINSTANCE == null) {
                    // The application context is kept, so the singleton does not hold on to the
                    // caller's context.
                    sINSTANCE = new TokenManager(context.getApplicationContext());
                }
            }
        }
        return sINSTANCE;
    }

    @WorkerThread
    public void setParentToken(@NonNull String grantToken) throws OperationException {
        synchronized (sTokensLock) {
            // Stored under the CAS endpoint key, which isUserAuthenticated, refreshTokens and
            // getParentToken read.
            mStorage.put(CasEndpoint.ENDPOINT_URI.toString(), grantToken);
        }
    }

    @WorkerThread
    public void clearAll() {
        synchronized (sTokensLock) {
            mStorage.clear();
        }
    }

    @WorkerThread
    public boolean isUserAuthenticated() {
        synchronized (sTokensLock) {
            final String grantingToken = mStorage.get(CasEndpoint.ENDPOINT_URI.toString(), null);
            // A null or empty granting token counts as signed out.
            return TextUtils2.isNotEmpty(grantingToken);
        }
    }

    @WorkerThread
    public boolean isRefreshingTokens() {
        return mIsRefreshingTokens;
    }

    @WorkerThread
    public void waitUntilRefreshingTokensFinished() {
        try {
            // Polls every 25 ms and returns at once if no refresh is running; an interrupt ends
            // the wait early.
            while (mIsRefreshingTokens) {
                Thread.sleep(25);
            }
        } catch (InterruptedException e) {
        }
    }

    @WorkerThread
    public void refreshTokens() throws OperationException {
        // A second caller returns at once without new tokens; it can use
        // waitUntilRefreshingTokensFinished to wait for the running refresh.
        if (mIsRefreshingTokens) return;

        mIsRefreshingTokens = true;
        try {
            final String grantingToken;
            synchronized (sTokensLock) {
                grantingToken = mStorage.get(CasEndpoint.ENDPOINT_URI.toString(), null);
                if (TextUtils.isEmpty(grantingToken)) {
                    // Thrown inside the try, so the catch below also clears the store.
                    throw new TokenInvalidException("Authentication error!");
                }
            }

            // The network exchange runs outside the lock, so getToken calls are not blocked
            // meanwhile.
            final ServiceTokensOperation.Result serviceTokensResult = new ServiceTokensOperation(mContext).execute(new ServiceTokensOperation.Params(grantingToken, sServices));
            final String catalogueToken = serviceTokensResult.serviceTokens.get(ContentEndpoint.ENDPOINT_URI_OLD.toString());
            final String chatToken = serviceTokensResult.serviceTokens.get(ChatEndpoint.ENDPOINT_URI.toString());
            final String storageToken = serviceTokensResult.serviceTokens.get(StorageEndpoint.ENDPOINT_URI.toString());

            synchronized (sTokensLock) {
                mStorage.put(ContentEndpoint.ENDPOINT_URI_OLD.toString(), catalogueToken);
                // The catalogue token is saved under both content endpoint keys, so getToken
                // answers for either URI.
                mStorage.put(ContentEndpoint.ENDPOINT_URI.toString(), catalogueToken);
                mStorage.put(ChatEndpoint.ENDPOINT_URI.toString(), chatToken);
                mStorage.put(StorageEndpoint.ENDPOINT_URI.toString(), storageToken);
            }
            loginServices();
        } catch (TokenInvalidException | TokenExpiredException e) {
            synchronized (sTokensLock) {
                mStorage.clear();
            }
            throw e;
        } finally {
            // Resets on every outcome, including a thrown exception, so waiters never spin
            // forever.
            mIsRefreshingTokens = false;
        }
    }

    @WorkerThread
    public String getToken(@NonNull Uri endpoint) {
        synchronized (sTokensLock) {
            // The lookup key is endpoint.toString(), so the Uri must match the stored string
            // exactly.
            return (String) mStorage.get(endpoint.toString());
        }
    }

    @WorkerThread
    public String getParentToken() {
        synchronized (sTokensLock) {
            return mStorage.get(CasEndpoint.ENDPOINT_URI.toString(), null);
        }
    }

    @Deprecated
    private void loginServices() throws OperationException {
        new StorageLoginOperation(mContext).execute(null);
    }

}
