/*
 * Registers a user and then sets the account up: UserRegistrationOperation turns
 * RegistrationParams into a tgt token, which UserSetupOperation then uses. Both run on the calling
 * thread, and an OperationException from registration stops the chain before setup. Returns true
 * once both finish.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.operation.Operation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class RegistrationOperation extends Operation<RegistrationParams, Boolean> {
    private static final String TAG = RegistrationOperation.class.getSimpleName();


    public RegistrationOperation(Context context) {
        super(context);
    }

    @Override
    public Boolean execute(RegistrationParams registrationParams) throws OperationException {
        Logger.i(TAG, "Performing registration operation...");

        UserRegistrationOperation registrationOperation = new UserRegistrationOperation(getContext());
        String tgtToken = registrationOperation.execute(registrationParams);

        UserSetupOperation userSetupOperation = new UserSetupOperation(getContext());
        userSetupOperation.execute(tgtToken);

        Logger.i(TAG, "Performing registration operation... DONE");
        return true;
    }
}
