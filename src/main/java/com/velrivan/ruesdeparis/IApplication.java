/*
 * Gives activities the shared analytics tracker, reached by casting getApplication() to this
 * interface.
 */
package com.velrivan.ruesdeparis;

import com.google.android.gms.analytics.Tracker;

public interface IApplication {

    Tracker getDefaultTracker();
}
