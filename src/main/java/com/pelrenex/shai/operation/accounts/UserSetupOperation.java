/*
 * Finishes signing a user in from a TGT token. It stores the token as the parent token in
 * TokenManager, refreshes the tokens, loads the profile through ProfileOperation, and only then
 * starts the push instance token service. If the refresh or the profile step throws an
 * OperationException, all stored tokens are cleared and the same exception is rethrown.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.app.push.InstanceTokenCreateService;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.operation.Operation;
import com.pelrenex.shai.operation.ProfileOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class UserSetupOperation extends Operation<String, Void> {
    private static final String TAG = UserSetupOperation.class.getSimpleName();

    private final TokenManager mTokenManager;

    public UserSetupOperation(Context context) {
        super(context);
        mTokenManager = TokenManager.getInstance(context);
    }

    @Override
    public Void execute(String tgtToken) throws OperationException {
        Logger.i(TAG, "Setting up user...");
        // Stored first, so the refresh and the profile load run after this token is in place.
        mTokenManager.setParentToken(tgtToken);

        try {
            mTokenManager.refreshTokens();
            ProfileOperation operation = new ProfileOperation(getContext());
            operation.execute(null);
        } catch (OperationException exception) {
            // setup failed, drop all stored tokens
            mTokenManager.clearAll();
            Logger.i(TAG, "Setting up user... FAILED\n%s", exception.getMessage());
            throw exception;
        }
        // Not reached on failure, because the catch block rethrows.
        InstanceTokenCreateService.startService(getContext());

        return null;
    }
}
