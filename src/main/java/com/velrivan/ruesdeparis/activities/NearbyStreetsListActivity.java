/*
 * Lists the streets near a location passed in by HomeActivity. It starts
 * RetrieveNearbyStreetNamesTask, and when the task reports back it normalizes the returned names,
 * looks them up in the local street database and displays the matches. Failures from either the
 * task or the database end up in handleException, which shows the error message.
 */
package com.velrivan.ruesdeparis.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrivan.ruesdeparis.IApplication;
import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.DatabaseHelper;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.tasks.IAsyncTaskListener;
import com.velrivan.ruesdeparis.tasks.RetrieveNearbyStreetNamesTask;
import com.velrivan.ruesdeparis.utils.Constants;
import com.velrivan.ruesdeparis.utils.StringUtils;
import com.velrivan.ruesdeparis.utils.location.SimplifiedLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NearbyStreetsListActivity extends AStreetsListActivity implements IAsyncTaskListener<Collection<String>> {

    @Override
    Constants.OriginDetailActivity getOrigin() {
        return Constants.OriginDetailActivity.NEARBY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the location that HomeActivity put under this key.
        SimplifiedLocation simplifiedLocation = (SimplifiedLocation) this.getIntent().getSerializableExtra("simplifiedLocation");
        new RetrieveNearbyStreetNamesTask(this, simplifiedLocation, this).execute();

        // Send Analytics "screen view" event
        Tracker tracker = ((IApplication) this.getApplication()).getDefaultTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    // --- ASYNC TASK CALLBACKS ---
    @Override
    public void onPostExecute(Collection<String> rawValues) {
        // Declared outside the try so that the finally block closes the helper only if it was
        // created.
        DatabaseHelper databaseHelper = null;

        try {
            List<String> streetNames = new ArrayList<>();

            // Names are normalized with the same StringUtils.normalize used for typed searches
            // before they are matched against the database.
            for (String rawValue : rawValues) {
                streetNames.add(StringUtils.normalize(rawValue));
            }

            List<Street> streets = new ArrayList<>();

            // With no names, the database is never opened, and the empty list makes showStreets
            // show the none-found message.
            if (!streetNames.isEmpty()) {
                databaseHelper = new DatabaseHelper(this.getApplicationContext());
                databaseHelper.openDataBase();

                streets = databaseHelper.searchMatchingEntries(streetNames);
            }

            this.showStreets(streets, R.string.activity_nearby_streets_none_found);

        } catch (IOException ioe) {
            // Routes the IOException through the failure callback.
            this.onPostExecute(ioe);

        } finally {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        }
    }

    @Override
    public void onPostExecute(Exception cause) {
        super.handleException(cause);
    }
}
