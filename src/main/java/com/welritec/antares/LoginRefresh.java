package com.welritec.antares;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Refreshes the Google sign-in silently before a request to the backend.
 */
public class LoginRefresh {

    /** Keeps the refreshed account in MainActivity.account and returns its id, "" with nobody signed in. */
    public String loginRefresh() {
        GoogleSignInAccount refreshed = GoogleSignIn.silentSignIn();
        if (refreshed == null) {
            return "";
        }
        MainActivity.account = refreshed;
        return refreshed.getId();
    }
}
