/*
 * Static wrappers that pass the stream, and the password when one is given, straight to
 * cryptacular's KeyPairUtil and return its key unchanged.
 */
package org.lanbeto.util;

import java.io.InputStream;
import java.security.PrivateKey;

/**
 * Reads private keys (PEM or DER, PKCS#8 or OpenSSL form) through cryptacular.
 */
public class KeyPairUtil {

    public static PrivateKey readPrivateKey(InputStream in) {
        // Nothing is caught here, so any failure to read or parse the key reaches the caller as
        // cryptacular raised it.
        return org.cryptacular.util.KeyPairUtil.readPrivateKey(in);
    }

    /**
     * Reads a key encrypted with the given password.
     */
    public static PrivateKey readPrivateKey(InputStream in, char[] password) {
        return org.cryptacular.util.KeyPairUtil.readPrivateKey(in, password);
    }
}
