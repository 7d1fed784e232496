package com.midevex.photogridcollagemaker;

/**
 * Flags shared between screens for the lifetime of the process.
 */
public class AppFlags {

    public static boolean interstitialShown;
    public static boolean bottomBarShown;
    /**
     * The ad flags start on; each screen turns its own off once its ad has been closed.
     */
    public static boolean exitAdEnabled = true;
    public static boolean interstitialEnabled = true;
}
