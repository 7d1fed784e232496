package com.midevex.photogridcollagemaker.util;

import java.util.ArrayList;

/**
 * Lists filled by MainActivity: the installed non-system packages and the second feed's apps.
 */
public class AppRegistry {

    public static ArrayList<String> installedPackages = new ArrayList<>();
    public static ArrayList<AppEntry> loadedApps = new ArrayList<>();
}
