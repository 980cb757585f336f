/*
 * Settings screen for a signed-in account. It restores the saved phone digits, the ad date-limit
 * choice and two message switches from the private preferences file, then writes changes back.
 * Without a MainActivity account, onCreate only opens LoginActivity and builds no interface, and
 * onDestroy detects this by a null userphone. Each edit of the phone field reruns phonecheck
 * against the Firebase user's phone, and the verify button either signs that user out or hands
 * "+7" plus the digits to VerifyPhoneActivity. Spinner and switch changes are saved at once, while
 * the phone digits are saved and FirebaseUserSettings is run only in onDestroy.
 */
package com.welritec.antares;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.jetbrains.annotations.NotNull;

public class Settings extends AppCompatActivity   {

    /**
     * One preference file holds all keys below: the phone as raw digits, the date limit as a
     * spinner position string such as "4", and each switch as "true" or "false".
     */
    public static final String APP_PREFERENCES = "antares_settings";
    public static final String APP_PREFERENCES_USERPHONE = "settings_userphone1";
    public static final String APP_PREFERENCES_ADSDATELIMIT = "ads_date_limit";
    public static final String APP_PREFERENCES_GROUP_MSG = "firebase_group_msg";
    public static final String APP_PREFERENCES_IND_MSG = "firebase_ind_msg";
    private FirebaseAuth mAuth;
    private MaskedEditText userphone;
    /**
     * Raw digits without the "+7" prefix; phonecheck adds the prefix before comparing.
     */
    private String savedphone;
    /**
     * Phone number of the Firebase user read once in onCreate; it is not refreshed after sign-out.
     */
    private String authphone;
    Button veryfybutton;
    Button revoketoken;
    private String phone_1_in;
    SharedPreferences mSettings;
    FirebaseUser currentUser;
    public Switch fbgroupmsg;
    public Switch fbindmsg;
    /**
     * Mirror the last switch state written to preferences; only the change listeners set them.
     */
    private boolean fbgroupmsgpos = true;
    private boolean fbindmsgpos = true;


    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MainActivity.account is a static field; it is cleared by the revoke button below, so a
        // later visit is redirected here.
        if (MainActivity.account == null) {
            startActivity(new Intent(this, LoginActivity.class));

        } else {
            mAuth = FirebaseAuth.getInstance();
            currentUser = mAuth.getCurrentUser();
            if (currentUser != null) {
                authphone = currentUser.getPhoneNumber();
            } else {
                authphone = "9011111111";
            } //невозможный номер телефона для новичка

            // Reached only with an account, so every view field and mSettings are set only on this
            // path.
            makeItemInterface();
        }
    }

    private void makeItemInterface() {
        setContentView(R.layout.activity_settings);
        setTitle("Настройки");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userphone = findViewById(R.id.user_phone_input);
        veryfybutton = findViewById(R.id.settings_phone_verify);
        revoketoken = findViewById(R.id.settings_revoke);

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        savedphone = mSettings.getString(APP_PREFERENCES_USERPHONE, "");

        // On first run the key is absent, the field stays empty and savedphone is "".
        if (mSettings.contains(APP_PREFERENCES_USERPHONE)) userphone.setText(savedphone);

        // Sets the button label and checkmark for the restored number before any typing happens.
        phonecheck();

        userphone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so phonecheck can restore the
                // verified state that onTextChanged just cleared, e.g. when the typed digits again
                // match the account phone.
                savedphone = userphone.getRawText();
                phonecheck();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {  }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                veryfybutton.setText("Авторизовать");  // сброс кнопки "Авторизовать/Отключить" в момент печати номера
                // GONE while typing, whereas sign-out below uses INVISIBLE.
                findViewById(R.id.phone_chek).setVisibility(View.GONE);
            }
        });

        // The array index is the value stored under APP_PREFERENCES_ADSDATELIMIT, e.g. "last 3
        // months" is index 2 and is saved as "2".
        String[] periods = {"последний 1 месяц","последние 2 месяца","последние 3 месяца","последние 6 месяцев", "последний год", "все время"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, periods);
