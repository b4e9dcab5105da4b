/*
 * Holds one eagerly built shared instance that loads the Street rows matching the fixed
 * popular-street names in Constants. Each call opens its own DatabaseHelper and closes it in the
 * finally block, so no connection outlives the call.
 */
package com.velrivan.ruesdeparis.services;

import android.content.Context;

import com.velrivan.ruesdeparis.db.DatabaseHelper;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.Constants;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class PopularStreetsService  {

    private final static PopularStreetsService INSTANCE = new PopularStreetsService();

    private PopularStreetsService() {}

    public static PopularStreetsService getInstance(){
        return INSTANCE;
    }

    public List<Street> getPopularStreets(final Context context) {
        List<Street> searchResults = Collections.emptyList();
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = new DatabaseHelper(context);
            databaseHelper.openDataBase();
            searchResults = databaseHelper.searchMatchingEntries(Constants.POPULAR_STREETS_NORMALIZED_FULL_NAMES);
        } catch (IOException e) {
            // An IOException anywhere in the try block yields an empty list instead of an error,
            // and the finally block still closes the helper.
            return Collections.emptyList();
        } finally {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        }
        return searchResults;
    }
}
