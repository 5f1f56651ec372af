/*
 * Drives Cat_Activity against the test server. The tests check that the three categories are
 * listed in order, that tapping the second one opens SubCat with id 2 and year "2023", and that an
 * unreachable server gives the failure toast. The last test starts with no active network and
 * checks for exactly one offline toast, then checks that the three rows load once a connected
 * network is broadcast.
 */
package com.evlatro.currentaffairs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CategoriesTest extends AppTest {

    private static RecyclerView loadedList(Cat_Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits up to about five seconds for the list to become visible before its rows are read.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void listsTheCategoriesInOrder() throws Exception {
        Cat_Activity activity = Robolectric.setupActivity(Cat_Activity.class);
        assertEquals(Arrays.asList("January 2024", "December 2023", "November 2023"),
                rows(loadedList(activity)));
    }

    @Test
    public void tappingACategoryOpensItsSubcategories() throws Exception {
        Cat_Activity activity = Robolectric.setupActivity(Cat_Activity.class);
        // Row 1 is the second category, "December 2023", so the intent should carry its id 2 and
        // its year as "cat".
        loadedList(activity).getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCat.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(activity.getString(R.string.Id), 0));
        assertEquals("2023", next.getStringExtra("cat"));
    }

    @Test
    public void aFailedCallSaysSo() throws Exception {
        // Nothing listens on port 1, so the connection fails and the activity's failure path runs.
        System.setProperty("api.base.url", NO_SERVER);
        Robolectric.setupActivity(Cat_Activity.class);
        String failed = "Failed to load data. Please try again.";
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineIsReportedOnceAndTheListLoadsWhenTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the receiver reports false, as NetworkChangeReceiver's null
        // check shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        Cat_Activity activity = Robolectric.setupActivity(Cat_Activity.class);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // Counts every toast shown since the test began, so exactly one means the offline message
        // was not repeated across setup and the broadcast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection. Please turn on the internet.", ShadowToast.getTextOfLatestToast());

        // Marks the network as connected Wi-Fi, so the next connectivity broadcast reports true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(3, rows(loadedList(activity)).size());
    }
}
