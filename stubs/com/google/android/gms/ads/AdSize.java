package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK, which is not served here: a banner's size in dp. */
public final class AdSize {
    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The adaptive banner size for a width in dp; the stand-in gives every banner 50 dp of height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