// Определяем разметку для использования при выборе элемента
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Применяем адаптер к элементу spinner
        Spinner spin = findViewById(R.id.ad_date_lim);
        spin.setAdapter(adapter);
        spin.setSelection(4); // Значение по умолчанию = год
        // A stored value is parsed back to a position; without one, position 4 (the year entry) is
        // kept.
        if (mSettings.contains(APP_PREFERENCES_ADSDATELIMIT)) spin.setSelection(Integer.parseInt(mSettings.getString(APP_PREFERENCES_ADSDATELIMIT, "3")));
        else spin.setSelection(4);

        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                SharedPreferences.Editor editor = mSettings.edit();
                // Every selection is written immediately, as the position turned into a string.
                editor.putString(APP_PREFERENCES_ADSDATELIMIT, String.valueOf(selectedItemPosition));
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        };

        spin.setOnItemSelectedListener(itemSelectedListener);

        revoketoken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static sign-in fields in MainActivity so that the next onCreate opens
                // LoginActivity.
                GoogleSignIn.revokeAccess();
                MainActivity.account = null;
                MainActivity.googleid = null;
                MainActivity.googletoken = null;
            }
        });

        veryfybutton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // пользователь авторизован - снимаем авторизацию
            if(currentUser != null) {
                FirebaseAuth.getInstance().signOut();
                // Rereads the user after signOut; the label and checkmark change only if that
                // returns null.
                currentUser = mAuth.getCurrentUser();
                if (currentUser == null) {
                    veryfybutton.setText("Авторизовать");
                    findViewById(R.id.phone_chek).setVisibility(View.INVISIBLE);
                }
            } else {
               // No signed-in user: a dialog asks before leaving for phone verification.
               requestVerification(); //иначе запрашиваем подтверждение номера
            }
            }
        });

    // Runs last, after mSettings is set, because firebaseSettings reads the stored switch states.
    firebaseSettings();
    }

    public void firebaseSettings() {

        fbgroupmsg =  findViewById(R.id.settings_group_switch);
        fbindmsg =  findViewById(R.id.settings_individual_switch);
        // Both switches default to on and are overridden only when a stored value exists.
        fbgroupmsg.setChecked(true);
        fbindmsg.setChecked(true);

            if (mSettings.contains(APP_PREFERENCES_GROUP_MSG)) {
                fbgroupmsg.setChecked(Boolean.parseBoolean(mSettings.getString(APP_PREFERENCES_GROUP_MSG, "true")));
            }
            if (mSettings.contains(APP_PREFERENCES_IND_MSG)) {
                fbindmsg.setChecked(Boolean.parseBoolean(mSettings.getString(APP_PREFERENCES_IND_MSG, "true")));
            }
        // Listeners are attached after the restore, so restoring the stored state does not write
        // it back.
        fbgroupmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fbgroupmsgpos = true;
                } else {
                    fbgroupmsgpos = false;
                }
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putString(APP_PREFERENCES_GROUP_MSG, String.valueOf(fbgroupmsgpos));
                editor.apply();
            }
        });
        fbindmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fbindmsgpos = true;
                } else {
                    fbindmsgpos = false;
                }
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putString(APP_PREFERENCES_IND_MSG, String.valueOf(fbindmsgpos));
                editor.apply();
            }
        });
    }

    /**
     * Shows the verified state only when a user is signed in and their phone equals "+7" plus the
     * raw digits. Raw digits D give "+7D". A user without a phone number has a null authphone,
     * which equals nothing.
     */
    public void phonecheck() {
            if (currentUser !=null & ("+7"+savedphone).equals(authphone)) {
                veryfybutton.setText("Отключить номер");
                findViewById(R.id.phone_chek).setVisibility(View.VISIBLE);
            } else {
                // The checkmark is not hidden here; during typing onTextChanged has already hidden
                // it.
                veryfybutton.setText("Авторизовать");
            }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull @NotNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no menu item is passed further; only Home closes the
        // screen.
        return true;
    }


    private void requestVerification() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Вы будете перенаправлены в службу авторизации мобильных номеров Google Firebase.")
                    .setTitle("Подтверждение номера");
            builder.setCancelable(true);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The number is rebuilt from the field at click time, e.g. raw digits
                            // 1234567890 give "+71234567890" as the "phonenumber" extra.
                            phone_1_in = userphone.getRawText();
                            String phone1 = "+7" + phone_1_in;
                            Intent registerIntent = new Intent(getApplicationContext(), VerifyPhoneActivity.class);
                            registerIntent.putExtra("phonenumber", phone1);
                            startActivity(registerIntent);
                        }
                    });
        builder.setNegativeButton("Отмена",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog and leaves the field and sign-in state
                        // unchanged.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // интерфейс не создавался, если пользователь не вошёл
        if (userphone == null) return;
        // The phone digits are persisted only here, so typing is saved when the activity is
        // destroyed, not as it happens.
        phone_1_in = userphone.getRawText();
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(APP_PREFERENCES_USERPHONE, phone_1_in);
        editor.apply();
        // Both setup calls get this activity as context after the switches' values are already in
        // preferences.
        FirebaseUserSettings fbsettings = new FirebaseUserSettings();
        fbsettings.userIndSetup(this);
        fbsettings.userGroupSetup(this);
        Log.v("Save Settings", phone_1_in);
        Toast.makeText(this, "Настройки сохранены", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBackPressed() {
        // Closes the screen with finish, the same as the Home button.
        finish();
    }
}
