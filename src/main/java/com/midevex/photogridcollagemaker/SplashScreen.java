/*
 * Splash activity that stores the screen size in static fields and then hands over to
 * MainActivity. When online, it creates an interstitial ad and polls every 500 ms until the ad
 * loads. If the ad loads, it is shown and MainActivity starts once the ad is closed. If it has not
 * loaded after 15 ticks, MainActivity starts anyway. Offline, MainActivity starts after 2 seconds.
 * The static context, screen sizes and ad reference are read by other classes, and dpToPx works
 * only after onCreate has set the context.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevex.photogridcollagemaker.util.ConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {


    /**
     * Assigned only on the online path and set to null after the ad is closed, so other screens
     * reading it can tell whether it is still usable.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Set in onCreate. If dpToPx is called before any splash has been created, the null context
     * throws a NullPointerException.
     */
    static Context context;
    boolean isConnected;
    Timer timer;
    TimerTask timerTask;
    ConnectionDetector connectionDetector;
    final Handler handler = new Handler();
    /**
     * Incremented on the Timer's background thread and read in the runnable posted to the main
     * thread, so the value read may already include a later tick.
     */
    int tickCount = 0;
    public static int screenWidth,screenHeight;
    private void loadInterstitialAd() {

        try {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            // An exception from loading is only printed. The timer still runs and falls back to
            // MainActivity after its tick limit.
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startMainActivity() {

        startActivity(new Intent(this,MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();

    }

    /**
     * Scales by the logical density. For example, 10 dp at a density of 2 gives 20 px.
     */
    public static int dpToPx(int dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        // Math.round rounds halves up. For example, 3 dp at density 1.5 is 4.5, which becomes 5
        // px.
        return Math.round(px);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.splashlayout);
            // Must be set before anything calls the static dpToPx.
            context = this;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            connectionDetector = new ConnectionDetector(this);
            isConnected = connectionDetector.isConnectingToInternet();

            // Chooses between the ad path, which polls the ad, and the timed path, which waits 2
            // seconds.
            if (isConnected) {

                interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
                loadInterstitialAd();
                // The listener is attached after the timer starts. This still works because the ad
                // is shown only from a runnable posted to the main thread, which cannot run until
                // onCreate returns.
                startTimer();
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Wait for interstitial ad to be closed before starting new activity;
                        Log.e(" Ad loading ", "  ========   "+"Splashscreen"+"  ===========   ");
                        // Cleared so the spent ad is not shown again through the static reference.
                        interstitialAd = null;
                        AppFlags.interstitialShown=true;
                        // On the ad path, this is the only hand-over to MainActivity when the ad
                        // is shown.
                        startMainActivity();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });


            }else {
                // A 2000 ms delay keeps the splash visible without an ad. onDestroy removes this
                // runnable if the splash is gone first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        startMainActivity();
                    }
                }, 2000);

            }

        } catch (Exception e1) {

        }
    }

    /**
     * A splash that is gone stops its timer and its pending hand-over, so only the splash that
     * shows opens MainActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A null token removes every pending callback and message on this handler, including tick
        // runnables that are already queued.
        handler.removeCallbacksAndMessages(null);
    }

    public void startTimer() {
        timer = new Timer();

        initializeTimerTask();
        // Zero delay runs the first tick at once, then one tick every 500 ms.
        timer.schedule(timerTask, 0, 500);
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                tickCount++;
                // The ad is checked and shown on the main thread through the handler, never on the
                // Timer thread.
                handler.post(new Runnable() {
                    public void run() {

                        // Once the ad is loaded, it is shown and polling stops. MainActivity is
                        // then started by onAdClosed, not here.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else if (tickCount > 14) {
                            Log.e("splash", "hello world "+"else if" + tickCount);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }

                            startMainActivity();
                        } else {
                            Log.e("splash", "hello world " +"else else" + tickCount);
                        }

                    }
                });
            }
        };
    }
}
