// Stand-in for Firebase Authentication's credential (not served by any registry): the provider
// and the token that it issued.
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
