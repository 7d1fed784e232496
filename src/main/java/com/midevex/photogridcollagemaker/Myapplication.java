/*
 * Initializes the Mobile Ads SDK with the app id from resources, and starts Crashlytics through
 * Fabric when the application process is created.
 */
package com.midevex.photogridcollagemaker;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {
    @Override
    public void onCreate() {
        MobileAds.initialize(getApplicationContext(),getString(R.string.app_id));
        super.onCreate();
        Fabric.with(this,new Crashlytics());
    }
}
