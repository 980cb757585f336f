/*
 * Drives MainActivity under Robolectric against the backend that Host starts. It checks the public
 * ad list with its contact names and free mark, the date limit and the search filter, the
 * signed-in user's own ads and the editor they open, and the move to login when nobody is signed
 * in. Each test begins with Host.reset, so no sign-in, phone or contacts carry over from the test
 * before. Tests that need a user call Host.signIn before the app starts.
 */
package com.welritec.antares;

import static com.welritec.antares.Host.names;
import static com.welritec.antares.Host.row;
import static com.welritec.antares.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A 2000dp-tall screen lets the RecyclerView lay out every row at once, because Host.rows reads
 * only the list's attached children; on a shorter screen names() would miss rows below the fold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The first call also starts the backend process and waits until port 443 accepts, so the
        // first test of the run is the slow one.
        Host.reset();
    }

    @Test
    public void startShowsTheBackendAdsWithContactNamesAndTheFreeMark() {
        // Grants READ_CONTACTS and registers a provider that answers every query with this one
        // name and number; the bike's row is expected to show the name, while the phone's row is
        // expected to stay empty.
        Host.Provider.contact("Иван Петров", "+7 901 123-45-67");
        MainActivity main = Host.startApp();

        View bike = row(main, "Велосипед горный Stels");
        assertEquals("Транспорт", text(bike, R.id.ad_cat1));
        assertEquals("Велосипеды", text(bike, R.id.ad_cat2));
        assertEquals("Иван Петров", text(bike, R.id.usercontact));
        // A priced ad keeps the free mark INVISIBLE, not GONE, so the row layout keeps its space.
        assertEquals(View.INVISIBLE, bike.findViewById(R.id.adfree).getVisibility());
        View phone = row(main, "Телефон Nokia 3310");
        assertEquals(View.VISIBLE, phone.findViewById(R.id.adfree).getVisibility());
        assertEquals("", text(phone, R.id.usercontact));
        // The default date limit is a year: an ad of 100 days shows, one of 500 days does not.
        assertTrue(names(main).contains("Диван угловой"));
        assertFalse(names(main).contains("Сервиз фарфоровый"));
        // The inactive ad shows only in its owner's list.
        assertFalse(names(main).contains("Утюг паровой"));
    }

    @Test
    public void dateLimitOfOneMonthLeavesOutOlderAds() {
        // "0" is the first and shortest date limit, one month.
        RuntimeEnvironment.getApplication().getSharedPreferences(Settings.APP_PREFERENCES, 0).edit()
                .putString(Settings.APP_PREFERENCES_ADSDATELIMIT, "0").commit();
        MainActivity main = Host.startApp();

        assertTrue(names(main).contains("Стол дубовый обеденный"));
        assertFalse(names(main).contains("Диван угловой"));
    }

    @Test
    public void searchNarrowsTheListAndAnEmptySearchBringsAllBack() throws Exception {
        MainActivity main = Host.startApp();
        // Counted before searching so that the emptied query can be checked to restore exactly
        // this many rows.
        int all = Host.rows(main).size();
        SearchView search = (SearchView) Host.menu(main).findItem(R.id.action_search).getActionView();

        // An upper-case query against a mixed-case name: the filter is expected to ignore case.
        // Passing false types the text without submitting, so filtering must follow the text
        // change alone; Host.until keeps idling because the new rows may arrive later.
        search.setQuery("ВЕЛОСИПЕД", false);
        Host.until(() -> Host.rows(main).size() == 1);
        assertEquals(List.of("Велосипед горный Stels"), names(main));

        search.setQuery("", false);
        Host.until(() -> Host.rows(main).size() == all);
    }

    @Test
    public void myAdsListsOnlyTheUsersAdsAndATapOpensTheEditor() {
        Host.signIn();
        MainActivity main = Host.myAds();

        List<String> names = names(main);
        assertTrue(names.contains("Утюг паровой"));
        assertFalse(names.contains("Велосипед горный Stels"));
        // The list must hold exactly as many rows as receive_ads.php returns with myads=1, read
        // directly through Host.ownAds.
        assertEquals(Host.ownAds().length(), names.size());

        row(main, "Утюг паровой").performClick();
        // Only the started intent is read; the editor itself is not built, so its extras are all
        // this test checks.
        Intent edit = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EditUserItemAd.class.getName(), edit.getComponent().getClassName());
        assertEquals("13", edit.getStringExtra("adid"));
        assertEquals("Утюг паровой", edit.getStringExtra("short_name"));
    }

    @Test
    public void aSearchInMyAdsThenATapOpensTheEditorForThatAd() throws Exception {
        Host.signIn();
        MainActivity main = Host.myAds();
        SearchView search = (SearchView) Host.menu(main).findItem(R.id.action_search).getActionView();

        // A tap on a filtered list must still send this ad's adid and name, not those of the row
        // that held the same position before filtering.
        search.setQuery("утюг", false);
        Host.until(() -> Host.rows(main).size() == 1);
        row(main, "Утюг паровой").performClick();

        Intent edit = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("13", edit.getStringExtra("adid"));
        assertEquals("Утюг паровой", edit.getStringExtra("short_name"));
    }

    @Test
    public void myAdsWithoutSignInOpensLogin() {
        // Picks "my ads" directly instead of through Host.myAds, with nobody signed in.
        MainActivity main = Host.startApp();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my, 0);

        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The login screen is started instead, and no account is set on the way.
        assertNull(MainActivity.account);
    }
}
