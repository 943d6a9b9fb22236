/*
 * Maps an OperationException to an Error by testing its class against the known exception types,
 * and uses the exception's message as the error text.
 */
package com.pelrenex.shai.content;

import com.pelrenex.shai.operation.exceptions.CommunicationException;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.InvalidArgumentsException;
import com.pelrenex.shai.operation.exceptions.NewCredentialsRequiredException;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.TokenInvalidException;
import com.pelrenex.shai.operation.exceptions.UserNotRegisteredException;

public class OperationErrorConverter {
    public static Error convert(OperationException error) {
        Error result;

        // The checks run from top to bottom, so an exception that matches more than one class
        // takes the first branch.
        if (error instanceof CommunicationException) {
            result = new Error(Error.TYPE_COMMUNICATION, error.getMessage());
        } else if (error instanceof ConnectivityException) {
            result = new Error(Error.TYPE_CONNECTIVITY, error.getMessage());
        } else if (error instanceof InvalidArgumentsException) {
            result = new Error(Error.TYPE_INVALID_ARGUMENTS, error.getMessage());
        } else if (error instanceof NewCredentialsRequiredException) {
            result = new Error(Error.TYPE_NEW_CREDS_REQUIRED, error.getMessage());
        } else if (error instanceof TokenInvalidException) {
            // An invalid token is reported as TYPE_USER_BLOCKED, not as a credentials error.
            result = new Error(Error.TYPE_USER_BLOCKED, error.getMessage());
        } else if (error instanceof UserNotRegisteredException) {
            UserNotRegisteredException errorType = (UserNotRegisteredException) error;
            // The organisation-code flag picks the type: true gives
            // TYPE_NEW_CREDS_AND_ORG_CODE_REQUIRED (6), and false gives TYPE_NEW_CREDS_REQUIRED
            // (5).
            result = new Error(errorType.isOrganizationCodeRequired ? Error.TYPE_NEW_CREDS_AND_ORG_CODE_REQUIRED : Error.TYPE_NEW_CREDS_REQUIRED, error.getMessage());
        } else {
            // Any other subclass becomes TYPE_GENERAL.
            result = new Error(Error.TYPE_GENERAL, error.getMessage());
        }

        return result;
    }
}
