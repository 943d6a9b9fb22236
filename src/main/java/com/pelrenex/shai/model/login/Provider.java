/*
 * TokenLoginParams parcels the ordinal, so reordering these constants changes how parcelled
 * providers decode.
 */
package com.pelrenex.shai.model.login;

/**
 * Who vouches for a login. The lower-case name is the provider segment of the CAS paths
 * ("basic/login", "facebook/login", "social/google/details"...).
 */
public enum Provider {
    BASIC,
    FACEBOOK,
    GOOGLE
}
