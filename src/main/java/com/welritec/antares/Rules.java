/*
 * Shows the ad placement rules as a web page in a WebView with JavaScript on, under a fixed title,
 * and closes when the action bar's up arrow is tapped.
 */
package com.welritec.antares;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Rules extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rules);

        setTitle("Правила размещения");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.rulesweb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://classifieds.example/content/payload/rules.php");

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow acts, but true is returned for every item, so no menu item reaches
        // other handlers.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
