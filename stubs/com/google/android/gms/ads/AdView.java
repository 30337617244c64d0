/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here (README, "Stand-ins").
 * Only the members that the app calls; no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner: an empty view that takes its place in the layout. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
