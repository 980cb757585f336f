/*
 * Shows one ad passed in through intent extras, lets the user mark it as a favorite, opens its
 * phone number in the dialer, and asks the server to hide or report it. onCreate calls
 * getIncomingIntent, which fills the views through setIterface and stores the ad id and dial
 * number in fields that the menu and click handlers use later. Favorites live in SharedPreferences
 * as a count under fav_array_size plus entries fav_array_0 onward; getFavorite reads them and
 * putFavorite rewrites them. The hide and complaint dialogs start a worker thread running
 * deleteOrComplain, which checks the login, posts through ReceiveData and reports the result in a
 * Snackbar on the main thread.
 */
package com.welritec.antares;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OpenPublicAd extends AppCompatActivity {

    private static final String TAG = "OpenPublicAdActivity";
    /**
     * Dial string built from the contact phone with a leading plus; it stays null when the
     * expected extras are absent.
     */
    private String callphone = null;
    /**
     * Ad id from the ad_id extra, used both as the favorites key and as the adid sent to the
     * server.
     */
    private String id = null;
    /**
     * Swapped between the on and off icons whenever the favorite state is shown or toggled.
     */
    ImageView fav_star;
    public static final String APP_PREFERENCES = "antares_settings"; // Имя файла настроек
    /**
     * Reassigned on every favorite read or write rather than once in onCreate.
     */
    SharedPreferences mSettings; // Интерфейс для доступа и модификации настроек
    private static final int REQUEST_CODE_PERMISSION_CALL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openpublicad);
        Log.d(TAG, "onCreate: started.");
        setTitle("Объявление");
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, because setIterface looks up views in the inflated layout.
        getIncomingIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Complain and hide both act on the id field, so they use whatever getIncomingIntent
            // stored.
            case R.id.action_complain:
                //action complain
                complainPublicAd(id);
                return true;
            case R.id.action_hide:
                //action hide
                delPublicAd(id);
                return true;
           case R.id.action_settings:
               startActivity(new Intent(getApplicationContext(), Settings.class));
               return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getIncomingIntent() {
        // Views are filled only when both image1_url and short_name are present; otherwise the
        // layout stays as inflated and id and callphone stay null.
        if (getIntent().hasExtra("image1_url") && getIntent().hasExtra("short_name")) {
            Log.d(TAG, "getIncomingIntent: found intent extras.");
            String image1Url = getIntent().getStringExtra("image1_url");
            String image2Url = getIntent().getStringExtra("image2_url");
            String image3Url = getIntent().getStringExtra("image3_url");
            String shortName = getIntent().getStringExtra("short_name");
            String fullName = getIntent().getStringExtra("full_name");
            String adPrice = getIntent().getStringExtra("ad_price");
            String adCurrency = getIntent().getStringExtra("ad_currency");
            String adNewOrused = getIntent().getStringExtra("ad_neworused");
            String adContactphone = getIntent().getStringExtra("ad_contactphone");
            id = getIntent().getStringExtra("ad_id");
            setIterface(image1Url, image2Url, image3Url, shortName, fullName, adPrice, adCurrency, adNewOrused, adContactphone);
            // For example, a contact phone of 79001234567 gives the dial string +79001234567.
            callphone = "+"+adContactphone;
        }
    }


    /**
     * Writes the texts, price, slider images and favorite star for the ad; the price and image
     * URLs decide which branches run.
     */
    private void setIterface(String image1Url, String image2Url, String image3Url, String shortName, String fullName,
                             String adPrice, String adCurrency, String adNewOrused, String adContactphone) {
        TextView shortnam = findViewById(R.id.short_description);
        shortnam.setText(shortName);
        TextView fullnam = findViewById(R.id.full_descriprion);
        fullnam.setText(fullName);
        TextView adpri = findViewById(R.id.adprice);
        // An empty price means the ad is free, so a fixed label is shown and the currency view is
        // hidden, although its text is still set below.
        if (adPrice.equals("")){
            adpri.setText("БЕСПЛАТНО!");
            findViewById(R.id.adcurrency).setVisibility(View.GONE);
        } else {
            // The price is parsed as a whole number and grouped with the device locale's
            // separator, so 1500000 shows as 1,500,000 under an English locale.
            int prcint = Integer.parseInt(adPrice);
            DecimalFormat formatter = new DecimalFormat("#,###");
            String adPriceFormated = formatter.format(prcint);
            adpri.setText(adPriceFormated);
        }
        TextView adcurren = findViewById(R.id.adcurrency);
        adcurren.setText(adCurrency);
        TextView adnused = findViewById(R.id.adneworused);
        adnused.setText(adNewOrused);

        ImageSlider imageSlider = findViewById(R.id.image_slider);
        List<SlideModel> slideModels = new ArrayList<>();
        // Null URLs are skipped, so the slider holds from zero to three slides, in extra order.
        if (image1Url != null) {
            slideModels.add(new SlideModel(image1Url));
        }
        if (image2Url != null) {
            slideModels.add(new SlideModel(image2Url));
        }
        if (image3Url != null) {
            slideModels.add(new SlideModel(image3Url));
        }
        imageSlider.setImageList(slideModels, true);

        //слушатель для нажатия на картинку
        imageSlider.setItemClickListener(position -> {
            // Click positions count only the shown slides, so each maps back to the extra whose URL
            // it shows: case 0 is image1, 1 is image2 and 2 is image3.
            switch (Arrays.asList(image1Url, image2Url, image3Url).indexOf(slideModels.get(position).getImageUrl())){
                case 0:
                    Intent intent1 = new Intent(OpenPublicAd.this, FullScreen.class);
                    intent1.putExtra("full_image_url", image1Url);
                    startActivity(intent1);
                    break;
                case 1:
                    Intent intent2 = new Intent(OpenPublicAd.this, FullScreen.class);
                    intent2.putExtra("full_image_url", image2Url);
                    startActivity(intent2);
                    break;
                case 2:
                    Intent intent3 = new Intent(OpenPublicAd.this, FullScreen.class);
                    intent3.putExtra("full_image_url", image3Url);
                    startActivity(intent3);
                    break;
            }
        });

        // The star shares onClick with the contact button, and its first icon comes from the
        // stored favorite state.
        fav_star = findViewById(R.id.star_fav);
        fav_star.setOnClickListener(this::onClick);

        if (getFavorite()) {
            fav_star.setImageResource(R.mipmap.ic_faw_on);
        } else {
            fav_star.setImageResource(R.mipmap.ic_faw_off);
        }

    }

    /**
     * Dispatches on the view id: the contact button opens the dialer with callphone, the star
     * toggles the favorite, and any other id does nothing.
     */
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cont_floating:
                    opencontact(callphone);
                    break;
                case R.id.star_fav:
                    //add to favorite
                    Log.d(TAG, "Favorite ad.");
                    // putFavorite flips the stored state, then getFavorite reads it back so the
                    // icon matches what was saved.
                    putFavorite();
                    if (getFavorite()) {
                        fav_star.setImageResource(R.mipmap.ic_faw_on);
                    } else {
                        fav_star.setImageResource(R.mipmap.ic_faw_off);
                    }
                    break;
            }

    }

    //открываем набор номера контакта
    public void opencontact(String callphone1)
    {
        // ACTION_VIEW with a tel: URI shows the number in the dialer instead of placing the call.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + callphone1));
        startActivity(intent);
    }

    /**
     * Scans entries fav_array_0 up to fav_array_(size-1) for the current id; with a stored size of
     * 0 the loop is skipped and the result is false.
     */
    public boolean getFavorite(){
        mSettings = getApplicationContext().getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        //читаем количество записей в избранном и присваиваем это количество s
        int s = mSettings.getInt("fav_array_size", 0);
        //читаем все значения, если там есть id объявления, то показываем что объявление на отображении уже в избранном
        for(int i=0; i<s; i++){
            String a = mSettings.getString("fav_array_"+i, null);
            if (a.equals(id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every entry into a list while queuing its key for removal, toggles the id in the list,
     * then writes the list back from index 0 with the new size. For example, with stored [A, B,
     * C], toggling B writes fav_array_0=A, fav_array_1=C and size 2; fav_array_2 stays removed
     * because no later put overwrites it in the same editor.
     */
    public void putFavorite(){
        //объявляем массив
        ArrayList<String> a = new ArrayList<String>();
        mSettings = getApplicationContext().getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        //читаем количество записей в избранном и присваиваем это количество s
        int s = mSettings.getInt("fav_array_size", 0);
        //читаем все значения в массив a
        for(int i=0; i<s; i++){
            String b = mSettings.getString("fav_array_"+i, null);
            editor.remove("fav_array_" + i);
            a.add(b);
        }
        //добавляем или удаляем в массив наши значения
        if (!a.contains(id)) {
            a.add(id);
            //вывод тоста о удачном добавлении
            Toast.makeText(this, "Объявление добавлено в избранное", Toast.LENGTH_SHORT).show();
        } else{
            // Each pass removes one copy of the id; because this method adds the id only when it
            // is absent, the first pass removes the only copy and later passes change nothing.
            for(int i = 0; i <= a.size(); i++){
                a.remove(id);
            }
            //вывод тоста об удалении
            Toast.makeText(this, "Объявление удалено из избранного", Toast.LENGTH_SHORT).show();
        }
        //количество записей в массиве переносим в параметр fav_array_size
        editor.putInt("fav_array_size", a.size());
        //записываем значения из массива в ячейки
        for(int i=0; i<a.size();i++){
            editor.putString("fav_array_" + i, a.get(i));
        }
        //сохраняем
        editor.commit();
    }

    /**
     * Asks for confirmation first; OK sends a hide request with delcomplain set to 1 and no
     * complaint, and Cancel only closes the dialog.
     */
    public void delPublicAd(String adid) {
        String main_title = "Удаление объявления";
        //Создаем строитель диалогового окна
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Описание диалогового окна
        alertDialogBuilder.setMessage("Удалить из списка показываемых? Это действие нельзя будет отменить!")
                .setTitle(main_title);
        // Установим параметры (отменяемость и иконка)
        alertDialogBuilder
                .setCancelable(true)
                .setIcon(R.drawable.shield1);
        // Зададим реакцию на различные кнопки через слушателей нажатий
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // если выбираем
                        dialog.cancel();
                        // The null type and text reach encodeParam, which sends them as the
                        // literal string "null". The request runs on a worker thread, so a slow
                        // network can't hold the screen.
                        new Thread(() -> deleteOrComplain(adid, 1, null, null)).start();

                    }
                });
        alertDialogBuilder.setNegativeButton("Отмена",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Создадим диалоговое окно по настройкам
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Отобразим диалоговое окно на экране
        alertDialog.show();
    }

    /**
     * Inflates the prompt layout, which supplies the complaint text, a category spinner and a hide
     * checkbox; OK reads all three and sends them together on a worker thread.
     */
    public void complainPublicAd(String adid) {
        //создаем из разметки layout
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.prompt, null);

        //создаем AlertDialog
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
        //настраиваем prompt.xml для нашего AlertDialog
        mDialogBuilder.setView(promptsView);

        //устанавливаем текст комента и выбор комента
        final EditText userInput = promptsView.findViewById(R.id.complain_text);
        final Spinner spinner = promptsView.findViewById(R.id.complain_category);
        final CheckBox hidebox = promptsView.findViewById(R.id.hide_ad);

        String main_title = "Отправить жалобу на объявление";

        mDialogBuilder
                .setCancelable(true)
                .setIcon(R.drawable.shield1)
                .setTitle(main_title)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Values are read here on the main thread, before the dialog
                                // closes and the worker starts, because Android views must only be
                                // accessed from the UI thread.
                                String complaintype = spinner.getSelectedItem().toString();
                                String complaintext = userInput.getText().toString();
                                int delcomp;
                                // A checked box sends delcomplain 1, so the complaint also hides
                                // the ad; unchecked sends 0, a complaint only.
                                if (hidebox.isChecked()){
                                    delcomp = 1;
                                } else {
                                    delcomp = 0;
                                }
                                dialog.cancel();
                                new Thread(() -> deleteOrComplain(adid, delcomp, complaintype, complaintext)).start();
                            }
                        })
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
        // Создадим диалоговое окно по настройкам
        AlertDialog alertDialog = mDialogBuilder.create();
        // Отобразим диалоговое окно на экране
        alertDialog.show();
    }

    //кодирование значения параметра запроса
    private static String encodeParam(String value) {
        // String.valueOf turns null into the text null before encoding, and "a b&c" becomes
        // "a+b%26c"; UTF-8 is always supported, so the raw fallback does not run in practice.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

//удаление или отправка жалобы
    public void deleteOrComplain(String adId, int delcomp, String complaintype, String complaintext) {
        //актуализация токена
        LoginRefresh loginRefresh = new LoginRefresh();
        // The request goes out only when the refreshed login id equals the one stored in
        // MainActivity; the id and token are then read again from the account and written back to
        // the static fields, and any other result asks the user to sign in again.
        String googleid = loginRefresh.loginRefresh();
        String token;
        if (googleid.equals(MainActivity.googleid)) {
            googleid = MainActivity.googleid = MainActivity.account.getId();
            token = MainActivity.googletoken = MainActivity.account.getIdToken();
            String myURL = "https://backend.example/backend/client2server_delorcomplain.php";
            // Only the two complaint fields pass through encodeParam, so a space or an ampersand
            // in user text cannot split the form body.
            String params = "uid=" + googleid + "&googletoken=" + token + "&adid=" + adId + "&delcomplain=" + delcomp
                    + "&complaintype=" + encodeParam(complaintype) + "&complaintext=" + encodeParam(complaintext);
            
            // This call blocks until the server answers or the connection times out, so it runs on
            // a worker thread and each message is shown from the main one.
            JSONArray resultobj = new ReceiveData().Receiver(myURL, params);
            // ReceiveData returns null when the request or the parse fails, which leads to the
            // server-error message.
            if(resultobj != null) {
                try {
	                // Success needs element 0 to be "Ok" and element 1 to echo the uid that was
	                // sent, for example ["Ok", uid].
	                if(resultobj.getString(1).equals(googleid) & resultobj.getString(0).equals("Ok")){
                        //выводим сообщение об удачном выполнении
	                    runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), "Операция успешно завершена. Обновите список объявлений.", Snackbar.LENGTH_LONG)
			                    .setAction("Action", null).show());
                    } else {
                        //выводим сообщение об ошибке выполнения
	                    runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), "Ошибка выполнения операции", Snackbar.LENGTH_LONG)
			                    .setAction("Action", null).show());
                    }
                } catch (JSONException e) {
                    // An array shorter than two elements ends up here, and the same error shows.
                    e.printStackTrace();
                    runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), "Ошибка выполнения операции", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show());
                }
            } else {
                //выводим сообщение что нет ответа от сервера
                runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), "Ошибка ответа от сервера", Snackbar.LENGTH_LONG)
		                .setAction("Action", null).show());
            }

        } else {
            //выводим сообщение что нужна повторная авторизация
            runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), "Нужна повторная авторизация", Snackbar.LENGTH_LONG)
		            .setAction("Action", null).show());
        }
    }
}
