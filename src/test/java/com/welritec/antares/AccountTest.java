package com.welritec.antares;

import static com.welritec.antares.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void signInWithTheRulesAcceptedSetsTheAccount() {
        LoginActivity login = login();
        login.<android.widget.CheckBox>findViewById(R.id.rulescheckBox).setChecked(true);
        login.findViewById(R.id.sign_in_button).performClick();

        // Google's account picker answers with the chosen account.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, picker);
        assertEquals(Host.UID, MainActivity.googleid);
        assertEquals(MainActivity.account.getIdToken(), MainActivity.googletoken);
        assertEquals("seller@example.com", text(login, R.id.email));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInWithoutTheRulesAsksForThem() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.sign_in_button).performClick();

        assertEquals("Примите правила размещения", Host.snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertNull(MainActivity.account);
    }

    @Test
    public void loginRefreshRenewsTheTokenAndGivesTheId() {
        assertEquals("", new LoginRefresh().loginRefresh());
        Host.signIn();
        Host.startApp();
        String token = MainActivity.googletoken;

        assertEquals(Host.UID, new LoginRefresh().loginRefresh());
        assertNotEquals(token, MainActivity.account.getIdToken());
    }

    @Test
    public void theLinksOpenTheRulesAndHelpPagesAndUpGoesBack() {
        LoginActivity login = login();
        login.findViewById(R.id.link1).performClick();
        Rules rules = Host.next(login, Rules.class);
        assertEquals("https://classifieds.example/content/payload/rules.php",
                shadowOf((WebView) rules.findViewById(R.id.rulesweb)).getLastLoadedUrl());
        shadowOf(rules).clickMenuItem(android.R.id.home);
        assertTrue(rules.isFinishing());

        login.findViewById(R.id.link2).performClick();
        Help help = Host.next(login, Help.class);
        assertEquals("https://classifieds.example/content/payload/help.php",
                shadowOf((WebView) help.findViewById(R.id.rulesweb)).getLastLoadedUrl());
    }

    @Test
    public void settingsAreSavedAndLeavingSetsTheMessageTopics() {
        Host.signIn();
        Host.startApp();
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        MaskedEditText phone = settings.findViewById(R.id.user_phone_input);

        phone.setText("");
        phone.append("9161234567");
        assertEquals("+7 (916) 123-45-67", phone.getText().toString());
        assertEquals("9161234567", phone.getRawText());
        settings.<Spinner>findViewById(R.id.ad_date_lim).setSelection(2);
        settings.<Switch>findViewById(R.id.settings_group_switch).setChecked(false);
        Host.idle();
        controller.pause().stop().destroy();

        SharedPreferences saved = settings.getSharedPreferences(Settings.APP_PREFERENCES, 0);
        assertEquals("9161234567", saved.getString(Settings.APP_PREFERENCES_USERPHONE, null));
        assertEquals("2", saved.getString(Settings.APP_PREFERENCES_ADSDATELIMIT, null));
        assertEquals("false", saved.getString(Settings.APP_PREFERENCES_GROUP_MSG, null));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("9161234567"));
        assertTrue(!FirebaseMessaging.getInstance().getTopics().contains(FirebaseUserSettings.GROUP_TOPIC));
    }

    @Test
    public void revokeSignsOutOfGoogle() {
        Host.signIn();
        Host.startApp();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        settings.findViewById(R.id.settings_revoke).performClick();
        assertNull(MainActivity.account);
        assertEquals("", new LoginRefresh().loginRefresh());
    }

    private static VerifyPhoneActivity verifyFromSettings(Settings settings) {
        settings.<MaskedEditText>findViewById(R.id.user_phone_input).setText("9161234567");
        settings.findViewById(R.id.settings_phone_verify).performClick();
        Host.confirm();
        VerifyPhoneActivity verify = Host.next(settings, VerifyPhoneActivity.class);
        assertEquals("+79161234567", verify.getIntent().getStringExtra("phonenumber"));
        return verify;
    }

    @Test
    public void theSmsCodeVerifiesThePhoneAndSettingsShowIt() {
        Host.signIn();
        Host.startApp();
        VerifyPhoneActivity verify = verifyFromSettings(Robolectric.buildActivity(Settings.class).setup().get());

        verify.<EditText>findViewById(R.id.verify_code).setText(Host.smsCode());
        verify.findViewById(R.id.verify_button).performClick();
        assertEquals("+79161234567", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        Settings settings = Host.next(verify, Settings.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.phone_chek).getVisibility());
        assertEquals("Отключить номер", settings.<Button>findViewById(R.id.settings_phone_verify).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Host.signIn();
        Host.startApp();
        VerifyPhoneActivity verify = verifyFromSettings(Robolectric.buildActivity(Settings.class).setup().get());
        String code = Host.smsCode();

        verify.<EditText>findViewById(R.id.verify_code).setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        verify.findViewById(R.id.verify_button).performClick();
        assertEquals("Неверный код", Host.snackbar(verify));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
