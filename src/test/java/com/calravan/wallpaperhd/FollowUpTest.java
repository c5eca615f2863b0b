/*
 * Tests mariana, the screen that starts after the gallery's timezone button sets a wallpaper. It
 * checks that the screen's texts come from stored settings and that the rented button first rates.
 * Rating opens the store app or a web page and counts under "ammonia". After rating, the same
 * button opens dynamite or a promoted link. The tests also cover the munich and persuasion
 * buttons. afterSet keeps the screen's controller in followUp so that tests can pause and resume
 * it.
 */
package com.calravan.wallpaperhd;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowUpTest extends AppTest {

    ActivityController<mariana> followUp;

    /** Sets a wallpaper in the gallery and opens the follow-up screen that this starts. */
    mariana afterSet(Consumer<Settings> change) {
        // A null change launches only once and pushes no record to the database.
        krishnakumar app = change == null ? launch() : launchWith(change);
        app.findViewById(R.id.timezone).performClick();
        // The intent that the gallery started is replayed to build the follow-up screen.
        followUp = Robolectric.buildActivity(mariana.class, shadowOf(app).getNextStartedActivity()).setup();
        return followUp.get();
    }

    String text(mariana screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The rented button both rates and, once the user has rated, acts as the main button, so the
     * tests press it once or twice.
     */
    Intent rate(mariana screen) {
        screen.findViewById(R.id.rented).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsTheTextsAndLabelsFromTheSettingsAndTheRatingBar() {
        mariana screen = afterSet(null);
        assertEquals(setting("naathim"), text(screen, R.id.typical));
        assertEquals(setting("shortages"), text(screen, R.id.appraisal));
        assertEquals(setting("integrates"), text(screen, R.id.financing));
        assertEquals(setting("involved"), text(screen, R.id.rented));
        assertEquals(setting("ravinandan"), text(screen, R.id.munich));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.maths).getVisibility());
    }

    @Test
    public void rateOpensTheWebPageWithoutTheStoreApp() {
        mariana screen = afterSet(null);
        Intent page = rate(screen);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // With no activity that can handle the store link, the page is the "freq" prefix followed
        // by the package name.
        assertEquals(Uri.parse(setting("freq") + screen.getPackageName()), page.getData());
        assertEquals(1, prefs.getLong("ammonia", 0));
    }

    @Test
    public void rateOpensTheStoreAppWhenInstalled() {
        mariana screen = afterSet(null);
        ComponentName store = new ComponentName(setting("certify"), setting("certify") + ".Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The filter accepts ACTION_VIEW on the scheme of the "zakir" link.
        filter.addDataScheme(Uri.parse(setting("zakir")).getScheme());
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(store);
        // Registering the store activity lets the package manager resolve the link, so the intent
        // names that component.
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(store, filter);

        Intent page = rate(screen);
        assertEquals(store, page.getComponent());
        assertEquals(Uri.parse(setting("zakir") + screen.getPackageName()), page.getData());
        assertEquals(1, prefs.getLong("ammonia", 0));
    }

    @Test
    public void afterRatingTheMainButtonOpensDynamiteWhichBringsBackTheGallery() {
        mariana screen = afterSet(null);
        rate(screen);
        // This second press comes after rating, so it runs the main-button path.
        Intent next = rate(screen);
        assertEquals(dynamite.class.getName(), next.getComponent().getClassName());

        dynamite back = Robolectric.buildActivity(dynamite.class, next).setup().get();
        // dynamite immediately starts the gallery and finishes itself.
        assertEquals(krishnakumar.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void afterRatingTheMainButtonOpensThePromotedLinkWhenTheRecordSaysSo() {
        // itinerary is set to the "outline" value in upper case, and the promoted link still
        // opens, so the comparison ignores case.
        mariana screen = afterSet(record -> record.itinerary = setting("outline").toUpperCase());
        rate(screen);
        Intent link = rate(screen);
        assertEquals(Uri.parse(setting("enduring") + setting("audiobooks")), link.getData());
        // The link's flags must include every bit of the "jalal" value.
        assertEquals(Integer.parseInt(setting("jalal")), link.getFlags() & Integer.parseInt(setting("jalal")));
        assertEquals(setting("concord"), setting("bootstrap"));

        // Coming back to the screen after the link closes it.
        followUp.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void persuasionCloses() {
        mariana screen = afterSet(null);
        screen.findViewById(R.id.persuasion).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void munichShowsAReadyAd() {
        mariana screen = afterSet(record -> record.paul32 = placement("runs", "unit", 0));
        screen.findViewById(R.id.munich).performClick();
        // With the paul32 placement ready, munich shows it, counts one show under "sundar" and
        // keeps the screen open.
        assertEquals(setting("dealt"), setting("bootstrap"));
        assertEquals(1, Interstitials.showsToday(screen, setting("sundar")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void munichClosesWithoutAnAd() {
        mariana screen = afterSet(null);
        // With no placement, munich simply closes the screen.
        screen.findViewById(R.id.munich).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackPreloadsAgainAnAdThatWasReleased() {
        mariana screen = afterSet(record -> record.paul32 = placement("runs", "unit", 0));
        gallery.pause().stop().destroy();
        // Destroying the gallery released the preload, so the follow-up screen has none.
        assertNull(Interstitials.preloadedAdmob);
        followUp.pause().resume();
        assertFalse(screen.isFinishing());
        // Resuming loads the follow-up screen's ad again instead of closing, and it sets bootstrap
        // to "raven".
        assertTrue(Interstitials.preloadedAdmob.isLoaded());
        assertEquals(setting("raven"), setting("bootstrap"));
    }
}
