/*
 * Stand-in for the Google Analytics tracker: send writes the hit to the log (tag "Analytics")
 * with the current screen name, so a run can read what was sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public static final String LOG_TAG = "Analytics";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(LOG_TAG, trackingId + " screen=" + screenName + " " + hit);
    }
}
