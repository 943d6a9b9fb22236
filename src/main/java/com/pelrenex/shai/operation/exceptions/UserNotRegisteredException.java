/*
 * OperationException subtype that also carries one boolean, set once in the constructor and
 * exposed as a public final field.
 */
package com.pelrenex.shai.operation.exceptions;

public class UserNotRegisteredException extends OperationException {
    public final boolean isOrganizationCodeRequired;

    public UserNotRegisteredException(String message, boolean isOrganizationCodeRequired) {
        super(message);
        this.isOrganizationCodeRequired = isOrganizationCodeRequired;
    }
}
