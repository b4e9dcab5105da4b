/*
 * Home screen with three parts: a swipeable carousel of popular streets when there are any, a
 * toolbar search box that sends queries to SearchStreetsListActivity, and a floating button that
 * finds streets near the user. The button path runs through the fine-location permission check,
 * possibly a permission request answered in onRequestPermissionsResult, and then requestLocation.
 * That method asks for one location fix and opens NearbyStreetsListActivity only for a fix inside
 * Paris. Screen views and carousel swipes are reported to the application's analytics tracker.
 */
package com.velrivan.ruesdeparis.activities;

import android.Manifest;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrivan.ruesdeparis.IApplication;
import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.services.PopularStreetsService;
import com.velrivan.ruesdeparis.utils.AndroidUtils;
import com.velrivan.ruesdeparis.utils.Constants;
import com.velrivan.ruesdeparis.utils.location.LocationUtils;
import com.velrivan.ruesdeparis.utils.location.OneTimeLocationService;
import com.velrivan.ruesdeparis.utils.location.SimplifiedLocation;
import com.velrivan.ruesdeparis.widgets.StreetFragmentPagerAdapter;

import java.util.List;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);

        this.setSupportActionBar(this.findViewById(R.id.homeToolbar));
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The carousel card is only made visible, and the pager and dots are only set up, when
        // this list is non-empty.
        List<Street> popularStreets = PopularStreetsService.getInstance().getPopularStreets(this);

        // Handle popular streets carousel
        if (!popularStreets.isEmpty()) {
            this.findViewById(R.id.homePopularStreetsCardView).setVisibility(View.VISIBLE);

            final StreetFragmentPagerAdapter adapter = new StreetFragmentPagerAdapter(
                    this.getSupportFragmentManager(), popularStreets,
                    R.string.adapter_popular_streets_header);
            ViewPager pager = this.findViewById(R.id.homePopularStreetsViewPager);
            pager.setAdapter(adapter);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Tracker tracker = ((IApplication) HomeActivity.this.getApplication()).getDefaultTracker();

                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Swipe").setLabel(
                            "[Popular] " + HomeActivity.this.getResources().getString(R.string.activity_street_detail_share_title,
                            popularStreets.get(position).getFullName(), popularStreets.get(position).getArrondissements())).build());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            ((TabLayout) this.findViewById(R.id.homePopularStreetsViewPagerDots)).setupWithViewPager(pager);
        }

        // Handle floating action button
        this.findViewById(R.id.homeFloatingActionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If permission is already granted, the fix is requested at once; otherwise the
                // system dialog is shown and the answer arrives in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    HomeActivity.this.requestLocation();

                } else {
                    // onRequestPermissionsResult matches on the same request code.
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.PERMISSION_ACCESS_FINE_LOCATION);
                }
            }
        });

        // Send Analytics "screen view" event
        Tracker tracker = ((IApplication) this.getApplication()).getDefaultTracker();
        // The screen name is the class's simple name, HomeActivity.
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Constants.PERMISSION_ACCESS_FINE_LOCATION) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a refusal, showing the not-allowed toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.requestLocation();

            } else {
                AndroidUtils.toastMessage(this, this.getResources().getString(R.string.activity_home_location_not_allowed));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu and configure search
        this.getMenuInflater().inflate(R.menu.menu_home, menu);

        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menuHomeSearch).getActionView();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Math.round returns a long, so it is cast back to int; for example, a factor of 0.5 on a
        // screen 1080 pixels wide caps the box at 540 pixels.
        searchView.setMaxWidth((int) Math.round(Constants.RENDERING_WIDTH_SEARCH_VIEW_IN_PERCENT * displayMetrics.widthPixels));
        // Searches submitted from this box are routed to SearchStreetsListActivity's searchable
        // configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchStreetsListActivity.class)));
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The About dialog is built only from string resources and has no buttons.
        if (item.getItemId() == R.id.menuHomeAbout) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.activity_home_about)
                    .setMessage(R.string.activity_home_about_message)
                    .create()
                    .show();

            return true;

        } else if (item.getItemId() == R.id.menuHomePrivacyPolicy) {
            this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://docs.example/privacy-policy")));

            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void requestLocation() {
        // Permission is checked again because this method is reached from both the button and the
        // permission callback. The location request is only made when access is granted; otherwise
        // nothing happens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            OneTimeLocationService.requestSingleUpdate(this, new OneTimeLocationService.OnReceiveLocationCallback() {
                @Override
                public void onReceiveLocation(Location location) {
                    // A null location means no fix was obtained, and it is reported with the
                    // location-not-found toast.
                    if (location != null) {
                        final SimplifiedLocation simplifiedLocation = new SimplifiedLocation(location);

                        // A fix outside Paris never opens the nearby list; the user gets the same
                        // none-found message that the nearby list shows for an empty result.
                        if (!LocationUtils.isInParis(simplifiedLocation)) {
                            AndroidUtils.toastMessage(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.activity_nearby_streets_none_found));

                        } else {
                            Intent i = new Intent(HomeActivity.this, NearbyStreetsListActivity.class);
                            Bundle b = new Bundle();
                            // The key "simplifiedLocation" must match the one
                            // NearbyStreetsListActivity reads, and SimplifiedLocation must be
                            // serializable to travel in the bundle.
                            b.putSerializable("simplifiedLocation", simplifiedLocation);
                            i.putExtras(b);
                            HomeActivity.this.startActivity(i);
                        }

                    } else {
                        AndroidUtils.toastMessage(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.activity_home_location_not_found));
                    }
                }
            });
        }
    }
}
