/* Stand-in for Google Mobile Ads (not served by any registry here): only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size in dp; the adaptive banner is the given width by 50. */
public class AdSize {
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
