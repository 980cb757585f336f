package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google sign-in, whose service can't be had here. The device holds one Google
 * account; the sign-in intent plays the account picker and carries that account, which its answer
 * signs in. Each sign-in and silent refresh issues a new ID token for the same account id.
 */
public final class GoogleSignIn {
    public static final String ACCOUNT_ID = "104729384756102938475";
    public static final String ACCOUNT_EMAIL = "seller@example.com";
    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("id", ACCOUNT_ID)
                .putExtra("email", ACCOUNT_EMAIL);
    }

    /** Signs in the account chosen in the picker's answer; null when nothing was chosen. */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return null;
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"));
        return signedIn;
    }

    public static GoogleSignInAccount getLastSignedInAccount() {
        return signedIn;
    }

    /** Refreshes the signed-in account's token; null when nobody is signed in. */
    public static GoogleSignInAccount silentSignIn() {
        if (signedIn != null) {
            signedIn = new GoogleSignInAccount(signedIn.getId(), signedIn.getEmail());
        }
        return signedIn;
    }

    public static void revokeAccess() {
        signedIn = null;
    }
}
