/*
 * Lists the streets similar to one street, taken ready-made from the intent's "similarStreets"
 * extra, so no database or background work runs before they are shown.
 */
package com.velrivan.ruesdeparis.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrivan.ruesdeparis.IApplication;
import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.Constants;

import java.util.List;

public class SimilarStreetsListActivity extends AStreetsListActivity {

    @Override
    Constants.OriginDetailActivity getOrigin() {
        return Constants.OriginDetailActivity.SIMILAR;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is cast unchecked to List<Street>, so whoever starts this screen must put a
        // serializable list of streets under this key.
        List<Street> similarStreets = (List<Street>) this.getIntent().getSerializableExtra("similarStreets");
        this.showStreets(similarStreets, R.string.activity_streets_list_no_street_found);

        // Send Analytics "screen view" event
        Tracker tracker = ((IApplication) this.getApplication()).getDefaultTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
