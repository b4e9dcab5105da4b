/*
 * Background task that asks a reverse-geolocation web service for streets near one location and
 * passes the distinct street names, or an error, to a listener. doInBackground builds the query
 * URL, fetches the body through HttpUtils, parses it as JSON and collects each segment's name.
 * Failures are stored in mException rather than thrown. onPostExecute then runs on the UI thread
 * and calls exactly one of the listener's two overloads, chosen by whether mException is set.
 */
package com.velrivan.ruesdeparis.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.utils.http.HttpRequestMethod;
import com.velrivan.ruesdeparis.utils.http.HttpResponse;
import com.velrivan.ruesdeparis.utils.http.HttpUtils;
import com.velrivan.ruesdeparis.utils.location.SimplifiedLocation;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.velrivan.ruesdeparis.utils.Constants.REVERSE_GEOLOC_API_URL;
import static com.velrivan.ruesdeparis.utils.Constants.REVERSE_GEOLOC_API_USERNAME;
import static com.velrivan.ruesdeparis.utils.Constants.REVERSE_GEOLOC_JSON_RESPONSE_STREET_NAME;
import static com.velrivan.ruesdeparis.utils.Constants.REVERSE_GEOLOC_JSON_RESPONSE_STREET_SEGMENT;

public class RetrieveNearbyStreetNamesTask extends AsyncTask<Void, Void, Collection<String>> {

    private final Context context;
    private final SimplifiedLocation simplifiedLocation;
    private final IAsyncTaskListener listener;
    /**
     * Set only by doInBackground on a parse or connection failure. AsyncTask makes this write
     * visible to onPostExecute on the UI thread.
     */
    private Exception mException;

    public RetrieveNearbyStreetNamesTask(final Context context, final SimplifiedLocation simplifiedLocation, final IAsyncTaskListener listener) {
        this.context = context;
        this.simplifiedLocation = simplifiedLocation;
        this.listener = listener;
        this.mException = null;
    }

    /**
     * Appends latitude, longitude and account name as query parameters. For example, latitude
     * 48.85 and longitude 2.35 give REVERSE_GEOLOC_API_URL?lat=48.85&lng=2.35&username= followed
     * by REVERSE_GEOLOC_API_USERNAME.
     */
    private StringBuilder buildReverseGeolocationUrl(final SimplifiedLocation simplifiedLocation) {
        return new StringBuilder()
                .append(REVERSE_GEOLOC_API_URL).append("?")
                .append("lat=").append(simplifiedLocation.getLatitude())
                .append("&lng=").append(simplifiedLocation.getLongitude())
                .append("&username=").append(REVERSE_GEOLOC_API_USERNAME);
    }

    @Override
    protected Collection<String> doInBackground(Void... voids) {
        // A set, so several segments carrying the same street name yield that name only once.
        Collection<String> neighborhoodStreetNames = new HashSet<>();
        // Building the query url
        StringBuilder reverseGeolocationUrl = buildReverseGeolocationUrl(simplifiedLocation);
        try {
            HttpResponse jsonHttpResponse = HttpUtils.retrieveHttpContent(reverseGeolocationUrl.toString(), HttpRequestMethod.GET);
            JSONObject jsonResponse = jsonHttpResponse.parseJsonResponse();
            JSONArray streetSegments = jsonResponse.getJSONArray(REVERSE_GEOLOC_JSON_RESPONSE_STREET_SEGMENT);
            for (int i = 0; i < streetSegments.length(); i++) {
                JSONObject streetSegment = streetSegments.getJSONObject(i);
                String streetName = streetSegment.getString(REVERSE_GEOLOC_JSON_RESPONSE_STREET_NAME);
                neighborhoodStreetNames.add(streetName);
            }
        } catch (JSONException e) {
            // The caught exception is replaced by one carrying a localized message. Names
            // collected before the failure stay in the returned set, but the listener only
            // receives the exception.
            mException = new JSONException(context.getResources().getString(R.string.task_nearby_street_names_parsing_error));
        } catch (IOException e) {
            mException = new IOException(context.getResources().getString(R.string.task_nearby_street_names_connection_error));
        }
        return neighborhoodStreetNames;
    }

    @Override
    protected void onPostExecute(Collection<String> nearbyStreetNames) {
        super.onPostExecute(nearbyStreetNames);
        if (mException != null) {
            listener.onPostExecute(mException);
        } else {
            listener.onPostExecute(nearbyStreetNames);
        }
    }

}
