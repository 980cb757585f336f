package com.google.firebase.auth;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's phone verification: no SMS service is at hand, so the code
 * "sent" to the number is written to the log under the tag FirebaseAuth.
 */
public class PhoneAuthProvider {
    private static final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, code sent}
    private static final Map<String, String[]> sent = new HashMap<>();

    /** Sends a six-digit code to the number and returns the id of this verification. */
    public static String verifyPhoneNumber(String phoneNumber) {
        String code = String.format("%06d", random.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        sent.put(verificationId, new String[]{phoneNumber, code});
        Log.i("FirebaseAuth", "SMS to " + phoneNumber + ": " + code);
        return verificationId;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The verified number, or null when the code is not the one sent. */
    static String phoneNumberOf(PhoneAuthCredential credential) {
        String[] verification = sent.get(credential.verificationId);
        return verification != null && verification[1].equals(credential.smsCode) ? verification[0] : null;
    }
}
