/*
 * Stand-in for the Facebook SDK's AccessToken. There is no current token unless a test makes one
 * and sets it (setCurrentAccessToken) or hands it to LoginManager.setNextResult; LoginManager.logOut
 * clears it.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final long expiresAtMillis;

    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only sets the field; the SDK also caches and broadcasts it.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
