/*
 * Base class for the app's Robolectric tests. Before every test, it makes sure the ApiServer from
 * stubs/data.json is running and sets the api.base.url property that RetrofitClient reads, so each
 * test starts out pointed at it. waitFor gives asynchronous callbacks time to reach the main
 * looper, and rows lays out a list and reads back the text of its rows.
 */
package com.evlatro.currentaffairs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Points the app at the stand-in API serving stubs/data.json, and reads what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A port where nothing listens, so that every call fails. */
    static final String NO_SERVER = "http://localhost:1/";
    /**
     * Static, so one server is started per JVM and shared by every test class; later tests reuse
     * its URL.
     */
    private static String server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) server = ApiServer.start("stubs/data.json");
        // Set again before every test, because some tests switch the property to NO_SERVER and
        // would otherwise leave it pointing there for the tests that follow.
        System.setProperty("api.base.url", server);
    }

    /** Lets the main Looper run until done holds or about five seconds have passed. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks up to 200 times with 25 ms sleeps, which is about 5 s. Each pass idles the looper
        // so that queued callbacks can run, and the loop returns silently on timeout, leaving the
        // test's own assertions to catch it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Lays the list out and returns each row's text; a two-line row as "first / second". */
    public static List<String> rows(RecyclerView list) {
        // An exact 480 by 4000 px measure lets the RecyclerView create its children without a
        // window; only rows that fit in 4000 px are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // simple_list_item_1 rows are the TextView itself; other rows are read through text1
            // and text2 and joined with " / ".
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }
}
