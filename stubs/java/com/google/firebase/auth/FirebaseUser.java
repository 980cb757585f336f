package com.google.firebase.auth;

/** Stand-in for Firebase Authentication: a user signed in with a verified phone number. */
public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
