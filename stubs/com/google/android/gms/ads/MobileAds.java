/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here (README, "Stand-ins").
 * Only the members that the app calls; no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
