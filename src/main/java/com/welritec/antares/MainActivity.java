package com.welritec.antares;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.welritec.antares.databinding.ActivityMainBinding;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Start screen: loads the category tables and the ad list from the backend. The drawer switches
 * between all ads and the signed-in user's own ads.
 */
public class MainActivity extends AppCompatActivity {

    private static final String BACKEND = "https://classifieds.example/backend/";
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACTS = 0;
    /** The signed-in Google account, its id and token, null with nobody signed in; every screen reads these. */
    public static GoogleSignInAccount account;
    public static String googleid;
    public static String googletoken;
    /** Category tables: category1 rows [id, label], category2 rows [id, parent position, label]. */
    public static JSONArray category1resultfor;
    public static JSONArray category2resultfor;
    private ActivityMainBinding binding;
    private ActionBarDrawerToggle toggle;
    private RecyclerViewAdapter adapter;
    private boolean myads = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens fetch from the backend on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(item -> {
            binding.drawerLayout.closeDrawers();
            if (item.getItemId() == R.id.nav_my && account == null) {
                startActivity(new Intent(this, LoginActivity.class));
                return false;
            }
            showAds(item.getItemId() == R.id.nav_my);
            return true;
        });

        account = GoogleSignIn.getLastSignedInAccount();
        if (account != null) {
            googleid = account.getId();
            googletoken = account.getIdToken();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            PhonesList.readContacts(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_PERMISSION_READ_CONTACTS);
        }
        category1resultfor = new ReceiveData().Receiver(BACKEND + "category1.php", "");
        category2resultfor = new ReceiveData().Receiver(BACKEND + "category2.php", "");
        showAds(false);
    }

    /**
     * Loads the public ads, or the user's own with myads, within the date limit of Settings, and
     * shows them. Each row holds the adapter's sixteen columns in its constructor's order.
     */
    private void showAds(boolean own) {
        myads = own;
        setTitle(own ? "Мои объявления" : "Объявления");
        String datelimit = getSharedPreferences(Settings.APP_PREFERENCES, MODE_PRIVATE).getString(Settings.APP_PREFERENCES_ADSDATELIMIT, "4");
        JSONArray rows = new ReceiveData().Receiver(BACKEND + "receive_ads.php", "uid=" + googleid
                + "&googletoken=" + googletoken + "&datelimit=" + datelimit + "&myads=" + (own ? 1 : 0));
        ArrayList<ArrayList<String>> columns = new ArrayList<>();
        for (int c = 0; c < 16; c++) {
            columns.add(new ArrayList<>());
            for (int i = 0; rows != null && i < rows.length(); i++) {
                columns.get(c).add(rows.optJSONArray(i).optString(c));
            }
        }
        adapter = new RecyclerViewAdapter(this, columns.get(0), columns.get(1), columns.get(2), columns.get(3),
                columns.get(4), columns.get(5), columns.get(6), columns.get(7), columns.get(8), columns.get(9),
                columns.get(10), columns.get(11), columns.get(12), columns.get(13), columns.get(14), columns.get(15), own);
        binding.appBarMain.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PhonesList.readContacts(this);
            showAds(myads);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_help:
                startActivity(new Intent(this, Help.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, Settings.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
