/*
 * Lets a signed-in user edit one existing classified ad, then save the changes or delete the ad.
 * getIncomingIntent reads the ad from the intent extras, and makeItemInterface builds the form and
 * the listeners that keep the category, currency, condition and active fields current. A tap on a
 * photo slot sets imagenum and opens selectImage; the camera or gallery result then lands in
 * onActivityResult, which writes a file and stores its path in that slot's photopath field. The
 * send button runs adcheck, then pricecheck, which starts a worker thread for the blocking
 * sendItemAd. After each attempt, that thread posts to serversendhandle to restore the button on
 * the main thread.
 */
package com.welritec.antares;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * onClick handles five views by id: the three photo slots, the verify button and the send button.
 */
public class EditUserItemAd extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "EditUserAdActivity";
    /**
     * These two codes belong to permission requests only. Camera and gallery results come back
     * through onActivityResult with their own codes, 1 and 2, so the shared value 1 does not
     * collide.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 0;
    private static final int REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 1;
    /**
     * Index 0 to 2 of the photo slot being edited. onClick sets it before selectImage runs, and
     * both the delete option and onActivityResult read it later to pick which view and path to
     * change.
     */
    int imagenum;
    ImageView viewImage;
    ImageView viewImage1;
    ImageView viewImage2;

    public String adtext;
    public EditText adtext_field;
    public String shorttext;
    public EditText shorttext_field;
    /**
     * category1, category2 and currency hold spinner positions, not ids or codes. The spinner
     * listeners update them, and sendItemAd sends them as plain integers.
     */
    public int category1;
    public int category2;
    public int currency;

    private SharedPreferences mSettings;
    private String authphone;
    private String savedphone;

    /**
     * photopath is the file most recently written by onActivityResult. Each numbered slot starts
     * as the ad's stored image name from the intent. It becomes an absolute local path after a new
     * photo and "" after the photo is deleted.
     */
    public String photopath;
    public String photopath0=null;
    public String photopath1=null;
    public String photopath2=null;
    public String adphone;
    public TextView adphone_field;
    public String price;
    public EditText price_field;
    /**
     * Always "1" or "0" after makeItemInterface runs, and sent as the activated parameter.
     */
    public String active="1";
    public String adid;
    public String neworused;
    public Switch activated_field;
    public boolean activated;
    public FirebaseAuth mAuth;

    /**
     * Created on the main looper, so a message sent from a worker thread is handled on the main
     * thread. Message 1 re-enables the send button and closes the progress dialog.
     */
    Handler serversendhandle;
    /**
     * Replaced by the account's Google id just before an upload, so "1" is only the starting
     * value.
     */
    public String uploader ="1";

    /**
     * myserverURL, parameters and adarray are rebuilt on every send by sendItemAd.
     */
    public String myserverURL;
    public String parameters;
    public String adarray;
    public ProgressDialog progressdialog = null;
    private Button sendbutton;
    /**
     * With no signed-in account, the login screen is opened and this activity sets no content
     * view. Otherwise the form is built and the send handler is created. The handler is only
     * needed once the user sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MainActivity.account == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // Must be assigned before getIncomingIntent, because makeItemInterface reads the saved
            // phone number from it.
            mSettings = getSharedPreferences("antares_settings", Context.MODE_PRIVATE);
            try {
                // The form is built only inside this call. If the expected extras are missing, the
                // activity shows no layout.
                getIncomingIntent();
            } catch (JSONException e) {
                e.printStackTrace();
            }


          // Anonymous Handler bound explicitly to the main looper rather than to the calling
          // thread's looper.
          serversendhandle = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        sendbutton.setEnabled(true);
                        if (progressdialog!=null) {progressdialog.cancel();}
                    }
                }
            };



        }
    }

    /**
     * The form is built only when both image1_url and short_name are present. The other extras are
     * read without any check and passed along unchanged.
     */
    private void getIncomingIntent() throws JSONException {
        Log.d(TAG, "getIncomingIntent: checking for incoming intents.");

        if(getIntent().hasExtra("image1_url") && getIntent().hasExtra("short_name")){
    // получаем значения extra, названия которых мы положили раньше
            Log.d(TAG, "getIncomingIntent: found intent extras.");
            String adid1 = getIntent().getStringExtra("adid");
            String imageUrl = getIntent().getStringExtra("image1_url");
            String imageUrl1 = getIntent().getStringExtra("image2_url");
            String imageUrl2 = getIntent().getStringExtra("image3_url");
            String shortName = getIntent().getStringExtra("short_name");
            String fullName = getIntent().getStringExtra("full_name");
            String adprice = getIntent().getStringExtra("ad_price");
            String adcurrency = getIntent().getStringExtra("ad_currency");
            String adneworused = getIntent().getStringExtra("ad_neworused");
            String adcategory1 = getIntent().getStringExtra("ad_category1");
            String adcategory2 = getIntent().getStringExtra("ad_category2");
            String myphotopath0 = getIntent().getStringExtra("imagename1");
            String myphotopath1 = getIntent().getStringExtra("imagename2");
            String myphotopath2 = getIntent().getStringExtra("imagename3");
            String isactive = getIntent().getStringExtra("adactivated");

            // Seeding the slots with the stored names means an untouched photo is sent back with
            // its old name. It also lets loadPreview tell whether a slot still holds the ad's own
            // photo.
            photopath0 = myphotopath0;
            photopath1 = myphotopath1;
            photopath2 = myphotopath2;

            makeItemInterface(adid1, imageUrl, imageUrl1, imageUrl2, shortName, fullName, adprice, adcurrency, adneworused, adcategory1, adcategory2, isactive);
        }
    }

    /**
     * The category arguments are index strings that are parsed with Integer.parseInt. For
     * isactive, only "1" counts as active.
     */
    private void makeItemInterface(final String adid1, final String imageUrl, String imageUrl1, String imageUrl2, final String shortName, final String fullName, final String adprice, String adcurrency, String adneworused, String adcategory1, String adcategory2, String isactive) throws JSONException {
        adid = adid1;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_newitemad);
        setTitle(null);


        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which closes this
        // screen.
        androidx.appcompat.app.ActionBar  actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_photo_delete);

        adphone_field = findViewById(R.id.adphone);
        mAuth = FirebaseAuth.getInstance();

        FirebaseUser user = mAuth.getCurrentUser();
        // The fallback number is used only when there is no Firebase user. The check below also
        // requires a user, so that number alone never enables sending.
        if (user != null) {authphone = user.getPhoneNumber();}else{authphone = "9011111111";}

        // Defaults to "", in which case the comparison below tests the bare "+7" against the
        // Firebase phone.
        savedphone = mSettings.getString("settings_userphone1","");

       Button btn_verify = findViewById(R.id.verify_newad);

         sendbutton = findViewById(R.id.button_senditemad);
        TextView myNumBanner= findViewById(R.id.myNumBanner);

        // The single & does not short-circuit, so the comparison runs even when user is null; a
        // user without a phone number leaves authphone null, which equals nothing. Sending is
        // enabled only when the Firebase phone equals "+7" plus the saved number, e.g. saved
        // "9123456789" matches "+79123456789".
        if ((user!=null)&("+7"+savedphone).equals(authphone)){
            adphone_field.setVisibility(View.VISIBLE);
            btn_verify.setVisibility(View.INVISIBLE);
            myNumBanner.setVisibility(View.VISIBLE);
            sendbutton.setEnabled(true);
            sendbutton.setTextColor(ContextCompat.getColor(this, R.color.purple_700));
            // The field shows the saved number with the "+7" prefix. sendItemAd later strips the
            // "+", so a saved "9123456789" is shown as "+79123456789" and sent as "79123456789".
            // The default inside getString is not used, because contains has already been checked.
            if (mSettings.contains("settings_userphone1")) {
                // Получаем номер
                String ph = "+7" + mSettings.getString("settings_userphone1", "9011111111");
                adphone_field.setText(ph);
            }
        }else{

            // When the phones do not match, the number is hidden and sending is disabled. The
            // verify button, handled in onClick, opens Settings so the user can fix the saved
            // number.
            adphone_field.setVisibility(View.INVISIBLE);
            myNumBanner.setVisibility(View.INVISIBLE);
            btn_verify.setVisibility(View.VISIBLE);
            sendbutton.setEnabled(false);
            sendbutton.setTextColor(ContextCompat.getColor(this, R.color.purple_200));

        }



        shorttext_field = findViewById(R.id.shorttext);
        shorttext_field.setText(shortName);

        adtext_field = findViewById(R.id.adtext);
        adtext_field.setText(fullName);

    // Each row of both lists is a JSONArray. In the top-level list, index 1 holds the name. In the
    // subcategory list, index 1 holds the parent's position as a string and index 2 holds the
    // name.
    final JSONArray listres1 = MainActivity.category1resultfor;
    final JSONArray listres2 = MainActivity.category2resultfor;
        List<String> categories1 = new ArrayList<String>();

        // A row that fails to parse is logged and skipped, which shifts every later spinner
        // position down by one.
        for (int i = 0; i < listres1.length(); i++) {
            try {
                String str1 = listres1.getJSONArray(i).getString(1);
                categories1.add(str1);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String[] categories11 = new String[categories1.size()];
        categories11 = categories1.toArray(categories11);

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,categories11);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = findViewById(R.id.category1);
        spinner.setAdapter(adapter);
        spinner.setPrompt("Категория");
        // The ad's stored category is selected before the listener is attached. Spinner positions
        // are what the server receives, so they must match the row order of the category list.
        spinner.setSelection(Integer.parseInt(adcategory1));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The subcategory list is rebuilt on every category change. For example, picking
                // position 3 keeps only the rows whose index 1 is "3", so category2 is an index
                // into that filtered list and not a row index.
                category1 = position;
                List<String> categories2 = new ArrayList<String>();
                for (int i = 0; i < listres2.length(); i++) {
                    try {
                        String str1 = listres2.getJSONArray(i).getString(1);
                        if (str1.equals(String.valueOf(category1))) {
                            categories2.add(listres2.getJSONArray(i).getString(2));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String[] categories21 = new String[categories2.size()];
                categories21 = categories2.toArray(categories21);

                ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item,categories21);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                //  Get the spinner from the xml.
                Spinner spinner2 = findViewById(R.id.category2);

                spinner2.setAdapter(adapter1);
                spinner2.setPrompt("Подкатегория");
                // The subcategory index from the intent belongs to the ad's own category, so it is
                // applied only while that category is picked; another one starts at its first row.
                if (position == Integer.parseInt(adcategory1)) spinner2.setSelection(Integer.parseInt(adcategory2));
                // Each category change attaches a new listener to the subcategory spinner, which
                // replaces the previous one.
                spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        category2 = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        neworused = adneworused;
        ChipGroup chipgroup = findViewById(R.id.neworused);
        // Selection is required, so exactly one chip stays checked. Any stored value other than
        // "0" shows "used", but neworused keeps that stored string until a chip is tapped.
        chipgroup.setSelectionRequired(true);
        if (neworused.equals("0")) {
            chipgroup.check(R.id.chip_new);
        }else{
            chipgroup.check(R.id.chip_used);
        }
        // The chip listeners fire only on user clicks. The programmatic check above does not
        // change neworused.
        final Chip chip_used = findViewById(R.id.chip_used);
        chip_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neworused="1";
                Log.i("Chip", neworused);
            }
        });
        final Chip chip_new = findViewById(R.id.chip_new);
        chip_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neworused="0";
                Log.i("Chip", neworused);
            }
        });

        // The price is shown as stored. An empty field later makes pricecheck ask whether the item
        // is being given away for free.
        price_field = findViewById(R.id.adprice);
        price_field.setText(adprice);

         Spinner spinner3 = findViewById(R.id.currency);
        spinner3.setPrompt("Валюта");
        // The currency code maps to a spinner position: "USD" gives 1, "EUR" gives 2, and any
        // other code gives 0. The position, not the code, is what gets sent.
        switch (adcurrency) {
            default: spinner3.setSelection(0); break;
            case "USD": spinner3.setSelection(1); break;
            case "EUR": spinner3.setSelection(2); break;
        }

        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                currency = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each slot gets a supplier that reads its live path field, so a preview that arrives late
        // can be checked against the slot's value at that moment.
        viewImage = findViewById(R.id.viewImage);
        loadPreview(imageUrl, viewImage, () -> photopath0);
        viewImage1 = findViewById(R.id.viewImage1);
        loadPreview(imageUrl1, viewImage1, () -> photopath1);

        viewImage2 = findViewById(R.id.viewImage2);
        loadPreview(imageUrl2, viewImage2, () -> photopath2);

        // Normalizes the flag: any value other than "1" is stored as "0" and the switch is shown
        // off.
        active = isactive;
        activated_field = findViewById(R.id.activatead);
        if (active.equals("1")){
            activated_field.setChecked(true);
            active = "1";
        }else{
            activated_field.setChecked(false);
            active = "0";
        }
        // Keeps active in step with the switch, so sendItemAd sends the switch's final state.
        activated_field.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    activated = true;
                    active = "1";
                }
                else
                    {
                    activated = false;
                         active = "0";
                }
            }
        });

    }

    /**
     * Loads one preview on a worker thread, so a slow network can't hold the screen, and shows it
     * only while its slot still holds the ad's own photo.
     */
    private void loadPreview(String imageUrl, ImageView view, Supplier<String> slot) {
        // The slot's value is captured before the download starts. If the user then picks or
        // deletes a photo, the slot no longer equals this name and the late bitmap is dropped. For
        // example, "a.jpg" captured against a slot now holding a new path fails Objects.equals,
        // and a null captured against a slot that is still null passes.
        String photoname = slot.get();
        new Thread(() -> {
        Bitmap preview_bitmap = null;

        try {
            // A malformed URL or a failed read is logged, and the slot keeps whatever image it
            // already shows.
            URL url = new URL(imageUrl);
            try (InputStream in = url.openStream()) {
                // decodeStream returns null for data it cannot decode, and that null skips the UI
                // update below.
                preview_bitmap = BitmapFactory.decodeStream(in);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        if (preview_bitmap != null){
            Bitmap preview = preview_bitmap;
            // ImageView changes have to run on the main thread, so the bitmap is handed over
            // through runOnUiThread.
            runOnUiThread(() -> { if (Objects.equals(slot.get(), photoname)) view.setImageBitmap(preview); });
        }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Reuses the main menu without search and adds a delete entry with no id. The entry gets
        // item id 0, so onOptionsItemSelected recognizes it by its title.
        menu.removeItem(R.id.action_search);
        menu.add("Удалить");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.toString().equals("Удалить")) {deleteAd(adid);}
        int id = item.getItemId();
        switch (id) {
            case R.id.action_help:
                startActivity(new Intent(getApplicationContext(), Help.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), Settings.class));
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Offers camera, gallery, delete and cancel, and tells the choices apart by comparing label
     * text. A photo action applies to the slot already stored in imagenum.
     */
    private void selectImage() {
        final CharSequence[] options = { "Фото с камеры", "Фото с галереи", "Удалить фото", "Отмена" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Фото (макс. 100кб)");

        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Фото с камеры")) {
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED)){
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full-size image to a fixed temp file in the app's
                        // external files directory. onActivityResult looks for that file by name
                        // under request code 1.
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalFilesDir("shared"), "antares-temp.jpg")));
                        startActivityForResult(takePicture, 1);
                    }
                    else{
                        // Nothing is launched yet. onRequestPermissionsResult starts the same
                        // camera intent once permission is granted, so the user does not have to
                        // choose again.
                        ActivityCompat.requestPermissions(EditUserItemAd.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);

                    }

                } else if (options[which].equals("Фото с галереи")) {
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED)){

                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 tells onActivityResult to read the picked image's path
                        // from the returned content URI.
                        startActivityForResult(pickPhoto , 2);

                    }
                    else{
                        ActivityCompat.requestPermissions(EditUserItemAd.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE);

                    }





                } else if (options[which].equals("Отмена")) {
                    dialog.dismiss();
                }else if (options[which].equals("Удалить фото")){
                    // Deleting a photo restores the placeholder and sets the path to "".
                    // sendItemAd then sends an empty photo value, and any preview still loading
                    // for this slot is dropped by loadPreview's check.
                    switch (imagenum) {
                        case 0 :
                            viewImage.setImageResource(R.drawable.ic_photo_add);
                            viewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            photopath0 = "";
                            break;
                        case 1 :
                            viewImage1.setImageResource(R.drawable.ic_photo_add);
                            viewImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            photopath1 = "";
                            break;
                        case 2 :
                            viewImage2.setImageResource(R.drawable.ic_photo_add);
                            viewImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            photopath2 = "";
                            break;
                    }
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // An empty grantResults array, which arrives when the request is interrupted, is
            // handled the same way as a denial.
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CAMERA:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalFilesDir("shared"), "antares-temp.jpg")));
                        startActivityForResult(takePicture, 1);
                    }
                    else {
                        Snackbar.make(findViewById(android.R.id.content), "Необходим доступ к камере, проверьте настройки разрешений.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                    break;
                case REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhoto , 2);

                    }
                    else {
                        Snackbar.make(findViewById(android.R.id.content), "Необходим доступ к файлам, проверьте настройки разрешений.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }

                    break;

            }

    }

    /**
     * Any result other than RESULT_OK, including a cancel from either picker, shows the same hint
     * and leaves the slots unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if(resultCode == RESULT_OK){
            if(requestCode == 1) {
                //camera
                File f = new File(getExternalFilesDir("shared").toString());
                // Looks up the temp file the camera was told to write.
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("antares-temp.jpg")) {
                        f = temp;
                        break;
                    }
                }
                try {
                    Bitmap bitmap;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
                            options);
                    Log.i("Image#","" + imagenum);
                    String mPath = getExternalFilesDir("shared") + File.separator;
                    // The temp file is removed once its bitmap is in memory, so the next capture
                    // starts from nothing.
                    f.delete();
                    // Each new photo gets a file named from System.currentTimeMillis(), so a later
                    // photo does not overwrite an earlier one.
                    File destination = new File(mPath, System.currentTimeMillis()+".jpg");
                    photopath = destination.getAbsolutePath();

                    try (FileOutputStream fo = new FileOutputStream(destination)) {
                        // The image is re-encoded at JPEG quality 30, so the stored copy is
                        // smaller than the camera's original.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fo);
                        fo.flush();
                        // The slot takes the file only once it is written, so a photo that can't
                        // be decoded or saved leaves the slot as it was.
                        switch (imagenum) {
                            case 0 : viewImage.setImageBitmap(bitmap); photopath0 = photopath;break;
                            case 1 : viewImage1.setImageBitmap(bitmap); photopath1 = photopath;break;
                            case 2 : viewImage2.setImageBitmap(bitmap); photopath2 = photopath;break;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == 2){
                //gallery
                Uri selectedImage = imageReturnedIntent.getData();
                // Reads the file path from the MediaStore DATA column of the first result row,
                // then decodes that file twice: bitmap is saved and bmp is displayed.
                String[] filePath = { MediaStore.Images.Media.DATA };
                Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath, new BitmapFactory.Options());
                String mPath = getExternalFilesDir("shared") + File.separator;
                Bitmap bmp = BitmapFactory.decodeFile(picturePath);
                Log.w("path of image from gallery...******************.........", picturePath+"");
                Log.i("Image#","" + imagenum);
                try {
                    // The copy is written before the slot changes, so a write failure is only
                    // logged and the slot keeps its previous photo.
                    File destination = new File(mPath, System.currentTimeMillis()+".jpg");
                    try (FileOutputStream fo = new FileOutputStream(destination)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fo);
                        fo.flush();
                    }
                    photopath = destination.getAbsolutePath();
                    switch (imagenum) {
                        case 0 : viewImage.setImageBitmap(bmp); photopath0 = photopath;break;
                        case 1 : viewImage1.setImageBitmap(bmp); photopath1 = photopath;break;
                        case 2 : viewImage2.setImageBitmap(bmp); photopath2 = photopath;break;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Отмена. Попробуйте добавить фото из галереи изображений.", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Photo taps record the slot before the dialog opens, because the chosen action and any
        // later activity result depend on imagenum.
        switch (v.getId()) {
            case R.id.viewImage:
                imagenum = 0;
                selectImage();
                break;
            case R.id.viewImage1:
                imagenum = 1;
                selectImage();
                break;
            case R.id.viewImage2:
                imagenum = 2;
                selectImage();
                break;
            case R.id.verify_newad:
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                startActivity(intent);
                break;
            case R.id.button_senditemad:
                // Sending goes through two gates in order: the text checks, then the price
                // handling that starts the upload.
                if (adcheck()) {
                    pricecheck();
                }


                break;

        }
    }

    /**
     * Re-reads both text fields and rejects the first one that fails. The short text needs at
     * least 10 characters and the full text at least 50, with spaces counted, so a 9-character
     * title is refused. Each failure shows a snackbar.
     */
    private boolean adcheck() {
        shorttext_field = findViewById(R.id.shorttext);
        shorttext = shorttext_field.getText().toString();
        if (shorttext.equals("")){Snackbar.make(findViewById(android.R.id.content), "Вы забыли ввести краткое описание предмета!", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
            return false;
        }
        else if (shorttext.length()<10) { Snackbar.make(findViewById(android.R.id.content), "Пожалуйста, напишите краткое описание мин. 10 символов.", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
            return false;
        }
        adtext_field = findViewById(R.id.adtext);
        adtext = adtext_field.getText().toString();
        if (adtext.equals("")){Snackbar.make(findViewById(android.R.id.content), "Вы забыли ввести подробное описание предмета!", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
            return false;
        }
        else if (adtext.length()<50) { Snackbar.make(findViewById(android.R.id.content), "Пожалуйста, напишите подробнее (мин. 50 символов) описание предмета.", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
            return false;
        }
              return true;
    }

    /**
     * An empty price needs confirmation that the item is free, while any other price sends at
     * once. Both paths disable the button, show a progress dialog and call the blocking sendItemAd
     * on a worker thread. The handler message then undoes the disabled state on the main thread.
     */
    private void pricecheck() {
        price_field = findViewById(R.id.adprice);
        price = price_field.getText().toString();
        if (price.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Вы уверены, что хотите отдать предмет бесплатно?")
                    .setTitle("Внимание!");
            builder.setCancelable(true);

            // Add the buttons
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                 dialog.cancel();
                    sendbutton.setEnabled(false);
                    progressdialog = ProgressDialog.show(EditUserItemAd.this, "", "Идет загрузка...", true);

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            boolean sent = sendItemAd(); // This is a networking method
                            serversendhandle.sendEmptyMessage(1);
                            progressdialog.cancel();
                            // A failed send keeps the screen and its edits; sendItemAd says why.
                            if (!sent) return;
                            finish();
                        }

                    }).start();
                }
            });

            builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dialog.cancel();
                }
            });

// Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }else{
            sendbutton.setEnabled(false);
            progressdialog = ProgressDialog.show(EditUserItemAd.this, "", "Идет загрузка...", true);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    boolean sent = sendItemAd(); // This is a networking method
                    serversendhandle.sendEmptyMessage(1);
                    progressdialog.cancel();
                    if (!sent) return;
                    // On success this path closes the editor and also opens MainActivity, whereas
                    // the free-item path above only closes the editor.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }

            }).start();
        }

    }

    /**
     * Runs on a worker thread and reads the current field text again. Text values pass through
     * formValue, so a short text of "Bike & helmet" becomes "Bike+%26+helmet" and cannot split the
     * parameters. Categories and currency go in as integers, and the three photo values are
     * appended as they stand.
     */
    private boolean sendItemAd() {
        // These statics supply the uid and googletoken parameters for this request. After a sign-out
        // in Settings they stay null, and the check below asks to sign in again.
        if (MainActivity.account != null) {
            MainActivity.googleid = MainActivity.account.getId();
            MainActivity.googletoken = MainActivity.account.getIdToken();
        }
        adphone_field = findViewById(R.id.adphone);
        // "+79123456789" becomes "79123456789", so the phone parameter carries digits only.
        adphone = adphone_field.getText().toString().replace("+", "");

        shorttext_field = findViewById(R.id.shorttext);
        shorttext = shorttext_field.getText().toString();

        adtext_field = findViewById(R.id.adtext);
        adtext = adtext_field.getText().toString();

        price_field = findViewById(R.id.adprice);
        price = price_field.getText().toString();

        // Appended last in the request, this marks the request as an update of the existing ad
        // whose id came in the intent.
        String adinfo="&useradupdate=1&adid=" + formValue(adid);

        adarray = "phone=" + formValue(adphone) + "&category1=" + category1 + "&category2=" + category2 + "&shorttext=" + formValue(shorttext) + "&adtext=" + formValue(adtext) + "&neworused=" + formValue(neworused)+"&price=" + formValue(price) + "&currency=" + currency + "&activated=" + formValue(active) + "&photo1=" +photopath0+"&photo2=" +photopath1+"&photo3=" +photopath2 ;

        myserverURL = "https://classifieds.example/backend/send_item_ad.php";

        // uid and googletoken are concatenated without formValue.
        parameters = adarray + "&uid=" + MainActivity.googleid + "&googletoken=" + MainActivity.googletoken + adinfo;

        // The upload starts only when LoginRefresh returns the same id as the account. Otherwise
        // nothing is sent, and the user is asked to sign in again. This worker thread waits for
        // the upload, so a failed post is told too. True means the ad was sent.
        if (new LoginRefresh().loginRefresh().equals(MainActivity.googleid)) {
            uploader = MainActivity.googleid;
            try {
                // get() blocks this worker thread until ServerSend produces its Boolean. Only true
                // counts as sent. Any exception thrown here is logged and handled as a failed
                // send.
                if (new ServerSend().execute(myserverURL, parameters, uploader,adid, photopath0,photopath1,photopath2).get()) return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Snackbars must be shown from the main thread, so both failure messages go through
            // runOnUiThread.
            runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), "Ошибка ответа от сервера", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show());
            return false;
        }
        runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), "Нужна повторная авторизация", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show());
        return false;
    }

    /**
     * A null value stays null, and string concatenation then writes the word "null" into the
     * request. For example, a missing adid gives "adid=null". UTF-8 support is required on every
     * Java platform, so the catch branch only satisfies the checked exception.
     */
    private static String formValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The request parameters are built when the menu item is chosen, using the static id and token
     * at that moment. The delete itself waits for the user to confirm in the dialog.
     */
    public void deleteAd(String adid) {
        String adinfo="&adid=" + formValue(adid);
        String parameters ="&uid=" + MainActivity.googleid + "&googletoken=" + MainActivity.googletoken + adinfo;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Удалить это объявление?\n" +
                "Это действие нельзя будет отменить!")
                .setTitle("Удаление объявления");
        builder.setCancelable(true).setIcon(R.drawable.shield1);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The refresh and the request run on a worker thread, so a slow network
                        // can't hold the screen; the toast is shown from the main thread.
                        new Thread(() -> {
                        JSONArray adincome = null;
                        // The non-short-circuit & evaluates both sides. Only empty strings fail
                        // this check, so null values still pass it.
                        Boolean checkidandtoken = !"".equals(MainActivity.googleid) & !"".equals(MainActivity.googletoken);
                        if (checkidandtoken) {
                            // The delete request is sent only when LoginRefresh returns the
                            // account's own id. Otherwise adincome stays null and nothing is
                            // shown.
                            if (new LoginRefresh().loginRefresh().equals(MainActivity.googleid)) {
                                adincome = new ReceiveData().Receiver("https://classifieds.example/backend/delete_item_ad.php", parameters);
                            }
                            try {
                                // The delete counts as successful only when element 1 of the
                                // server's reply equals the user's id.
                                if (adincome != null && adincome.getString(1).equals(MainActivity.googleid)) {
                                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"Объявление успешно удалено!",Toast.LENGTH_LONG).show());
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    // The intent is started from the application context, which
                                    // needs NEW_TASK. CLEAR_TASK removes this editor and the back
                                    // stack below it, so Back cannot return to the deleted ad.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    getApplicationContext().startActivity(intent);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        }).start();


                    }
        });

        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });

// Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
