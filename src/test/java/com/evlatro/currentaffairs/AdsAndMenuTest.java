/*
 * Checks on Q_A_Activity that the ad banner is visible after setup and that the toolbar menu
 * works. In the menu, the archive item is hidden, share starts a chooser that wraps a send intent
 * with the store link, and apps opens the link from the make_money_link string.
 */
package com.evlatro.currentaffairs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsAndMenuTest extends AppTest {

    @Test
    public void theBannerShowsOnceLoaded() {
        Q_A_Activity activity = Robolectric.setupActivity(Q_A_Activity.class);
        // Checked right after setup with no waiting, so this passes only if the banner's
        // onAdLoaded already ran during setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void theMenuSharesTheStoreLinkAndOpensTheAppsLink() {
        Q_A_Activity activity = Robolectric.setupActivity(Q_A_Activity.class);
        // Runs the main looper's queued work so that the toolbar menu has been built before its
        // items are looked up.
        shadowOf(getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_archive).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share action starts the chooser, and the send intent comes out of its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected link ends in the test package name, since ShareUtils appends the running
        // package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.evlatro.currentaffairs",
                send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_apps);
        Intent apps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertEquals(activity.getString(R.string.make_money_link), apps.getDataString());
    }
}
