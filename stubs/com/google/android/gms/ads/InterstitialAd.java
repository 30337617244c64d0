/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here (README, "Stand-ins").
 * Only the members that the app calls; no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads, so a screen that waits for it leaves at once. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
