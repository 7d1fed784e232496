package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the callbacks of an ad, which the stand-in never calls.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
