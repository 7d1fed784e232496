package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads: a full-screen ad that never loads, so the app's no-ad paths run.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
