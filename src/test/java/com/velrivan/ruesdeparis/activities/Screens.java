package com.velrivan.ruesdeparis.activities;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.velrivan.ruesdeparis.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app's screens the way the launcher, the framework or the app itself does. */
final class Screens {

    private Screens() {}

    static HomeActivity launch() {
        Application app = getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    /** The search framework's part: the typed query sent to the manifest's SEARCH activity. */
    static SearchStreetsListActivity search(String query) {
        Application app = getApplication();
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()).putExtra(SearchManager.QUERY, query);
        ResolveInfo target = app.getPackageManager().resolveActivity(search, 0);
        search.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(SearchStreetsListActivity.class, search).setup().get();
    }

    /** Taps a row of a list screen and returns the intent that it started. */
    static Intent tapRow(AStreetsListActivity list, int position) {
        ListView listView = list.findViewById(R.id.streetsListListView);
        listView.performItemClick(null, position, 0);
        return shadowOf(list).getNextStartedActivity();
    }

    static StreetDetailActivity openDetail(String query) {
        return Robolectric.buildActivity(StreetDetailActivity.class, tapRow(search(query), 0)).setup().get();
    }

    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper until the condition holds: background work posts its results there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
