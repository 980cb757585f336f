/*
 * Opens single ads from the main list in OpenPublicAd and checks what that screen shows and does.
 * It covers price grouping and the free label, the image slider and its full-screen view, the dial
 * intent, and favourites kept in shared preferences. It also covers hiding and complaining through
 * the backend, including a refusal, a missing sign-in and a stalled network. Host.open taps the
 * row and builds the activity that the tap started. Backend results are read from the Snackbar
 * that Host.snackbar waits for.
 */
package com.welritec.antares;

import static com.welritec.antares.Host.names;
import static com.welritec.antares.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.denzcoskun.imageslider.ImageSlider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OpenPublicAdTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * Starts a fresh MainActivity on each call, so the list is fetched again from the backend's
     * current state.
     */
    private static OpenPublicAd open(String shortName) {
        return Host.open(Host.startApp(), shortName, OpenPublicAd.class);
    }

    @Test
    public void aTappedRowOpensTheAdWithGroupedPrice() {
        OpenPublicAd ad = open("Стол дубовый обеденный");

        assertEquals("Стол дубовый обеденный", text(ad, R.id.short_description));
        assertTrue(text(ad, R.id.full_descriprion).startsWith("Обеденный стол из массива дуба"));
        // The price is expected grouped in threes with commas, as in 1,250,000.
        assertEquals("1,250,000", text(ad, R.id.adprice));
        assertEquals("USD", text(ad, R.id.adcurrency));
        // An ad with no photo leaves the slider with no slides at all.
        assertEquals(0, ((ViewGroup) ad.findViewById(R.id.image_slider)).getChildCount());
    }

    @Test
    public void aFreeAdSaysSoAndHidesTheCurrency() {
        OpenPublicAd ad = open("Телефон Nokia 3310");

        assertEquals("БЕСПЛАТНО!", text(ad, R.id.adprice));
        // GONE rather than INVISIBLE, so the free label is not followed by an empty currency gap.
        assertEquals(View.GONE, ad.findViewById(R.id.adcurrency).getVisibility());
    }

    @Test
    public void aTappedSlideOpensTheImageFullScreenAndUpGoesBack() {
        OpenPublicAd ad = open("Велосипед горный Stels");
        ImageSlider slider = ad.findViewById(R.id.image_slider);
        // One photo gives exactly one slide to tap.
        assertEquals(1, slider.getChildCount());

        slider.getChildAt(0).performClick();
        FullScreen full = Host.next(ad, FullScreen.class);
        // The image URL is the backend host, then /backend/usersfiles/, a folder, and the file
        // name; the backend serves files under exactly that path.
        assertEquals("https://classifieds.example/backend/usersfiles/1/bike.png",
                full.getIntent().getStringExtra("full_image_url"));
        // The home item acts as Up and finishes FullScreen instead of starting another activity.
        shadowOf(full).clickMenuItem(android.R.id.home);
        assertTrue(full.isFinishing());
    }

    @Test
    public void callOpensTheDialerWithTheAdsPhone() {
        OpenPublicAd ad = open("Велосипед горный Stels");

        ad.findViewById(R.id.cont_floating).performClick();
        Intent dial = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The call goes out as ACTION_VIEW on a tel: URI carrying the ad's number without spaces
        // or dashes; only the intent is checked, and nothing is dialled.
        assertEquals("tel:+79011234567", dial.getDataString());
    }

    @Test
    public void theStarAddsTheAdToFavouritesAndRemovesItAgain() {
        OpenPublicAd ad = open("Самокат детский");
        ImageView star = ad.findViewById(R.id.star_fav);
        // getCreatedFromResId tells which mipmap the star was last set from, since the drawables
        // themselves can't be compared.
        assertEquals(R.mipmap.ic_faw_off, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        assertEquals(R.mipmap.ic_faw_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Favourites are kept as indexed keys fav_array_<i>, so the first one lands at index 0 and
        // holds the ad's id.
        assertEquals("10", ad.getSharedPreferences(Settings.APP_PREFERENCES, 0).getString("fav_array_0", null));

        star.performClick();
        assertEquals(R.mipmap.ic_faw_off, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Removing the only favourite writes a size of 0; the -1 default would show that the key
        // was never written.
        assertEquals(0, ad.getSharedPreferences(Settings.APP_PREFERENCES, 0).getInt("fav_array_size", -1));
    }

    @Test
    public void hideAfterConfirmingRemovesTheAdFromTheNextStart() throws Exception {
        Host.signIn();
        OpenPublicAd ad = open("Микроволновка Samsung");

        // Host.menu idles first, so the options menu exists before its item is fired.
        Host.menu(ad).performIdentifierAction(R.id.action_hide, 0);
        // Taps OK on the confirmation dialog that the hide item opened.
        Host.confirm();
        assertEquals("Операция успешно завершена. Обновите список объявлений.", Host.snackbar(ad));
        // A new start fetches the list again, and the hidden ad must be absent for this uid.
        assertFalse(names(Host.startApp()).contains("Микроволновка Samsung"));
    }

    @Test
    public void aComplaintReachesTheBackendAndTheBoxHidesTheAd() throws Exception {
        Host.signIn();
        OpenPublicAd ad = open("Самокат детский");
        Host.menu(ad).performIdentifierAction(R.id.action_complain, 0);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) prompt.findViewById(R.id.complain_category)).setSelection(1);
        ((EditText) prompt.findViewById(R.id.complain_text)).setText("Продавец просит предоплату & не отвечает");
        ((CheckBox) prompt.findViewById(R.id.hide_ad)).setChecked(true);

        Host.confirm();
        assertEquals("Операция успешно завершена. Обновите список объявлений.", Host.snackbar(ad));
        // The backend appends each complaint to complaints.tsv in backend.dir as tab-separated
        // adid, uid, category and text.
        String complaints = Files.readString(Path.of(System.getProperty("backend.dir"), "complaints.tsv"));
        assertTrue(complaints.contains("10\t" + Host.UID + "\tЗапрещённый товар\tПродавец просит предоплату & не отвечает\n"));
        assertFalse(names(Host.startApp()).contains("Самокат детский"));
    }

    @Test
    public void onASlowNetworkAComplaintLeavesTheScreenFree() throws Exception {
        Host.signIn();
        OpenPublicAd ad = open("Велосипед горный Stels");
        Host.menu(ad).performIdentifierAction(R.id.action_complain, 0);

        // Suspends the backend process for 3 s. OK must return within 2 s, so the test passes only
        // if the request does not block the main thread, and the Snackbar appears only after the
        // backend resumes.
        Host.stall(Duration.ofSeconds(3));
        long start = System.nanoTime();
        Host.confirm();
        assertTrue(System.nanoTime() - start < Duration.ofSeconds(2).toNanos());
        assertEquals("Операция успешно завершена. Обновите список объявлений.", Host.snackbar(ad));
    }

    @Test
    public void aRefusalFromTheBackendShowsTheError() throws Exception {
        Host.signIn();
        OpenPublicAd ad = open("Зарядное устройство USB");
        // The ad is gone on the backend by the time the user hides it.
        new ReceiveData().Receiver("https://classifieds.example/backend/delete_item_ad.php",
                "uid=" + Host.UID + "&googletoken=t&adid=12");

        Host.menu(ad).performIdentifierAction(R.id.action_hide, 0);
        Host.confirm();
        assertEquals("Ошибка выполнения операции", Host.snackbar(ad));
    }

    @Test
    public void withoutSignInHidingAsksToSignInAgain() throws Exception {
        // No Host.signIn here, so the account is null; the expected message asks for sign-in
        // rather than showing the backend's error.
        OpenPublicAd ad = open("Самокат детский");

        Host.menu(ad).performIdentifierAction(R.id.action_hide, 0);
        Host.confirm();
        assertEquals("Нужна повторная авторизация", Host.snackbar(ad));
    }
}
