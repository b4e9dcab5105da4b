/*
 * Covers the street list screens reached by a search: the matches, the no-match and database-error
 * messages, the row tap that opens a street with its similar streets, typed filtering, and the up
 * button. Searches go through Screens.search, which sends the query to the manifest's SEARCH
 * activity as the framework would. Each test reads its results from the shared list view and its
 * adapter.
 */
package com.velrivan.ruesdeparis.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.db.Street;
import com.velrivan.ruesdeparis.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.velrivan.ruesdeparis.activities.Screens.openDetail;
import static com.velrivan.ruesdeparis.activities.Screens.search;
import static com.velrivan.ruesdeparis.activities.Screens.tapRow;
import static com.velrivan.ruesdeparis.activities.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreetsListTest {

    private static ListView listOf(AStreetsListActivity activity) {
        return activity.findViewById(R.id.streetsListListView);
    }

    @Test
    public void searchShowsTheMatchingStreetsAndKeepsTheQueryInTheRefineBox() {
        // Typed with lower case, an accent and a hyphen.
        SearchStreetsListActivity list = search("mauvais-garçons");

        // StringUtils.normalize would turn this query into "MAUVAIS GARCONS", the column's form,
        // and the stored "RUE DES MAUVAIS GARCONS" contains it.
        assertEquals(1, listOf(list).getAdapter().getCount());
        assertEquals("rue des Mauvais-Garçons", ((Street) listOf(list).getAdapter().getItem(0)).getFullName());
        Toolbar toolbar = list.findViewById(R.id.streetsListToolbar);
        SearchView refine = (SearchView) toolbar.getMenu().findItem(R.id.menuSearchStreetsListRefine).getActionView();
        // The refine box shows the query as typed, not its normalized form.
        assertEquals("mauvais-garçons", refine.getQuery().toString());
    }

    @Test
    public void searchWithoutMatchShowsTheNoStreetFoundMessage() {
        SearchStreetsListActivity list = search("rue de nulle part");

        TextView message = list.findViewById(R.id.streetsListTextView);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Aucune rue trouvée.", message.getText().toString());
        // With no match, no adapter is set, so the adapter is null rather than empty.
        assertNull(listOf(list).getAdapter());
    }

    @Test
    public void aDatabaseThatCannotBeOpenedShowsTheDatabaseError() {
        // A folder where the database file should be: it can be neither copied nor opened.
        assertTrue(getApplication().getDatabasePath("streets.db.20201122").mkdirs());

        // mkdirs returns true only if it created the folder, so the assertion above also fails if
        // the path already existed.
        SearchStreetsListActivity list = search("blanche");

        // The progress bar is hidden even on a database error.
        assertEquals(View.GONE, list.findViewById(R.id.streetsListProgressBar).getVisibility());
        // The text starts with a fixed prefix; what follows it is not checked.
        assertTrue(((TextView) list.findViewById(R.id.streetsListTextView)).getText().toString().startsWith("Erreur de base de données : "));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingARowOpensTheStreetWithItsSimilarStreetsClosestLifeSpanFirst() {
        SearchStreetsListActivity list = search("auber");
        // getView builds the row as the list would: the name, then the occupation and life years.
        View row = listOf(list).getAdapter().getView(0, null, listOf(list));
        assertEquals("rue Auber (compositeur, 1782 - 1871)", ((TextView) row.findViewById(R.id.customStreetViewName)).getText().toString());

        // tapRow clicks position 0 and returns the intent the list started.
        Intent detail = tapRow(list, 0);

        assertEquals(StreetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("rue Auber", ((Street) detail.getSerializableExtra("street")).getFullName());
        // The origin tells the detail screen that it was reached from a search.
        assertEquals(Constants.OriginDetailActivity.SEARCH, detail.getSerializableExtra("originDetailActivity"));
        // Auber 1782-1871: Rossini 1792-1868 (13 years off), Meyerbeer 1791-1864 (16), Massé 1822-1884 (53).
        assertEquals("[rue Auber, rue Rossini, rue Meyerbeer, rue Victor-Massé]",
                ((List<Street>) detail.getSerializableExtra("similarStreets")).toString());
    }

    @Test
    public void typingNarrowsTheListToNamesContainingTheText() throws InterruptedException {
        ListView listView = listOf(search("rue"));
        // "rue" matches many streets; their count is kept to check later that the filter is
        // undone.
        int all = listView.getAdapter().getCount();

        // setFilterText hands the text to the adapter's filter, which runs off the main thread.
        listView.setFilterText("massé");
        waitFor(() -> listView.getAdapter().getCount() == 1);
        // "massé" matches "Victor-Massé" despite its capital M, so the filter ignores case.
        assertEquals("rue Victor-Massé", listView.getAdapter().getItem(0).toString());

        listView.clearTextFilter();
        // Clearing the filter brings back every row.
        waitFor(() -> listView.getAdapter().getCount() == all);
    }

    @Test
    public void upGoesBackToThePreviousScreen() {
        SearchStreetsListActivity list = search("auber");
        StreetDetailActivity detail = openDetail("auber");

        // Up on the detail screen finishes it and starts nothing, so it goes back rather than
        // opening a parent screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Up on the list finishes it too.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }
}
