/*
 * Sends a username and password as a BASIC login. getParams builds a new map on each call, so a
 * caller can change the returned map without touching this object or later calls.
 */
package com.pelrenex.shai.model.login;

import java.util.HashMap;
import java.util.Map;

/**
 * A login with account name and password: body {"username", "password"}.
 */
public class PasswordLoginParams extends LoginParams {
    public final String username;
    public final String password;

    public PasswordLoginParams(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Provider getProvider() {
        return Provider.BASIC;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is made on each call, and a null username or password is stored as a null
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    /**
     * Leaves the password out, as this is logged.
     */
    @Override
    public String toString() {
        return "PasswordLoginParams{username='" + username + "'} " + super.toString();
    }
}
