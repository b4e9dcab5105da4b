/*
 * Handles search requests from the toolbar search boxes. A search intent looks up streets matching
 * the normalized query and lists them on this screen. A view intent, whose data string is used as
 * a street id, opens StreetDetailActivity for that street together with its similar streets. Each
 * lookup opens the database, queries it and closes it in finally, and IO failures are shown
 * through handleException.
 */
package com.velrivan.ruesdeparis.activities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.SearchView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrivan.ruesdeparis.IApplication;
import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.DatabaseHelper;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.Constants;
import com.velrivan.ruesdeparis.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class SearchStreetsListActivity extends AStreetsListActivity {

    /**
     * Starts as an empty string so that view intents, which never set it, still give the analytics
     * label and the refine box a value.
     */
    private String query;

    public SearchStreetsListActivity() {
        this.query = "";
    }

    // --- OVERRIDEN METHODS ---
    @Override
    Constants.OriginDetailActivity getOrigin() {
        return Constants.OriginDetailActivity.SEARCH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent intent = this.getIntent();

        // Any other action loads nothing, which leaves the spinner showing.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            this.query = intent.getStringExtra(SearchManager.QUERY);
            this.handleSearchIntent(this.query);

        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // getData() must be non-null for a view intent; its string form is used as the street
            // id.
            this.handleViewIntent(intent.getData().toString());
        }

        // Send Analytics "screen view" event
        Tracker tracker = ((IApplication) this.getApplication()).getDefaultTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Send Analytics "search" event
        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Search").setLabel(this.query).build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu and configure search
        this.getMenuInflater().inflate(R.menu.menu_search_streets_list, menu);

        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menuSearchStreetsListRefine).getActionView();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        searchView.setMaxWidth((int) Math.round(Constants.RENDERING_WIDTH_SEARCH_VIEW_IN_PERCENT * displayMetrics.widthPixels));
        // Prefills the refine box with the query that produced this list.
        searchView.setQuery(this.query, true);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchStreetsListActivity.class)));
        searchView.setIconifiedByDefault(false);

        return true;
    }

    // --- PRIVATE METHODS ---
    private void handleViewIntent(String street) {
        DatabaseHelper databaseHelper = null;

        try {
            databaseHelper = new DatabaseHelper(this);
            databaseHelper.openDataBase();

            // The similar streets are computed here from the fetched street and travel with it in
            // the extras.
            Street selectedStreet = databaseHelper.getStreetById(street);
            List<Street> similarStreets = databaseHelper.getSimilarStreets(selectedStreet);

            Intent i = new Intent(this, StreetDetailActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("street", selectedStreet);
            // putSerializable needs a Serializable, so the list is cast; the list returned by
            // getSimilarStreets must really implement it, or the cast throws ClassCastException.
            b.putSerializable("similarStreets", (Serializable) similarStreets);
            // Marks the detail screen as opened from a suggestion, distinct from SEARCH, which
            // this activity's own result list uses.
            b.putSerializable("originDetailActivity", Constants.OriginDetailActivity.SEARCH_SUGGESTIONS);
            i.putExtras(b);
            this.startActivity(i);

        } catch (IOException ioe) {
            super.handleException(ioe);

        } finally {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        }
    }

    private void handleSearchIntent(String query) {
        DatabaseHelper databaseHelper = null;

        try {
            databaseHelper = new DatabaseHelper(this);
            databaseHelper.openDataBase();

            // The typed query is normalized with StringUtils.normalize before matching, the same
            // step the nearby list applies to its names.
            List<Street> matchingStreets = databaseHelper.searchMatchingEntries(StringUtils.normalize(query));

            this.showStreets(matchingStreets, R.string.activity_streets_list_no_street_found);

        } catch (IOException ioe) {
            super.handleException(ioe);

        } finally {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        }
    }
}
