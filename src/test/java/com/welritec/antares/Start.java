package com.welritec.antares;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.app_bar_main);
        System.out.println("== " + main.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.short_name) + " | " + text(row, R.id.ad_cat1) + " / " + text(row, R.id.ad_cat2)
                    + (row.findViewById(R.id.adfree).getVisibility() == View.VISIBLE ? " | бесплатно" : "")
                    + " | " + text(row, R.id.usercontact));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
