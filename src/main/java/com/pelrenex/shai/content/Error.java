/*
 * Carries a failure to callers as a numeric category from the TYPE_ constants plus a message.
 */
package com.pelrenex.shai.content;

public class Error {

    //~--- Static fields ---------------------------------------------------------------------------

    public static final int TYPE_CONNECTIVITY                  = 1;
    public static final int TYPE_COMMUNICATION                 = 2;
    public static final int TYPE_INVALID_ARGUMENTS             = 3;
    public static final int TYPE_USER_BLOCKED                  = 4;
    public static final int TYPE_NEW_CREDS_REQUIRED            = 5;
    /**
     * Chosen by OperationErrorConverter when an unregistered user also needs an organisation code.
     */
    public static final int TYPE_NEW_CREDS_AND_ORG_CODE_REQUIRED            = 6;
    public static final int TYPE_GENERAL                       = 7;

    //~--- Fields ----------------------------------------------------------------------------------

    public final int type;
    /**
     * Taken from the source exception's message, so it may be null.
     */
    public final String message;

    //~--- Constructors ----------------------------------------------------------------------------

    public Error(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
