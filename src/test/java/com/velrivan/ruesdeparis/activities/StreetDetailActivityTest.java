/*
 * Opens the street detail screen the way a user reaches it, by searching for the name and tapping
 * the first row, and checks what it shows and logs. Text views give the name, the arrondissement
 * with its neighbourhood, and the name origin, whose Wikipedia anchor becomes a clickable span.
 * The similar-streets part is a count text, a pager with one page per similar street, and a button
 * to a full list that also holds the street itself. Sharing is driven through the support
 * library's chooser model, reached by reflection, to get the intent the share item would send.
 */
package com.velrivan.ruesdeparis.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrivan.ruesdeparis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;

import static com.velrivan.ruesdeparis.activities.Screens.logged;
import static com.velrivan.ruesdeparis.activities.Screens.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreetDetailActivityTest {

    private static String text(StreetDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStreetWithATappableWikipediaLink() {
        StreetDetailActivity detail = openDetail("auber");

        assertEquals("Rue Auber", text(detail, R.id.streetFragmentFullNameTextView));
        assertEquals("9e (Chaussée-d'Antin)", text(detail, R.id.streetFragmentArrondissementsNeighbourhoodsTextView));
        TextView origin = detail.findViewById(R.id.streetFragmentNameOriginHistoryTextView);
        assertTrue(origin.getText().toString().startsWith("Elle porte le nom du compositeur Daniel-François-Esprit Auber [voir page Wikipédia]"));
        assertTrue(logged("action=View, label=rue Auber (9e)"));
        // The origin event carries the screen as its action and, as its label, the origin that the
        // search list put in the intent.
        assertTrue(logged("category=Origin, action=StreetDetailActivity, label=SEARCH"));

        ClickableSpan[] links = ((Spanned) origin.getText()).getSpans(0, origin.length(), ClickableSpan.class);
        // The HTML anchor becomes exactly one clickable span; a second link in the text would
        // break this count.
        assertEquals(1, links.length);
        // Calling onClick directly does what a tap on the span does, without touch handling.
        links[0].onClick(origin);

        // The span's click starts a view of the Wikipedia page, which Robolectric records rather
        // than opens.
        assertEquals("https://fr.wikipedia.org/wiki/Daniel-François-Esprit_Auber", shadowOf(detail).getNextStartedActivity().getDataString());
        assertTrue(logged("action=ClickOnWikipedia, label=rue Auber (9e)"));
    }

    @Test
    public void severalSimilarStreetsGiveTheCountAPagerAndTheListButton() {
        StreetDetailActivity detail = openDetail("auber");

        // Three similar streets, not counting Auber itself, give the plural text.
        assertEquals("3 rues similaires dans l'arrondissement", text(detail, R.id.streetDetailSimilarStreetsTextView));
        ViewPager pager = detail.findViewById(R.id.streetDetailSimilarStreetsViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pages hold the similar streets that follow the street itself: Rossini, Meyerbeer and
        // Massé. Page 1 is therefore Meyerbeer, logged as a move from Auber to that street.
        pager.setCurrentItem(1);
        assertTrue(logged("action=Swipe, label=[Detail] rue Auber (9e) => rue Meyerbeer (9e)}"));

        detail.findViewById(R.id.streetDetailSimilarStreetsButton).performClick();
        // The button's intent opens the list screen.
        SimilarStreetsListActivity list = Robolectric.buildActivity(SimilarStreetsListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The list screen also holds the street itself.
        assertEquals(4, ((ListView) list.findViewById(R.id.streetsListListView)).getAdapter().getCount());
    }

    @Test
    public void oneSimilarStreetGivesTheSingularTextAndNoButton() {
        // Cuvier has one similar street in the 5th, Buffon, as DatabaseHelperTest shows.
        StreetDetailActivity detail = openDetail("cuvier");

        assertEquals("Une rue similaire dans l'arrondissement", text(detail, R.id.streetDetailSimilarStreetsTextView));
        // With a single similar street, the list button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.streetDetailSimilarStreetsButton).getVisibility());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.streetDetailSimilarStreetsViewPager)).getAdapter().getCount());
    }

    @Test
    public void sharingSendsTheEmailIntentAndTheShareEvent() throws Exception {
        // An email app on the device to share to.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packageManager = shadowOf(getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        // The filter takes ACTION_SEND with the default category and the email MIME type, so the
        // share intent resolves to this activity.
        packageManager.addIntentFilterForActivity(mail, filter);
        StreetDetailActivity detail = openDetail("auber");

        // What the share item's chooser does when the user picks the email app.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        // ActivityChooserModel's get and chooseActivity are not public; setAccessible lets the
        // test call them.
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        Method choose = model.getDeclaredMethod("chooseActivity", int.class);
        get.setAccessible(true);
        choose.setAccessible(true);
        // get, given the share history file name, returns the model the share item fills.
        // chooseActivity(0) returns the intent for the first listed activity, the email app.
        Intent sent = (Intent) choose.invoke(get.invoke(null, detail, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME), 0);

        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("message/rfc822", sent.getType());
        // The subject capitalizes the name and adds the arrondissement.
        assertEquals("Rue Auber (9e)", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body starts with the origin as plain text, without the Wikipedia anchor, and ends
        // with the store page link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Elle porte le nom du compositeur Daniel-François-Esprit Auber (1782-1871)."));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.velrivan.ruesdeparis"));
        assertTrue(logged("action=Share, label=Rue Auber (9e)}"));
    }
}
