package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the two banner sizes that the app names.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
