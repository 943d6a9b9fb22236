// Stand-in for Google Play services' GoogleSignInOptions: what a Google sign-in asks for; the stand-in sign-in always hands back an id token.
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for. Google's sign-in service is not rebuilt: its stand-in hands back an id
 * token whatever is asked for.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /**
         * The client id is ignored here; Google issues the id token for that client.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
