/*
 * Base for login requests: each subclass names its provider and builds its request body as a map.
 * toString shows only the provider, so subclass values appear only if a subclass adds them itself.
 */
package com.pelrenex.shai.model.login;

import java.util.Map;

/**
 * What a CAS login needs: the provider, and the JSON body of "{provider}/login".
 */
public abstract class LoginParams {

    public abstract Provider getProvider();

    public abstract Map<String, String> getParams();

    @Override
    public String toString() {
        return "LoginParams{provider=" + getProvider() + '}';
    }
}
