package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads: an empty banner view; it never has an ad to show.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * With no ad to show, the banner takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
