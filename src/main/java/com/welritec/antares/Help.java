package com.welritec.antares;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the help page in the same WebView screen as the rules.
 */
public class Help extends Rules {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Помощь");
        ((WebView) findViewById(R.id.rulesweb)).loadUrl("https://classifieds.example/content/payload/help.php");
    }
}
