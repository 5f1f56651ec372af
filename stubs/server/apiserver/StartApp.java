/*
 * Starts the app here (the README's start command; left out of the plain test run): the stand-in API
 * on stubs/data.json, the app's base URL pointed at it, then the manifest's launcher activity under
 * Robolectric, the app's host on this machine. Prints the rows its list shows.
 */
package apiserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.currentaffairs.AppTest;
import com.evlatro.currentaffairs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("api.base.url", ApiServer.start("stubs/data.json"));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppTest.waitFor(() -> list.getVisibility() == View.VISIBLE);
        System.out.println(activity.getTitle() + ":");
        for (String row : AppTest.rows(list)) System.out.println("  " + row);
    }
}
