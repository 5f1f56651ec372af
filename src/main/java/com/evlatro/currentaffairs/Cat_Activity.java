/*
 * Shows the list of categories fetched from the API and opens SubCat for a tapped category, going
 * through the ad helper when one exists. A load runs on start when the device is online, on each
 * swipe-to-refresh and each time the network-change listener reports connectivity. Each load turns
 * the spinner on and arms a 15-second timeout, which only fires its message if the spinner is
 * still on. The offline and restored flags work together so that the offline toast shows once per
 * outage. onCreate must set up the views and apiService before the first load, and the receiver it
 * registers is unregistered in onDestroy.
 */
package com.evlatro.currentaffairs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Cat_Activity extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    private ApiService apiService;
    private CategoryAdapter categoryAdapter;
    private SharedPreferences prefs;

    /**
     * Replaced by the response body on every successful load; the click listener indexes into this
     * same list, so adapter position i is category i.
     */
    private List<Cat_Item> categoryItems = new ArrayList<>();

    private NetworkChangeReceiver networkReceiver;
    /**
     * Set by showOfflineMessage and cleared only by onNetworkRestored, which is why repeated
     * offline reports during one outage show a single toast.
     */
    private boolean offlineReported = false;   // true after offline message shown
    /**
     * Guards onNetworkRestored so the reset happens once per restore; showOfflineMessage sets it
     * back to false so the next restore resets again.
     */
    private boolean networkRestored = false;   // true after the network came back
    private AdHelper adHelper;
    /**
     * Created with the no-argument Handler constructor during activity construction, so it uses
     * the main looper and the timeout runs on the UI thread where touching swipeRefresh is
     * allowed.
     */
    private final Handler timeoutHandler = new Handler();


    /* ----------------- NETWORK HANDLING ----------------- */

    private void showOfflineMessage() {
        // Example: offline report shows the toast and sets the flag; a second offline report does
        // nothing; a restore clears the flag; the next offline report shows the toast again.
        if (!offlineReported) {
            Toast.makeText(this,
                    "No Internet Connection. Please turn on the internet.",
                    Toast.LENGTH_LONG).show();
            offlineReported = true;
            networkRestored = false;
        }
    }

    /**
     * Assumes onCreate has already set swipeRefresh, recyclerView and apiService. It is reached
     * from onCreate, from the swipe listener and from onNetworkChange.
     */
    private void loadCategories() {

        // ---- refresh spinner ----
        swipeRefresh.setRefreshing(true);

        // ---- optional slow-network hint ----
        if (isSlowMobileNetwork()) {
            Toast.makeText(this,
                    "Internet is slow, please wait...",
                    Toast.LENGTH_LONG).show();
        }

        // ---- schedule a timeout ----
        scheduleSlowTimeout();

        // The call is asynchronous, and Retrofit on Android delivers the callbacks on the main
        // thread, so they can update views directly.
        Call<List<Cat_Item>> call = apiService.getCategories();

        call.enqueue(new Callback<List<Cat_Item>>() {
            @Override
            public void onResponse(@NonNull Call<List<Cat_Item>> call,
                                   @NonNull Response<List<Cat_Item>> response) {
                // Stop the refresh spinner
                swipeRefresh.setRefreshing(false);

                // On an unsuccessful or empty response only a debug log is written; the spinner
                // still stops and the list keeps whatever it last showed.
                if (response.isSuccessful() && response.body() != null) {
                    categoryItems = response.body();

                    // Names are collected in the response order so each adapter row lines up with
                    // the Cat_Item at the same index.
                    List<String> categoryNames = new ArrayList<>();
                    for (Cat_Item item : categoryItems) {
                        categoryNames.add(item.getName());
                    }

                    prefs = getSharedPreferences(getString(R.string.pref_file_name), MODE_PRIVATE);

                    // A fresh adapter is built on each success and replaces the previous one.
                    categoryAdapter = new CategoryAdapter(categoryNames.toArray(new String[0]), prefs);
                    recyclerView.setAdapter(categoryAdapter);

                    // Set click listener
                    categoryAdapter.setOnItemClickListener(position -> {
                        Cat_Item selectedItem = categoryItems.get(position);
                        String catId = selectedItem.getId();
                        String catYear = selectedItem.getYear();
                        // The id must be a decimal integer string, or parseInt throws
                        // NumberFormatException from inside this click handler.
                        int catIdInt = Integer.parseInt(catId);

                        Intent intent = new Intent(Cat_Activity.this, SubCat.class);
                        // The year goes under the literal key "cat" and the numeric id under the
                        // key held in R.string.Id.
                        intent.putExtra("cat", catYear);
                        intent.putExtra(getString(R.string.Id), catIdInt);
                       // adHelper is set early in onCreate, so it is null only if onCreate failed
                       // before setupAdHelper ran.
                       if (adHelper != null) {
                            adHelper.startActivityWithAd(intent);
                        }  else {
                            startActivity(intent);
                        }
                    });

                    // The list is hidden in onCreate and becomes visible on the first successful
                    // load.
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    Log.d("Cat_Activity", "Response error: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Cat_Item>> call,
                                  @NonNull Throwable t) {
                // Error → stop refreshing
                swipeRefresh.setRefreshing(false);
                // A network or conversion failure gets a toast, unlike an error response, which is
                // only logged.
                Toast.makeText(Cat_Activity.this,
                        "Failed to load data. Please try again.",
                        Toast.LENGTH_LONG).show();
                Log.e("Cat_Activity", "API call failed", t);
            }
        });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return ni != null && ni.isConnected();
    }

    /**
     * Returns true if the active network is a mobile network whose subtype
     * is at most NETWORK_TYPE_UMTS (unknown, GPRS, EDGE or UMTS).
     */
    private boolean isSlowMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) return false;

        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return ni.getSubtype() <= TelephonyManager.NETWORK_TYPE_UMTS;
        }
        return false;
    }

    /**
     * Each load replaces the previous load's pending callback, so only the latest load can time
     * out. It only acts if the spinner is on at that moment.
     */
    private void scheduleSlowTimeout() {
        /* Timeout after 15 seconds */
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(this::onLoadTimeout, 15000);
    }

    /**
     * The timeout does not cancel the request, so a response arriving after it still fills the
     * list. A response arriving first stops the spinner, which makes this a no-op.
     */
    private void onLoadTimeout() {
        // Still loading? Then we’ve taken too long.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this,
                    "Connection is too slow. Please try again.",
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * The ad_container view from the layout is handed to AdHelper, which places its ads there.
     */
    private void setupAdHelper() {
        FrameLayout adContainer = findViewById(R.id.ad_container);
        // Pass adContainer, not null
        adHelper = new AdHelper(this, adContainer);
    }

    private void onNetworkRestored() {
        if (!networkRestored) {
            networkRestored = true;
            offlineReported = false;  // reset
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigate back on the up button
        onBackPressed();
        return true;
    }

    /*------------------------------------------------------------------------------*/

    @Override
    public void onNetworkChange(boolean isNetworkAvailable) {
        // Any exception from the load or the toast is logged here and not rethrown, so a bad
        // broadcast cannot crash the activity.
        try {
            if (isNetworkAvailable) {
                onNetworkRestored();
                loadCategories();
            } else {
                showOfflineMessage();
            }
        } catch (Exception e) {
            Log.e("Cat_Activity", "Error in onNetworkChange", e);
        }
    }

    /*------------------------------------------------------------------------------*/

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If any step throws, the rest of setup is skipped and only a short toast is shown, which
        // can leave fields such as swipeRefresh and networkReceiver null.
        try {
            setContentView(R.layout.c_cat);


            /* ------- Fullscreen -------- */
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Set up toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            /* Show the custom action bar view */
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.custom_action_bar);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            /* Properly initialize AdHelper first */
            setupAdHelper();

            //  =====================================================================

            // initialise the bits that touch the layout
            recyclerView = findViewById(R.id.recyclerView);
            // These views and apiService must exist before the initial load below and before any
            // network broadcast triggers loadCategories.
            swipeRefresh = findViewById(R.id.swipeRefresh);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            apiService = RetrofitClient.getClient().create(ApiService.class);

            swipeRefresh.setOnRefreshListener(this::loadCategories);

            // Stays hidden until a successful response sets it visible.
            recyclerView.setVisibility(View.GONE);   // show only when data arrives

            // register for network broadcasts
            networkReceiver = new NetworkChangeReceiver(this);
            // Registering here makes this activity the listener for connectivity changes until
            // onDestroy unregisters it.
            registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            // initial state
            if (!isNetworkConnected()) showOfflineMessage();
            else loadCategories();

        } catch (Exception e) {
            Log.e("Cat_Activity", "Error in onCreate", e);
            Toast.makeText(this,
                    "Something went wrong. Please try again.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /*------------------------------------------------------------------------------*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        //  Hide the archive menu item in this activity
        menu.findItem(R.id.action_archive).setVisible(false);
        return true;
    }

    /*------------------------------------------------------------------------------*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* clean ads */
        if (adHelper != null) adHelper.destroy();
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // onCreate failed earlier, so the error is caught and logged.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            Log.e("Cat_Activity", "Error in onDestroy", e);
        }
    }

    /*------------------------------------------------------------------------------*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the link from R.string.make_money_link with ACTION_VIEW, letting the system choose
        // a handler.
        if (id == R.id.action_apps) {
            Intent launchNewIntent = new Intent(Intent.ACTION_VIEW);
            launchNewIntent.setData(Uri.parse(getString(R.string.make_money_link)));
            startActivity(launchNewIntent);
            return true;

        }

        if (id == R.id.action_share) {
            ShareUtils.shareApp(this);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHelper != null) adHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume calls resume, initialize and loadAd on the helper in that order, so a new
        // ad is requested each time the activity returns to the foreground.
        if (adHelper != null) {
            adHelper.resume();
            adHelper.initialize();
            adHelper.loadAd();
        }
    }

}
