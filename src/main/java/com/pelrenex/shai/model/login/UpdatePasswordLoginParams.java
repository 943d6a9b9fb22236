/*
 * Carries a password change: the username and current password held by the parent class, plus the
 * new password. All three are fixed when the object is built.
 */
package com.pelrenex.shai.model.login;

/**
 * A password change: the account's credentials and the new password.
 */
public class UpdatePasswordLoginParams extends PasswordLoginParams {
    public final String newPassword;

    public UpdatePasswordLoginParams(String username, String password, String newPassword) {
        super(username, password);
        this.newPassword = newPassword;
    }
}
