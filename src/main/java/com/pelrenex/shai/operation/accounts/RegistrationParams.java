/*
 * Immutable holder for the inputs of social registration, consumed through RegistrationOperation
 * and by SocialUserDetailsOperation.
 */
package com.pelrenex.shai.operation.accounts;

import com.pelrenex.shai.model.UserRegistrationInfo;
import com.pelrenex.shai.model.login.TokenLoginParams;

public class RegistrationParams {
    public final TokenLoginParams tokenLoginParams;
    public final String organizationCode;
    public final UserRegistrationInfo userRegistrationInfo;
    public final String verificationId;
    public final String verificationToken;

    /**
     * Values are stored as given, with no null checks; SocialUserDetailsOperation reads only
     * tokenLoginParams and organizationCode.
     */
    public RegistrationParams(TokenLoginParams tokenLoginParams, String organizationCode, UserRegistrationInfo userRegistrationInfo, String verificationId, String verificationToken) {
        this.tokenLoginParams = tokenLoginParams;
        this.organizationCode = organizationCode;
        this.userRegistrationInfo = userRegistrationInfo;
        this.verificationId = verificationId;
        this.verificationToken = verificationToken;
    }
}
