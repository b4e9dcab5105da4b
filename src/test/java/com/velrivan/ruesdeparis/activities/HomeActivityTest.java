package com.velrivan.ruesdeparis.activities;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SearchView;

import com.velrivan.ruesdeparis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Starts the app the way the launcher does. */
    static HomeActivity launch() {
        Application app = getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsToolbarSearchAndLocationButtonAndSendsScreenView() {
        HomeActivity home = launch();

        Toolbar toolbar = home.findViewById(R.id.homeToolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menuHomeSearch).getActionView() instanceof SearchView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeFloatingActionButton).getVisibility());
        // No streets database yet: the popular carousel stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.homePopularStreetsCardView).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.contains("screen=HomeActivity {type=screenview}")));
    }

    @Test
    public void aboutShowsTheDialog() {
        HomeActivity home = launch();

        ((Toolbar) home.findViewById(R.id.homeToolbar)).getMenu().performIdentifierAction(R.id.menuHomeAbout, 0);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyPolicyOpensThePolicyInTheBrowser() {
        HomeActivity home = launch();

        ((Toolbar) home.findViewById(R.id.homeToolbar)).getMenu().performIdentifierAction(R.id.menuHomePrivacyPolicy, 0);

        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://docs.example/privacy-policy"), browser.getData());
    }
}
