package com.welritec.antares;

import static com.welritec.antares.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.welritec.antares.databinding.ActivityContactsDenyBinding;
import com.welritec.antares.databinding.ActivityEditItemadBinding;
import com.welritec.antares.databinding.ActivityLoginActvityBinding;
import com.welritec.antares.databinding.ActivityMainBinding;
import com.welritec.antares.databinding.ActivityNewitemadBinding;
import com.welritec.antares.databinding.ActivityOpenpublicadBinding;
import com.welritec.antares.databinding.ActivityServerErrorBinding;
import com.welritec.antares.databinding.ActivitySettingsBinding;
import com.welritec.antares.databinding.ActivityStartBinding;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class EditUserItemAdTest {

    private static final Path PHOTO = Path.of("stubs/backend/usersfiles/6/laptop.png");

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.signIn();
    }

    private static EditUserItemAd edit(String shortName) {
        return Host.open(Host.myAds(), shortName, EditUserItemAd.class);
    }

    /** Taps a photo slot and picks an option of the photo dialog. */
    private static void photoOption(EditUserItemAd edit, int slot, int option) {
        edit.findViewById(slot).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        Host.idle();
    }

    @Test
    public void theEditorIsFilledFromTheAd() {
        EditUserItemAd edit = edit("Ноутбук Lenovo ThinkPad");

        assertEquals("Ноутбук Lenovo ThinkPad", text(edit, R.id.shorttext));
        assertTrue(text(edit, R.id.adtext).startsWith("Ноутбук Lenovo ThinkPad T480, 16 ГБ"));
        assertEquals("30000", text(edit, R.id.adprice));
        assertEquals("Электроника", ((Spinner) edit.findViewById(R.id.category1)).getSelectedItem());
        assertEquals("Компьютеры", ((Spinner) edit.findViewById(R.id.category2)).getSelectedItem());
        assertEquals("RUB", ((Spinner) edit.findViewById(R.id.currency)).getSelectedItem());
        assertTrue(((Chip) edit.findViewById(R.id.chip_used)).isChecked());
        assertTrue(((Switch) edit.findViewById(R.id.activatead)).isChecked());
    }

    @Test
    public void aSendWithAVerifiedPhoneAsksAboutTheEmptyPriceThenUpdatesTheAd() throws Exception {
        Host.verifyPhone("9161234567");
        EditUserItemAd edit = edit("Кресло офисное");
        assertTrue(edit.findViewById(R.id.button_senditemad).isEnabled());
        assertEquals("+79161234567", text(edit, R.id.adphone));

        ((EditText) edit.findViewById(R.id.shorttext)).setText("Кресло офисное с подголовником");
        ((EditText) edit.findViewById(R.id.adprice)).setText("");
        edit.findViewById(R.id.chip_used).performClick();
        ((Switch) edit.findViewById(R.id.activatead)).setChecked(true);
        edit.findViewById(R.id.button_senditemad).performClick();
        Host.confirm();
        Host.until(() -> Host.ownAd("7").optString(6).equals("Кресло офисное с подголовником"));

        JSONArray ad = Host.ownAd("7");
        assertEquals("", ad.optString(11));
        assertEquals("79161234567", ad.optString(1));
        assertEquals("2", ad.optString(4));
        assertEquals("EUR", ad.optString(12));
        assertEquals("1", ad.optString(13));
        assertEquals("1", ad.optString(14));
        View row = Host.row(Host.myAds(), "Кресло офисное с подголовником");
        assertEquals(View.VISIBLE, row.findViewById(R.id.adfree).getVisibility());
    }

    @Test
    public void onASlowNetworkTheEditorOpensAndItsPhotosFollow() throws Exception {
        MainActivity main = Host.myAds();
        Host.stall(Duration.ofSeconds(3));
        long start = System.nanoTime();
        EditUserItemAd edit = Host.open(main, "Ноутбук Lenovo ThinkPad", EditUserItemAd.class);
        assertTrue(System.nanoTime() - start < Duration.ofSeconds(2).toNanos());

        List<ImageView> slots = List.of(edit.findViewById(R.id.viewImage), edit.findViewById(R.id.viewImage1), edit.findViewById(R.id.viewImage2));
        List<Drawable> shown = new ArrayList<>();
        slots.forEach(slot -> shown.add(slot.getDrawable()));
        Host.until(() -> slots.stream().anyMatch(slot -> !shown.contains(slot.getDrawable())));
    }

    @Test
    public void anotherCategoryStartsAtItsFirstSubcategoryAndTheAdsOwnComesBack() {
        EditUserItemAd edit = edit("Ноутбук Lenovo ThinkPad");
        Spinner category1 = edit.findViewById(R.id.category1);
        Spinner category2 = edit.findViewById(R.id.category2);

        category1.setSelection(2);
        Host.idle();
        assertEquals("Мебель", category2.getSelectedItem());
        category1.setSelection(1);
        Host.idle();
        assertEquals("Компьютеры", category2.getSelectedItem());
    }

    @Test
    public void aFailedSendKeepsTheScreenAndSaysWhy() throws Exception {
        Host.verifyPhone("9161234567");
        EditUserItemAd edit = edit("Утюг паровой");
        View send = edit.findViewById(R.id.button_senditemad);

        Host.stall(Duration.ofSeconds(11));
        send.performClick();
        assertEquals("Ошибка ответа от сервера", Host.snackbar(edit));
        assertFalse(edit.isFinishing());
        assertTrue(send.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.menu(edit).performIdentifierAction(R.id.action_settings, 0);
        Host.next(edit, Settings.class).findViewById(R.id.settings_revoke).performClick();
        send.performClick();
        assertEquals("Нужна повторная авторизация", Host.snackbar(edit));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anEmptyPhotoFileIsUploadedToTheEnd() throws Exception {
        File empty = File.createTempFile("photo", ".jpg");

        Future<Integer> upload = Executors.newSingleThreadExecutor().submit(() -> new ServerSend().uploadFile(empty.getPath(), Host.UID, "1", 1));
        assertEquals(200, (int) upload.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void photosFromCameraAndGalleryAreUploadedAndARemovedOneIsEmptied() throws Exception {
        Host.verifyPhone("9161234567");
        EditUserItemAd edit = edit("Ноутбук Lenovo ThinkPad");

        photoOption(edit, R.id.viewImage, 2);

        photoOption(edit, R.id.viewImage1, 1);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Host.Provider.serve(MediaStore.AUTHORITY, MediaStore.Images.Media.DATA, PHOTO.toAbsolutePath().toString());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photoOption(edit, R.id.viewImage2, 0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.copy(PHOTO, new File(edit.getExternalFilesDir("shared"), "antares-temp.jpg").toPath());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

        edit.findViewById(R.id.button_senditemad).performClick();
        Host.until(() -> Host.ownAd("6").optString(9).endsWith(".jpg"));
        JSONArray ad = Host.ownAd("6");
        assertEquals("", ad.optString(7));
        assertTrue(ad.optString(8).endsWith(".jpg"));
        assertEquals("Ноутбук Lenovo ThinkPad", ad.optString(6));
        assertEquals("1", ad.optString(4));
        assertEquals("1", ad.optString(5));
    }

    @Test
    public void eachTextCheckShowsItsMessageAndSendsNothing() throws Exception {
        Host.verifyPhone("9161234567");
        EditUserItemAd edit = edit("Лампа настольная");
        EditText shorttext = edit.findViewById(R.id.shorttext);
        EditText adtext = edit.findViewById(R.id.adtext);
        View send = edit.findViewById(R.id.button_senditemad);

        shorttext.setText("");
        send.performClick();
        assertEquals("Вы забыли ввести краткое описание предмета!", Host.snackbar(edit));
        shorttext.setText("Лампа");
        send.performClick();
        assertEquals("Пожалуйста, напишите краткое описание мин. 10 символов.", Host.snackbar(edit));
        shorttext.setText("Лампа настольная");
        adtext.setText("");
        send.performClick();
        assertEquals("Вы забыли ввести подробное описание предмета!", Host.snackbar(edit));
        adtext.setText("Светодиодная лампа.");
        send.performClick();
        assertEquals("Пожалуйста, напишите подробнее (мин. 50 символов) описание предмета.", Host.snackbar(edit));
        assertTrue(send.isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAVerifiedPhoneSendingStaysOff() {
        EditUserItemAd edit = edit("Ноутбук Lenovo ThinkPad");

        assertFalse(edit.findViewById(R.id.button_senditemad).isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.verify_newad).getVisibility());
        edit.findViewById(R.id.verify_newad).performClick();
        assertEquals(Settings.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteFromTheMenuRemovesTheAdAndReturnsToTheList() throws Exception {
        EditUserItemAd edit = edit("Чайник электрический");
        MenuBuilder menu = (MenuBuilder) Host.menu(edit);
        MenuItem delete = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals("Удалить")) {
                delete = menu.getItem(i);
            }
        }

        menu.performItemAction(delete, 0);
        Host.confirm();
        Host.until(() -> "Объявление успешно удалено!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.ownAd("8"));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAdaptersDeleteAdDeletesTheAd() throws Exception {
        MainActivity main = Host.myAds();
        RecyclerView list = main.findViewById(R.id.app_bar_main);

        // No answer in time: nothing is deleted, and the list stays.
        Host.stall(Duration.ofSeconds(11));
        ((RecyclerViewAdapter) list.getAdapter()).deleteAd("1");
        assertNull(ShadowToast.getTextOfLatestToast());
        ((RecyclerViewAdapter) list.getAdapter()).deleteAd("11");
        assertNull(Host.ownAd("11"));
        assertEquals("Объявление успешно удалено!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyBindingInflatesItsLayout() {
        LayoutInflater inflater = Host.startApp().getLayoutInflater();

        assertNotNull(ActivityMainBinding.inflate(inflater).appBarMain.recyclerView);
        assertNotNull(ActivityNewitemadBinding.inflate(inflater).viewImage2);
        assertNotNull(ActivityEditItemadBinding.inflate(inflater).buttonSenditemad);
        assertNotNull(ActivityOpenpublicadBinding.inflate(inflater).imageSlider);
        assertNotNull(ActivitySettingsBinding.inflate(inflater).userPhoneInput);
        assertNotNull(ActivityLoginActvityBinding.inflate(inflater).signInButton);
        assertNotNull(ActivityStartBinding.inflate(inflater).progressBar);
        assertNotNull(ActivityServerErrorBinding.inflate(inflater).error);
        assertNotNull(ActivityContactsDenyBinding.inflate(inflater).contactsDeny);
    }
}
