/*
 * Holds four strings for one app entry: a name, an app address, an image address and a label. Each
 * is set and read through plain accessors and stays null until set.
 */
package com.midevex.photogridcollagemaker.util;

/**
 * A promoted app read from the publisher's feed.
 */
public class AppEntry {

    String appName, appUrl, imgUrl, appLabel;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }
}
