/*
 * Queries the street suggestions content provider as the search box does, then replays the
 * framework's handling of a picked suggestion. Each row carries the street's full name and its
 * arrondissement as the two text columns, and its row id as intent data. That id travels in a VIEW
 * intent to the search list, which opens the street directly. Back from a street reached this way
 * leads to the home screen.
 */
package com.velrivan.ruesdeparis.db;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.activities.HomeActivity;
import com.velrivan.ruesdeparis.activities.SearchStreetsListActivity;
import com.velrivan.ruesdeparis.activities.StreetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /**
     * search_suggest_query is the path where the search framework sends queries; the typed text
     * follows as the last path segment.
     */
    private static final Uri SUGGEST_URI = Uri.parse("content://com.velrivan.ruesdeparis.db.StreetSuggestionsContentProvider/"
            + SearchManager.SUGGEST_URI_PATH_QUERY);

    private static Cursor suggest(String typed) {
        // With nothing typed, no segment is appended.
        Uri uri = typed.isEmpty() ? SUGGEST_URI : SUGGEST_URI.buildUpon().appendPath(typed).build();
        return getApplication().getContentResolver().query(uri, null, null, null, null);
    }

    @Test
    public void typedTextGivesSuggestionsAndNothingTypedGivesNone() {
        Cursor cursor = suggest("Petit-Musc");

        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("rue du Petit-Musc", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The second text is the arrondissement, "4e".
        assertEquals("4e", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        // The intent data is the row's _id, which the pick below turns back into the street.
        assertEquals(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
        cursor.close();

        // The provider returns null, not an empty cursor, when nothing is typed.
        assertNull(suggest(""));
    }

    @Test
    public void pickingASuggestionOpensTheStreetAndBackOpensHome() {
        Cursor cursor = suggest("cuvier");
        cursor.moveToFirst();
        String rowId = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        cursor.close();

        // The framework sends the searchable's suggestion action with the row's intent data.
        Intent pick = new Intent(Intent.ACTION_VIEW, Uri.parse(rowId)).setClass(getApplication(), SearchStreetsListActivity.class);
        // Given a VIEW intent, the search screen opens the detail at once instead of listing.
        SearchStreetsListActivity search = Robolectric.buildActivity(SearchStreetsListActivity.class, pick).setup().get();
        StreetDetailActivity detail = Robolectric.buildActivity(StreetDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();

        assertEquals("Rue Cuvier", ((TextView) detail.findViewById(R.id.streetFragmentFullNameTextView)).getText().toString());
        // Back on a detail screen reached from a suggestion starts HomeActivity instead of only
        // finishing.
        detail.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
