// Stand-in for Google Analytics v4 (com.google.android.gms:play-services-analytics-impl), which no
// registry serves. Only the members the app calls. There is no analytics service: hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() { }

    /**
     * Ignored; the SDK keeps the name and adds it to later hits.
     */
    public void setScreenName(String screenName) { }

    public void send(Map<String, String> params) { }
}
