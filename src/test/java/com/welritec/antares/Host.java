package com.welritec.antares;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part for the tests and the launcher: starts the backend stand-in of stubs/backend
 * once for this JVM, starts the app, and reads what its screens show.
 */
final class Host {

    static final String UID = GoogleSignIn.ACCOUNT_ID;

    private Host() {
    }

    static void startBackend() throws Exception {
        if (System.getProperty("stub.backend.started") != null) {
            return;
        }
        System.setProperty("stub.backend.started", "true");
        Process backend = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/backend/Backend.java", System.getProperty("backend.dir"))
                .redirectErrorStream(true).redirectOutput(Path.of(System.getProperty("backend.dir"), "backend.log").toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        System.setProperty("stub.backend.pid", String.valueOf(backend.pid()));
        for (int i = 0; i < 150; i++) {
            try (Socket socket = new Socket("localhost", 443)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("the backend stand-in did not start");
    }

    /** Nobody signed in, no verified phone, no contacts. */
    static void reset() throws Exception {
        startBackend();
        GoogleSignIn.revokeAccess();
        MainActivity.account = null;
        MainActivity.googleid = null;
        MainActivity.googletoken = null;
        FirebaseAuth.getInstance().signOut();
        PhonesList.contactsArray.clear();
    }

    static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the app and picks "my ads" in the drawer. */
    static MainActivity myAds() {
        MainActivity main = startApp();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my, 0);
        idle();
        return main;
    }

    /** Google's account picker answers the sign-in intent with the device's account. */
    static void signIn() {
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.getSignInIntent());
    }

    /** Verifies the phone "+7" + digits with the code that the stand-in's SMS carries, and saves it. */
    static void verifyPhone(String digits) {
        String verificationId = PhoneAuthProvider.verifyPhoneNumber("+7" + digits);
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId, smsCode()));
        RuntimeEnvironment.getApplication().getSharedPreferences(Settings.APP_PREFERENCES, 0).edit()
                .putString(Settings.APP_PREFERENCES_USERPHONE, digits).commit();
    }

    static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuth");
        String text = sms.get(sms.size() - 1).msg;
        return text.substring(text.length() - 6);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, for work that the app does on other threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** A slow network: the backend stops answering for this long, then answers what waited. */
    static void stall(Duration time) throws Exception {
        String pid = System.getProperty("stub.backend.pid");
        new ProcessBuilder("kill", "-STOP", pid).start().waitFor();
        new Thread(() -> {
            try {
                Thread.sleep(time.toMillis());
                new ProcessBuilder("kill", "-CONT", pid).start().waitFor();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    static List<View> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.app_bar_main);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (View row : rows(main)) {
            names.add(text(row, R.id.short_name));
        }
        return names;
    }

    static View row(MainActivity main, String shortName) {
        for (View row : rows(main)) {
            if (text(row, R.id.short_name).equals(shortName)) {
                return row;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps OK in the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The Snackbar shown last, once the one before it has gone, waiting for one that a worker thread shows. */
    static String snackbar(Activity activity) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
            Thread.sleep(100);
        }
        return null;
    }

    static Menu menu(Activity activity) {
        idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** Builds the activity that the given one started last, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) {
            // A permission request that the start made, answered by nobody here.
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** Taps the row of this ad in the list and opens the screen that it starts. */
    static <T extends Activity> T open(MainActivity main, String shortName, Class<T> type) {
        row(main, shortName).performClick();
        return next(main, type);
    }

    /** The user's own ads as the backend lists them, each row in RecyclerViewAdapter's order. */
    static JSONArray ownAds() {
        return new ReceiveData().Receiver("https://classifieds.example/backend/receive_ads.php",
                "uid=" + UID + "&googletoken=t&datelimit=5&myads=1");
    }

    /** The row of one ad among the user's own, or null. */
    static JSONArray ownAd(String adid) {
        JSONArray ads = ownAds();
        for (int i = 0; i < ads.length(); i++) {
            if (ads.optJSONArray(i).optString(0).equals(adid)) {
                return ads.optJSONArray(i);
            }
        }
        return null;
    }

    /** Answers every query with one row; registered for the contacts and the media store. */
    public static class Provider extends ContentProvider {
        static final Map<String, String> row = new HashMap<>();

        /** Serves one row of column, value pairs under the authority. */
        static void serve(String authority, String... columnsAndValues) {
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                row.put(columnsAndValues[i], columnsAndValues[i + 1]);
            }
            Robolectric.setupContentProvider(Provider.class, authority);
        }

        static void contact(String name, String phone) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            serve(android.provider.ContactsContract.AUTHORITY, android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    name, android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
