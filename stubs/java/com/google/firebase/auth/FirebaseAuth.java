package com.google.firebase.auth;

/** Stand-in for Firebase Authentication: keeps the user signed in with a verified phone number. */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Signs in the number that the credential verifies; a wrong code gives null. */
    public FirebaseUser signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.phoneNumberOf(credential);
        if (phoneNumber == null) {
            return null;
        }
        currentUser = new FirebaseUser(phoneNumber);
        return currentUser;
    }
}
