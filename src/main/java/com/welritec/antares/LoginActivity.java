package com.welritec.antares;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.snackbar.Snackbar;
import com.welritec.antares.databinding.ActivityLoginActvityBinding;

/**
 * Google sign-in, once the placement rules are accepted. The account goes to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private static final int RC_SIGN_IN = 9001;
    private ActivityLoginActvityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginActvityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("Вход");
        binding.link1.setOnClickListener(v -> startActivity(new Intent(this, Rules.class)));
        binding.link2.setOnClickListener(v -> startActivity(new Intent(this, Help.class)));
        binding.signInButton.setOnClickListener(v -> {
            if (binding.rulescheckBox.isChecked()) {
                startActivityForResult(GoogleSignIn.getSignInIntent(), RC_SIGN_IN);
            } else {
                Snackbar.make(binding.getRoot(), "Примите правила размещения", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            GoogleSignInAccount signedIn = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (signedIn != null) {
                MainActivity.account = signedIn;
                MainActivity.googleid = signedIn.getId();
                MainActivity.googletoken = signedIn.getIdToken();
                binding.email.setText(signedIn.getEmail());
                finish();
            }
        }
    }
}
