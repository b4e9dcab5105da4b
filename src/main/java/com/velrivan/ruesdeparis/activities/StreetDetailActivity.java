/*
 * Shows one street's name, arrondissements, neighbourhoods and name origin, plus a swipeable pager
 * of similar streets when the launching intent carries any street other than this one. onCreate
 * reads three extras: the origin, the street and the similar-street list. It fills the views from
 * them, and the filtered similar list is shared by the pager, its swipe listener and the list
 * button. Views, swipes and shares are reported as analytics events, most labelled with the
 * share-title string built from full name and arrondissements. The share menu and the back key
 * rely on the street and the origin that the intent supplies.
 */
package com.velrivan.ruesdeparis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrivan.ruesdeparis.IApplication;
import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.AndroidUtils;
import com.velrivan.ruesdeparis.utils.Constants;
import com.velrivan.ruesdeparis.utils.StringUtils;
import com.velrivan.ruesdeparis.widgets.StreetFragmentPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StreetDetailActivity extends AppCompatActivity implements ShareActionProvider.OnShareTargetSelectedListener {

    /**
     * Where the activity was opened from; set in onCreate and read by onBackPressed and by the
     * Origin event.
     */
    private Constants.OriginDetailActivity origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_detail);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry all three extras: the bundle and the similar list are
        // used without null checks.
        origin = (Constants.OriginDetailActivity) extras.getSerializable("originDetailActivity");
        final Street currentStreet = (Street) extras.getSerializable("street");
        // The list can contain the current street itself, for example as getSimilarStreets returns
        // it, so it is filtered before use.
        @SuppressWarnings("unchecked") final List<Street> similarStreetsIncludingCurrent = (List<Street>) extras.getSerializable("similarStreets");
        final List<Street> similarStreetsExcludingCurrent = new ArrayList<>();
        // Street.equals compares full names only, so every entry sharing the current street's full
        // name is dropped; e.g. three entries, one of them the current street, leave two.
        for(Street street: similarStreetsIncludingCurrent) {
            if (! street.equals(currentStreet)) {
                similarStreetsExcludingCurrent.add(street);
            }
        }

        TextView fullNameTextView = findViewById(R.id.streetFragmentFullNameTextView);
        fullNameTextView.setText(StringUtils.capitalizeFirstLetter(currentStreet.getFullName()));
        TextView arrondissementsNeighbourhoodsTextView = findViewById(R.id.streetFragmentArrondissementsNeighbourhoodsTextView);
        arrondissementsNeighbourhoodsTextView.setText(currentStreet.getArrondissements() + " (" + currentStreet.getNeighbourhoods() + ")");
        TextView nameOriginHistoryTextView = findViewById(R.id.streetFragmentNameOriginHistoryTextView);
        final Tracker tracker = ((IApplication) getApplication()).getDefaultTracker();
        // The prebuilt ClickOnWikipedia event is passed to AndroidUtils with the tracker,
        // alongside HTML from getNameOriginHTML that can contain a Wikipedia link.
        AndroidUtils.setTextViewHTMLWithTracking(this, nameOriginHistoryTextView, currentStreet.getNameOriginHTML(), tracker,
                new HitBuilders.EventBuilder().setCategory("Action").setAction("ClickOnWikipedia").setLabel(getResources().getString(R.string.activity_street_detail_share_title,
                        currentStreet.getFullName(), currentStreet.getArrondissements())).build());

        // The similar-streets layout and card stay in their layout-defined state unless at least
        // one other street remains after filtering.
        if (! similarStreetsExcludingCurrent.isEmpty()) {
            findViewById(R.id.streetDetailSimilarStreetsLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.streetDetailSimilarStreetsCardView).setVisibility(View.VISIBLE);
            // The adapter gets the filtered list, so pager positions index straight into
            // similarStreetsExcludingCurrent.
            StreetFragmentPagerAdapter streetFragmentPagerAdapter = new StreetFragmentPagerAdapter(getSupportFragmentManager(), similarStreetsExcludingCurrent, R.string.adapter_similar_streets_header);
            ViewPager similarStreetsPager = findViewById(R.id.streetDetailSimilarStreetsViewPager);
            similarStreetsPager.setAdapter(streetFragmentPagerAdapter);
            similarStreetsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Nothing to do here.
                }

                // Positions come from the same filtered list the adapter holds, so get(position)
                // stays in range; the label reads "[Detail] <current> => <selected>", each side
                // formatted with the share-title string.
                @Override
                public void onPageSelected(int position) {
                    ((IApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action").setAction("Swipe").setLabel("[Detail] " + getResources().getString(R.string.activity_street_detail_share_title,
                            currentStreet.getFullName(), currentStreet.getArrondissements()) + " => " + getResources().getString(R.string.activity_street_detail_share_title,
                            similarStreetsExcludingCurrent.get(position).getFullName(), similarStreetsExcludingCurrent.get(position).getArrondissements())).build());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Nothing to do here.
                }
            });

            TabLayout streetTabLayout = findViewById(R.id.streetDetailSimilarStreetsViewPagerDots);
            // Ties the tab strip to the pager so its tabs follow the pages of the adapter.
            streetTabLayout.setupWithViewPager(similarStreetsPager);

            // With exactly one other street the singular text is shown and the list button keeps
            // its layout state; with two or more the count goes into the plural text and the
            // button is shown.
            if (similarStreetsExcludingCurrent.size() == 1) {
                TextView similarStreetsTextView = findViewById(R.id.streetDetailSimilarStreetsTextView);
                similarStreetsTextView.setText(getResources().getString(R.string.activity_street_detail_similar_street));
            } else {
                TextView similarStreetsTextView = findViewById(R.id.streetDetailSimilarStreetsTextView);
                similarStreetsTextView.setText(getResources().getString(R.string.activity_street_detail_similar_streets, similarStreetsExcludingCurrent.size()));
                Button similarStreetsButton = findViewById(R.id.streetDetailSimilarStreetsButton);
                similarStreetsButton.setVisibility(View.VISIBLE);
                similarStreetsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(StreetDetailActivity.this, SimilarStreetsListActivity.class);
                        Bundle args = new Bundle();
                        // The list screen receives the unfiltered list, current street included.
                        args.putSerializable("similarStreets", (Serializable) similarStreetsIncludingCurrent);
                        intent.putExtras(args);
                        startActivity(intent);
                    }
                });
            }
        }

        setSupportActionBar(findViewById(R.id.streetDetailToolbar));
        // The up arrow is handled in onOptionsItemSelected, which routes it through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Three hits follow: a screen view named after the class, a View event labelled with the
        // share title, and an Origin event labelled with the origin's toString.
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("View")
                .setLabel(getResources().getString(R.string.activity_street_detail_share_title, currentStreet.getFullName(), currentStreet.getArrondissements())).build());
        tracker.send(new HitBuilders.EventBuilder().setCategory("Origin").setAction(this.getClass().getSimpleName())
                .setLabel(origin.toString()).build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // Reads the street from the intent again rather than keeping the one from onCreate.
        Street currentStreet = (Street) getIntent().getExtras().getSerializable("street");
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menuDetailShare));
        shareActionProvider.setOnShareTargetSelectedListener(this);
        // The share intent is built once, when the menu is inflated.
        shareActionProvider.setShareIntent(buildShareIntent(currentStreet));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When opened from search suggestions, back starts HomeActivity instead of the default
        // back handling; every other origin uses the default.
        if (origin == Constants.OriginDetailActivity.SEARCH_SUGGESTIONS) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    private Intent buildShareIntent(Street street) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits share targets to apps that accept email-style content.
        shareIntent.setType("message/rfc822");
        // The subject uses the capitalized full name, so the Share event label can differ from the
        // View label, which uses the name as stored.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.activity_street_detail_share_title,
                StringUtils.capitalizeFirstLetter(street.getFullName()), street.getArrondissements()));
        // The body is formatted from the plain name origin and an app listing URL.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.activity_street_detail_share_content,
                street.getPlainNameOrigin(), "https://play.google.com/store/apps/details?id=com.velrivan.ruesdeparis"));
        return shareIntent;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider shareActionProvider, Intent intent) {
        ((IApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action").setAction("Share")
                .setLabel(intent.getStringExtra(Intent.EXTRA_SUBJECT)).build());
        return false;
    }

}
