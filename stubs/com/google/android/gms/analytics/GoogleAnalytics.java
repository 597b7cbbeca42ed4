// Stand-in for Google Analytics v4 (com.google.android.gms:play-services-analytics-impl), which no
// registry serves. Only the members the app calls.
// There is no analytics service to send hits to: trackers keep the last hit they were given and
// send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() { }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource is not read: there is nothing to configure. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
