package com.welritec.antares;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

/**
 * Verifies the "phonenumber" extra by SMS code and signs the Firebase user in with it, then
 * returns to Settings.
 */
public class VerifyPhoneActivity extends AppCompatActivity {

    private String verificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        setTitle("Подтверждение номера");
        String phonenumber = getIntent().getStringExtra("phonenumber");
        ((TextView) findViewById(R.id.verify_phone)).setText(phonenumber);
        verificationId = PhoneAuthProvider.verifyPhoneNumber(phonenumber);
        findViewById(R.id.verify_button).setOnClickListener(v -> {
            String code = ((EditText) findViewById(R.id.verify_code)).getText().toString();
            if (FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code)) == null) {
                Snackbar.make(findViewById(android.R.id.content), "Неверный код", Snackbar.LENGTH_LONG).show();
                return;
            }
            // The verified number becomes the saved one, without its "+7", as Settings keeps it.
            getSharedPreferences(Settings.APP_PREFERENCES, MODE_PRIVATE).edit()
                    .putString(Settings.APP_PREFERENCES_USERPHONE, phonenumber.substring(2)).apply();
            Toast.makeText(this, "Номер подтверждён", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Settings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
