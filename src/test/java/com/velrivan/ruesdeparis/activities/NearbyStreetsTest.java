/*
 * Follows the nearby-streets path from the home screen's location button to the list of street
 * names near a fix. A fix is planted as the location manager's last known location, or delivered
 * later as an update. Once permission is granted, the button hands the position to
 * NearbyStreetsListActivity in the "simplifiedLocation" extra. That screen asks a reverse
 * geolocation service over HTTP and lists the streets that are in the database. Here the service
 * is a local server loaded from a CSV of street segments on the port the app is configured with,
 * and each test that starts it has it stopped afterwards.
 */
package com.velrivan.ruesdeparis.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.utils.location.SimplifiedLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import geonames.ReverseGeolocationServer;

import static com.velrivan.ruesdeparis.activities.Screens.launch;
import static com.velrivan.ruesdeparis.activities.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyStreetsTest {

    /** By the Stravinsky fountain, in the 4th. */
    private static final SimplifiedLocation BEAUBOURG = new SimplifiedLocation(48.8597, 2.3515);
    /**
     * Outside Paris. The test that uses it starts no server, so the out-of-Paris toast must come
     * without asking the service.
     */
    private static final SimplifiedLocation VERSAILLES = new SimplifiedLocation(48.8049, 2.1204);

    /**
     * Null until startServer runs. The tests for an outside fix, a refused permission and a late
     * fix never start it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once and frees the port before the next test binds
            // it.
            server.stop(0);
        }
    }

    /** The stand-in service, on the port that the tests' setting points the app at. */
    private void startServer() throws IOException {
        // The property holds the service URL, and only its port is used. URI.getPort gives -1 when
        // the URL names no port.
        int port = URI.create(System.getProperty("ruesdeparis.reverseGeolocApiUrl")).getPort();
        server = ReverseGeolocationServer.start(port, Paths.get("stubs/geonames/street-segments.csv"));
    }

    /**
     * Builds a GPS fix at a position. Elapsed realtime is set because the last-location lookup
     * picks the newest fix by that value.
     */
    private static Location fix(SimplifiedLocation where) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(where.getLatitude());
        location.setLongitude(where.getLongitude());
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static LocationManager locationManager() {
        return (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Taps the home screen's location button, the permission granted, with this last fix or none. */
    private static HomeActivity tapLocationButton(Location lastFix) {
        // Granting the permission first makes the tap go to the location lookup instead of a
        // permission request.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A null fix leaves no last known location, so the app waits for an update.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, lastFix);
        HomeActivity home = launch();
        home.findViewById(R.id.homeFloatingActionButton).performClick();
        // Runs the main looper so the lookup's result callback, posted there, has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static NearbyStreetsListActivity openNearby(Intent intent) throws InterruptedException {
        // setup() takes the screen to resumed, which starts the lookup; the lookup then finishes
        // in the background.
        NearbyStreetsListActivity nearby = Robolectric.buildActivity(NearbyStreetsListActivity.class, intent).setup().get();
        // The progress bar goes away once the result, a list or an error message, is shown.
        // waitFor tries up to 500 times, 10 ms apart.
        waitFor(() -> nearby.findViewById(R.id.streetsListProgressBar).getVisibility() == View.GONE);
        return nearby;
    }

    private static NearbyStreetsListActivity openNearby(SimplifiedLocation where) throws InterruptedException {
        // Opens the list directly with the same extra the home screen sets, without going through
        // the button.
        return openNearby(new Intent(getApplication(), NearbyStreetsListActivity.class).putExtra("simplifiedLocation", where));
    }

    private static String message(NearbyStreetsListActivity nearby) {
        return ((TextView) nearby.findViewById(R.id.streetsListTextView)).getText().toString();
    }

    @Test
    public void inParisTheLocationButtonListsTheDatabaseStreetsThatTheServiceFinds() throws Exception {
        startServer();
        HomeActivity home = tapLocationButton(fix(BEAUBOURG));

        // The intent the home screen started, with its extra, opens the list.
        NearbyStreetsListActivity nearby = openNearby(shadowOf(home).getNextStartedActivity());

        ListAdapter streets = ((ListView) nearby.findViewById(R.id.streetsListListView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < streets.getCount(); i++) {
            names.add(streets.getItem(i).toString());
        }
        // The names come from each item's toString, so both the order and the spelling are those
        // of the adapter's items.
        assertEquals("[rue Brisemiche, rue des Mauvais-Garçons, rue de la Verrerie, rue de la Grande-Truanderie]", names.toString());
    }

    @Test
    public void outsideParisAndPermissionRefusedShowTheirToasts() {
        HomeActivity home = tapLocationButton(fix(VERSAILLES));
        assertEquals("Aucune rue de Paris trouvée près de vous.", ShadowToast.getTextOfLatestToast());
        // No list screen is started for a fix outside Paris.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh launch after the denial, so the click must ask for the permission.
        home = launch();
        home.findViewById(R.id.homeFloatingActionButton).performClick();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked);
        // The framework's answer when the user refuses.
        home.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // The activity turns the denied result into this toast.
        assertEquals("L'accès à votre position n'est pas autorisé.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutARecentFixTheSingleUpdateIsUsed() {
        // With no last fix, the tap starts nothing and the app waits for a single location update.
        HomeActivity home = tapLocationButton(null);
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(locationManager()).simulateLocation(fix(BEAUBOURG));
        // simulateLocation delivers the fix to registered listeners, and idling runs the code that
        // then starts the list.
        shadowOf(Looper.getMainLooper()).idle();

        // Compared through SimplifiedLocation's equals, the extra matches BEAUBOURG, so the
        // update's coordinates reach the list as given.
        assertEquals(BEAUBOURG, shadowOf(home).getNextStartedActivity().getSerializableExtra("simplifiedLocation"));
    }

    @Test
    public void serviceErrorsShowTheirMessageOnTheList() throws Exception {
        // Service down.
        assertEquals("Le service de géolocalisation est injoignable.", message(openNearby(BEAUBOURG)));

        // A reply without "streetSegment": the service's answer to a position that does not exist.
        startServer();
        // Latitude 91 lies past the valid maximum of 90. The server's reply then lacks the
        // expected field, and the app reports it as unreadable.
        assertEquals("La réponse du service de géolocalisation est illisible.", message(openNearby(new SimplifiedLocation(91, 2.35))));
    }
}
