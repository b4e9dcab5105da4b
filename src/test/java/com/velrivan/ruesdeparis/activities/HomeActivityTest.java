/*
 * Drives the home screen as the launcher opens it, through Screens.launch, then checks its
 * toolbar, popular-streets carousel, menu items and analytics hits. Each test builds a fresh
 * HomeActivity. Hits are read back from the "Analytics" log, where the tracker writes each one
 * after the current screen name, so the checks match substrings of those lines. Menu actions are
 * fired through the toolbar's menu, and their results are read from Robolectric shadows rather
 * than from real dialogs or browsers.
 */
package com.velrivan.ruesdeparis.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SearchView;

import com.velrivan.ruesdeparis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.velrivan.ruesdeparis.activities.Screens.launch;
import static com.velrivan.ruesdeparis.activities.Screens.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsToolbarPopularStreetsAndLocationButtonAndSendsScreenView() {
        // launch() resolves the package's launcher intent and takes the activity through setup()
        // to resumed and visible, so the menu and carousel are already built.
        HomeActivity home = launch();

        Toolbar toolbar = home.findViewById(R.id.homeToolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menuHomeSearch).getActionView() instanceof SearchView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeFloatingActionButton).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.homePopularStreetsCardView).getVisibility());
        // All six popular streets are in the database, one page and one dot each.
        assertEquals(6, ((ViewPager) home.findViewById(R.id.homePopularStreetsViewPager)).getAdapter().getCount());
        assertEquals(6, ((TabLayout) home.findViewById(R.id.homePopularStreetsViewPagerDots)).getTabCount());
        // The log line has the screen name first and then the hit map, whose only field for a
        // screen view is its type.
        assertTrue(logged("screen=HomeActivity {type=screenview}"));
    }

    /**
     * setCurrentItem(1) moves to the second page, and the label logged is that page's street. The
     * closing brace shows that label is the last field of the event hit.
     */
    @Test
    public void swipingThePopularCarouselSendsTheSwipeEvent() {
        HomeActivity home = launch();

        ((ViewPager) home.findViewById(R.id.homePopularStreetsViewPager)).setCurrentItem(1);

        // Pages follow the database order: arrondissements descending, then name.
        assertTrue(logged("action=Swipe, label=[Popular] rue Brisemiche (4e)}"));
    }

    @Test
    public void aboutShowsTheDialog() {
        HomeActivity home = launch();

        ((Toolbar) home.findViewById(R.id.homeToolbar)).getMenu().performIdentifierAction(R.id.menuHomeAbout, 0);

        // This passes only if the about action created a dialog and left it showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyPolicyOpensThePolicyInTheBrowser() {
        HomeActivity home = launch();

        ((Toolbar) home.findViewById(R.id.homeToolbar)).getMenu().performIdentifierAction(R.id.menuHomePrivacyPolicy, 0);

        // Robolectric records the intent passed to startActivity instead of opening a browser, and
        // getNextStartedActivity takes it off that record.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://docs.example/privacy-policy"), browser.getData());
    }
}
