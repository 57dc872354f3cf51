/*
 * Stand-in for Google Play services' GoogleSignInOptions. Like the service, requestIdToken refuses
 * an empty server client id with an IllegalArgumentException.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("serverClientId is empty");
            }
            return this;
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        /**
         * The result keeps none of the requests made on the builder; the real options keep them.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
