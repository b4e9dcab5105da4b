/*
 * Answers search-suggestion queries from one DatabaseHelper opened when the provider is created.
 * query takes the typed text from the last URI segment, normalizes it and returns the matching
 * suggestions cursor. A failed open leaves the helper null, so later queries return null. Insert,
 * update, delete and getType do nothing.
 */
package com.velrivan.ruesdeparis.db;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velrivan.ruesdeparis.utils.StringUtils;

import java.io.IOException;

public class StreetSuggestionsContentProvider extends ContentProvider {

    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        try {
            databaseHelper = new DatabaseHelper(this.getContext());
            databaseHelper.openDataBase();
            return true;
        } catch (IOException ioe) {
            // A null helper marks the failed open; query checks for it before any lookup.
            databaseHelper = null;
            return false;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String query = uri.getLastPathSegment();
        // The last segment equals the suggestion path itself when no text follows it, leaving
        // nothing to search.
        if (SearchManager.SUGGEST_URI_PATH_QUERY.equals(query) || databaseHelper == null) {
            return null;
        }
        try {
            // Normalized so it can be matched against the NormalizedFullName column.
            return databaseHelper.getSuggestionsCursor(StringUtils.normalize(query));
        } catch (IOException ioe) {
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
