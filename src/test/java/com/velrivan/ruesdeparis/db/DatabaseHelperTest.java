/*
 * Queries the bundled streets database directly through DatabaseHelper, which is opened before
 * each test and closed after it. Streets are found by their upper-case normalized name, and the
 * tests check which streets count as similar and how the name origin is built as HTML.
 */
package com.velrivan.ruesdeparis.db;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper databaseHelper;

    @Before
    public void open() throws IOException {
        databaseHelper = new DatabaseHelper(getApplication());
        databaseHelper.openDataBase();
    }

    @After
    public void close() {
        databaseHelper.close();
    }

    private Street street(String normalizedFullName) throws IOException {
        // Takes the first match of a search on the NormalizedFullName form, for example "RUE
        // CUVIER".
        return databaseHelper.searchMatchingEntries(normalizedFullName).get(0);
    }

    @Test
    public void similarStreetsShareTheOccupationAndTheArrondissement() throws IOException {
        // Two naturalists in the 5th; the 9th's composers and the streets with no person stay out.
        assertEquals("[rue Cuvier, rue Buffon]", databaseHelper.getSimilarStreets(street("RUE CUVIER")).toString());
        // With no person in its name origin, Blanche gets an empty list, not even itself.
        assertTrue(databaseHelper.getSimilarStreets(street("RUE BLANCHE")).isEmpty());
    }

    @Test
    public void nameOriginLinksThePersonToWikipediaAndAddsTheHistory() throws IOException {
        // The person's name is followed by the anchor and then the life years; the history comes
        // after two line breaks.
        assertEquals("Elle porte le nom du compositeur Daniel-François-Esprit Auber "
                        + "<a href=\"https://fr.wikipedia.org/wiki/Daniel-François-Esprit_Auber\">[voir page Wikipédia]</a> (1782-1871)."
                        + "<br><br>Elle est ouverte sous le Second Empire, lors des travaux du quartier de l'Opéra.",
                street("RUE AUBER").getNameOriginHTML());
        // No person and no history: the plain name origin.
        Street blanche = street("RUE BLANCHE");
        // With neither a person nor a history, the HTML form is the plain text itself.
        assertEquals(blanche.getPlainNameOrigin(), blanche.getNameOriginHTML());
    }
}
