/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here (README, "Stand-ins").
 * Only the members that the app calls; no ad is ever fetched or shown.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
