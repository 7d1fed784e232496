package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting service, which no registry serves here: it reports
 * nothing.
 */
public class Crashlytics {
}
