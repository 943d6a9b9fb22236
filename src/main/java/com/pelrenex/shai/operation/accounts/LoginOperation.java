/*
 * Logs in by chaining two operations on the calling thread: TgtTokenOperation turns the
 * LoginParams into a tgt token, and UserSetupOperation then uses that token. An OperationException
 * from either step propagates, so setup runs only after a token was obtained, and true is returned
 * only when both finish.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.login.LoginParams;
import com.pelrenex.shai.operation.Operation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class LoginOperation extends Operation<LoginParams, Boolean> {

    private static final String TAG = LoginOperation.class.getSimpleName();

    public LoginOperation(Context context) {
        super(context);
    }

    @Override
    public Boolean execute(LoginParams loginParams) throws OperationException {

        Logger.i(TAG, "Performing Login operation...\n%s", loginParams);

        TgtTokenOperation tgtTokenOperation = new TgtTokenOperation(getContext());
        String tgtToken = tgtTokenOperation.execute(loginParams);

        UserSetupOperation userSetupOperation = new UserSetupOperation(getContext());
        userSetupOperation.execute(tgtToken);

        Logger.i(TAG, "Performing Login operation... DONE");
        return true;
    }
}
