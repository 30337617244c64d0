/*
 * Stand-in for ConsentSDK, the ad-consent helper of an ad service that can't be had here
 * (README, "Stand-ins"). Only the member that the app calls.
 */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    /** A request of the ad stand-in; no consent is asked. */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
