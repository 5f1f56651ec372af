/*
 * Places an adaptive banner into a container the caller supplies, and keeps one interstitial ready
 * for the next screen change. The constructor hides the container. initialize starts the ads SDK.
 * loadAd builds the banner once, requests it, and requests an interstitial whose load callback
 * stores it in a field. startActivityWithAd reads that field: with an ad it shows it and starts
 * the intent from the ad's closing callback, otherwise it starts the intent at once. pause, resume
 * and destroy pass the activity's lifecycle on to the banner.
 */
package com.evlatro.currentaffairs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A banner in the given container, hidden until it has loaded, and an interstitial shown before the
 * next screen change.
 */
public class AdHelper {

    private final Activity activity;
    private final FrameLayout adContainer;
    /**
     * Null until the first loadAd, so the lifecycle methods below check for null first.
     */
    private AdView adView;
    /**
     * The one interstitial waiting to be shown. It is set by a successful load, cleared by a
     * failed load, and cleared again as soon as it is shown, so no ad is shown twice.
     */
    private InterstitialAd interstitialAd;

    public AdHelper(Activity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
        // The container stays out of the layout, taking no space, until the banner listener
        // reports a load.
        adContainer.setVisibility(View.GONE);
    }

    public void initialize() {
        // The completion listener does nothing, so no later step waits for initialization to
        // finish.
        MobileAds.initialize(activity, status -> { });
    }

    public void loadAd() {
        // Builds and attaches the view only once, so repeated loadAd calls never add a second
        // banner to the container. Every call still requests a fresh banner and a fresh
        // interstitial.
        if (adView == null) {
            adView = new AdView(activity);
            adView.setAdUnitId(activity.getString(R.string.original_banner_id));
            // Converts the screen width from pixels to dp, because the adaptive size takes dp. For
            // example, 1080 px at density 2.625 gives 411.43, which the cast truncates to 411.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels
                    / activity.getResources().getDisplayMetrics().density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A failed reload hides the container again, even if an earlier banner had
                    // been shown.
                    adContainer.setVisibility(View.GONE);
                }
            });
            adContainer.addView(adView);
        }
        adView.loadAd(new AdRequest.Builder().build());

        // A newer load overwrites any ad still held, so only the latest one is kept.
        InterstitialAd.load(activity, activity.getString(R.string.original_interstitial_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial, if any, and starts the intent once it is gone.
     */
    public void startActivityWithAd(Intent intent) {
        // With no ad loaded (none requested yet, the load failed, or the ad was already used), the
        // screen changes straight away.
        if (interstitialAd == null) {
            activity.startActivity(intent);
            return;
        }
        // The callback is set before show so that it is in place for the ad's outcome. Both
        // outcomes start the intent, so the screen changes whether the ad is closed or fails to
        // display.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                activity.startActivity(intent);
            }
        });
        interstitialAd.show(activity);
        // Clearing the field means a second call does not reuse the shown ad; another ad is
        // available only after the next loadAd.
        interstitialAd = null;
    }

    public void pause() {
        if (adView != null) adView.pause();
    }

    public void resume() {
        if (adView != null) adView.resume();
    }

    public void destroy() {
        if (adView != null) adView.destroy();
    }
}
