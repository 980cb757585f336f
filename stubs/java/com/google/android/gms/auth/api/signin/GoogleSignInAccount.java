package com.google.android.gms.auth.api.signin;

import java.util.UUID;

/** Stand-in for Google sign-in: a signed-in account with a fresh ID token. */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken = UUID.randomUUID().toString();

    GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
