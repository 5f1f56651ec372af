/*
 * Shows the question and note pairs for one category and sub-category, whose ids come from the
 * launching intent, and reloads them with the same ids on swipe. Each load fetches a list from the
 * API, refills the shared questions list and installs a new adapter; errors stop the spinner and
 * show a toast. The screen also hosts an adaptive banner that starts hidden, is requested only
 * after the Mobile Ads SDK finishes initializing, and appears only once an ad loads. The lifecycle
 * methods resume, pause and destroy that banner along with the activity.
 */
package com.evlatro.currentaffairs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Q_A_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private QuestionAdapter questionAdapter;
    private FrameLayout bannerContainer;
    private AdView adView;
    /**
     * Final and shared across loads: each success clears and refills it before a new adapter is
     * made from it.
     */
    private final List<Q_A_Item> questions = new ArrayList<>();

    /* ===== Adaptive Banner Size ===== */
    private AdSize getAdSize() {
        // Converts the screen width from pixels to density-independent units for the adaptive
        // size. For example, 1080 px at density 3.0 gives a width of 360.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels; // use full screen width

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true; // indicates that the click has been handled
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the c_cat layout, so the same toolbar, recyclerView, swipeRefresh and
        // ad_container ids apply here.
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


        // ==== BANNER INITIALIZATION ====
        bannerContainer = findViewById(R.id.ad_container);
        // Kept hidden so that no empty space shows before an ad has loaded.
        bannerContainer.setVisibility(View.GONE);   // INITIALLY HIDE

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.original_banner_id));
        // The ad unit and size are set before the view is added and long before loadAd runs, since
        // loading only starts after SDK initialization.
        adView.setAdSize(getAdSize());
        bannerContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("Banner", "Banner is loaded");
                bannerContainer.setVisibility(View.VISIBLE);  // SHOW ONLY ON LOAD
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("Banner", "Loading banner is failed");
                bannerContainer.setVisibility(View.GONE);     // REMOVE IF FAILED
            }
        });

        /* Mobile Ads SDK init ---------------------------------------------- */
        MobileAds.initialize(this, this::onAdsInitialized);

        // initialise the bits that touch the layout
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // read category & sub category ids from intent
        Intent intent = getIntent();
        // A missing extra yields 0, and that 0 is still sent to the API as the category or
        // sub-category id.
        int catId = intent.getIntExtra(getString(R.string.Id), 0);
        int subCatId = intent.getIntExtra(getString(R.string.here_Id), 0);

        // The lambda captures the ids read at creation, so each swipe reloads exactly the same
        // category and sub-category.
        swipeRefresh.setOnRefreshListener(() -> reloadQuestions(catId, subCatId));
        loadQuestions(catId, subCatId);
    }

    private void loadQuestions(int catId, int subCatId) {

        swipeRefresh.setRefreshing(true);

        // A new ApiService is created for every load, including each swipe reload.
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<List<Q_A_Item>> call = apiService.getQuestions(catId, subCatId);

        call.enqueue(new Callback<List<Q_A_Item>>() {
            @Override
            public void onResponse(@NonNull Call<List<Q_A_Item>> call,
                                   @NonNull Response<List<Q_A_Item>> response) {
                swipeRefresh.setRefreshing(false);

                if (response.isSuccessful() && response.body() != null) {
                    // Clearing first keeps a reload from appending duplicates to the previous
                    // results.
                    questions.clear();

                    for (Q_A_Item item : response.body()) {
                        // Only the question and note of each response item are copied into new
                        // items.
                        questions.add(new Q_A_Item(item.getQuestion(), item.getNote()));
                    }
                    questionAdapter = new QuestionAdapter(questions);
                    recyclerView.setAdapter(questionAdapter);


                } else {
                    // Error responses and empty bodies get the same toast as network failures but
                    // are not logged.
                    Toast.makeText(Q_A_Activity.this, "Failed to load questions", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Q_A_Item>> call, @NonNull Throwable t) {
                // Error → stop refreshing
                swipeRefresh.setRefreshing(false);
                Log.e("QuestionsActivity", "API call failed", t);
                Toast.makeText(Q_A_Activity.this, "Failed to load questions", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /* --------------------------------------------------------------------- */
    /* Called after AdMob SDK is ready                                       */
    /* --------------------------------------------------------------------- */
    private void onAdsInitialized(InitializationStatus initializationStatus) {
        loadBannerAd();
    }

    /* --------------------------------------------------------------------- */
    /* Banner ad helpers                                                     */
    /* --------------------------------------------------------------------- */

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // adView is set in onCreate before SDK init starts, so this branch normally loads the ad.
        if (adView != null) {
            adView.loadAd(adRequest);
        } else {
            Log.e("Banner", "AdView is not initialized.");
        }
    }

    //Reload questions using Swipe layout
    private void reloadQuestions(int catId, int subCatId) {
        loadQuestions(catId, subCatId); // fetch the data again
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //  Hide the archive menu item in this activity
        menu.findItem(R.id.action_archive).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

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


    //Resume ads when activity is in the foreground
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    //pause ads when app goes in the background
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }


    //Pause ads when app is minimised
    @Override
    protected void onStop() {
        // Pauses again on stop even though onPause has already paused the banner.
        super.onStop();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
