/*
 * Carries only an error for a password change, passed up to CasServiceErrorResult; the four int
 * codes, 0 to 3, name its failure kinds.
 */
package com.pelrenex.shai.network.service.results;

public class UpdatePasswordResult extends CasServiceErrorResult {
    public static final int ERROR_NO_ACCOUNT_MATCHING = 0;
    public static final int ERROR_INCORRECT_OLD_PASSWORD = 1;
    public static final int ERROR_MATCHING_OLD_NEW_PASSWORDS = 2;
    public static final int ERROR_PASSWORD_STRENGTH = 3;





    public UpdatePasswordResult(Error error) {
        super(error);
    }
}
