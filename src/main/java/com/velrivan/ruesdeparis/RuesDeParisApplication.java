package com.velrivan.ruesdeparis;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one analytics Tracker that every screen sends its hits to.
 */
public class RuesDeParisApplication extends Application implements IApplication {

    private Tracker tracker;

    @Override
    public synchronized Tracker getDefaultTracker() {
        if (this.tracker == null) {
            this.tracker = GoogleAnalytics.getInstance(this).newTracker(this.getString(R.string.ga_tracking_id));
        }
        return this.tracker;
    }
}
