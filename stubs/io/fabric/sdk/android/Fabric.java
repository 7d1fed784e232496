package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which starts the crash-reporting kits; no registry serves it here, and it
 * starts nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
