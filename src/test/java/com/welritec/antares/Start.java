package com.welritec.antares;

import static com.welritec.antares.Host.text;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app in its host, as the README says: the backend stand-in, then MainActivity built by
 * Robolectric; prints the rows that the first screen shows. Not a test: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Start {

    @Test
    public void start() throws Exception {
        Host.startBackend();
        MainActivity main = Host.startApp();
        System.out.println("== " + main.getTitle());
        for (View row : Host.rows(main)) {
            System.out.println(text(row, R.id.short_name) + " | " + text(row, R.id.ad_cat1) + " / " + text(row, R.id.ad_cat2)
                    + (row.findViewById(R.id.adfree).getVisibility() == View.VISIBLE ? " | бесплатно" : "")
                    + " | " + text(row, R.id.usercontact));
        }
    }
}
