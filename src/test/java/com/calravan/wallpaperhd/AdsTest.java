/*
 * Tests the interstitial ads across the gallery activity krishnakumar, the countdown activity
 * cousins and the follow-up screen mariana. Most tests first change the app's remote record with
 * launchWith so that the second launch picks up the new placements. They then scroll, return
 * countdown results or step through the activity lifecycle. Each checks the daily show and click
 * counters in Interstitials, its preloaded ad, and the "bootstrap" preference, which is compared
 * with other stored settings to tell which outcome was reached. Interstitials keeps its preload in
 * static fields across launches, so the order of launches and lifecycle calls within a test
 * matters.
 */
package com.calravan.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    /**
     * Drags the gallery back and forth in short steps, as a finger does, until the next new thumbnail
     * is past the count, then until the ad rule has run on it; no ad shows before.
     */
    void scrollPastTheCount(krishnakumar app, long count) {
        Gallery thumbnails = app.findViewById(R.id.tribute);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        boolean past = false;
        // The loop ends only once past is set and scrollCount has dropped back to 0 or below. The
        // 200-step limit fails the test if dragging stops producing new thumbnails.
        for (int step = 0; !past || app.scrollCount > 0; step++) {
            assertTrue("dragging shows no new thumbnails", step < 200);
            // past latches once scrollCount is at least count + 5. For example, with count 2 it is
            // set at scrollCount 7.
            past = past || app.scrollCount - 5 >= count;
            // Until past is set, bootstrap must differ from dealt, so an ad shown before the count
            // fails the test.
            assertTrue(past || !setting("dealt").equals(setting("bootstrap")));
            thumbnails.onDown(down);
            // Steps 0–19 drag by 30 and steps 20–39 drag by -30, so the direction flips every 20
            // steps and the gallery keeps moving back and forth.
            thumbnails.onScroll(down, down, step % 40 < 20 ? 30 : -30, 0);
            // Runs the work the scroll posted to the main looper before the next check reads
            // scrollCount.
            idle();
        }
    }

    @Test
    public void anAdMobPlacementWithoutCountdownIsShownAtLaunch() {
        // The countdown is 0, so the placement in paul21 is shown during launch with no cousins
        // screen in between.
        krishnakumar app = launchWith(record -> record.paul21 = placement("runs", "unit", 0));
        // A single show is counted under both the "ish" key and the "obligated" key.
        assertEquals(1, Interstitials.showsToday(app, setting("ish")));
        assertEquals(1, Interstitials.showsToday(app, setting("obligated")));
        assertEquals(setting("dealt"), setting("bootstrap"));
    }

    @Test
    public void aCountdownOpensAndOnlyItsOkResultShowsTheAd() {
        krishnakumar app = launchWith(record -> record.paul21 = placement("runs", "unit", 3));
        // With a 3-second countdown, launch stops at the "specialty" state and waits for the
        // countdown's result.
        assertEquals(setting("specialty"), setting("bootstrap"));
        ShadowActivity.IntentForResult opened = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(cousins.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(3, opened.intent.getLongExtra("earlier", 0));

        // This first countdown is finished after 2 of its 3 seconds, so onFinish never runs and
        // its result code is not RESULT_OK.
        ActivityController<cousins> leftEarly = Robolectric.buildActivity(cousins.class, opened.intent).setup();
        shadowOf(leftEarly.get().getMainLooper()).idleFor(Duration.ofSeconds(2));
        leftEarly.get().finish();
        leftEarly.pause().stop().destroy();
        // Handing that result to the gallery must leave bootstrap at "specialty", because only an
        // OK result shows the ad.
        shadowOf(app).receiveResult(opened.intent, shadowOf(leftEarly.get()).getResultCode(), null);
        assertEquals(setting("specialty"), setting("bootstrap"));

        // A fresh countdown left to run all 3 seconds reaches onFinish, which sets RESULT_OK and
        // finishes.
        cousins countdown = Robolectric.buildActivity(cousins.class, opened.intent).setup().get();
        shadowOf(countdown.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(countdown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        shadowOf(app).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertEquals(setting("dealt"), setting("bootstrap"));
    }

    @Test
    public void theShowRuleCountsThresholdOffsetAndMaximum() {
        krishnakumar app = launch();
        String name = setting("jessie");
        boolean[] allowed = new boolean[7];
        for (int call = 1; call <= 6; call++) {
            // Each call uses threshold 2, offset 3 and maximum 101 against the same stored state.
            allowed[call] = Interstitials.isTurnToShow(app, name, 2L, 3L, 101L);
        }
        // Only calls 3 and 6 are allowed, so a turn comes on every third call here.
        assertFalse(allowed[1] || allowed[2] || allowed[4] || allowed[5]);
        assertTrue(allowed[3] && allowed[6]);

        // Reads the "slide" counter that the six calls have left behind for this name.
        long drawn = prefs.getLong("slide" + name, 0);
        // A maximum equal to the stored count refuses the turn, while one above it allows it.
        assertFalse(Interstitials.isTurnToShow(app, name, 0L, 1L, drawn));
        assertTrue(Interstitials.isTurnToShow(app, name, 0L, 1L, drawn + 1));
    }

    @Test
    public void scrollingPastTheCountShowsThePreloadedAd() {
        krishnakumar app = launchWith(record -> {
            record.paul22 = placement("runs", "unit", 0);
            // secsg sets how many new thumbnails must scroll past before the preloaded ad is used.
            record.secsg = 2;
        });
        assertTrue(Interstitials.preloadedAdmob.isLoaded());
        scrollPastTheCount(app, 2);

        assertEquals(setting("dealt"), setting("bootstrap"));
        assertEquals(1, Interstitials.showsToday(app, setting("coaches")));
        // Showing consumes the preload, so isLoaded turns false.
        assertFalse(Interstitials.preloadedAdmob.isLoaded());
    }

    @Test
    public void facebookIsChosenByName() {
        krishnakumar app = launchWith(record -> record.paul22 = placement("beauty", "unit", 0));
        assertTrue(Interstitials.isPreloaded(app));
        // The count comes from the stored record's secsg, because this test leaves it unchanged.
        scrollPastTheCount(app, localRecord().secsg);

        assertEquals(setting("dealt"), setting("bootstrap"));
        assertFalse(Interstitials.isPreloaded(app));
    }

    @Test
    public void unityIsChosenByNameAndCountsUnderItsPlacement() {
        // The "roles" network takes an ad unit id of the form game#key, and the part after "#"
        // names the counter key.
        krishnakumar app = launchWith(record -> record.paul22 = placement("roles", "game#" + setting("coaches"), 0));
        assertTrue(Interstitials.isPreloaded(app));
        scrollPastTheCount(app, localRecord().secsg);

        assertEquals(setting("dealt"), setting("bootstrap"));
        // The click is counted under the "coaches" placement named in the id and also under
        // "obligated".
        assertEquals(1, Interstitials.clicksToday(app, setting("coaches")));
        assertEquals(1, Interstitials.clicksToday(app, setting("obligated")));
    }

    @Test
    public void aUnityPlacementThatIsAlreadyReadyIsShownAtOnce() {
        krishnakumar app = launchWith(record -> record.paul21 = placement("roles", "game#" + setting("ish"), 0));
        // Launching again with the same record shows the ready placement again, which makes the
        // second click under "obligated".
        launch();
        assertEquals(2, Interstitials.clicksToday(app, setting("obligated")));
    }

    @Test
    public void anEmptyAdUnitIdOrAUnityIdWithoutHashShowsNothing() {
        launchWith(record -> record.paul22 = placement("roles", "game#" + setting("coaches"), 0));
        // The first record leaves an ad preloaded, so the check below proves that the new record
        // clears it.
        assertTrue(Interstitials.isPreloaded(gallery.get()));
        krishnakumar app = launchWith(record -> {
            record.paul21 = placement("runs", "", 0);
            record.paul22 = placement("roles", "nohash", 0);
        });
        assertEquals(0, Interstitials.showsToday(app, setting("ish")));
        // Neither placement shows: bootstrap stays at "books", as after a plain launch.
        assertEquals(setting("books"), setting("bootstrap"));
        assertFalse(Interstitials.isPreloaded(app));
    }

    @Test
    public void leavingTheGalleryReleasesItsAd() {
        launchWith(record -> record.paul22 = placement("runs", "unit", 0));
        assertTrue(Interstitials.preloadedAdmob.isLoaded());
        // Destroying the gallery sets the static preload to null.
        gallery.pause().stop().destroy();
        assertNull(Interstitials.preloadedAdmob);
    }

    @Test
    public void comingBackToTheGalleryPreloadsItsAdAgain() {
        krishnakumar app = launchWith(record -> {
            record.paul22 = placement("runs", "unit", 0);
            record.paul32 = placement("runs", "unit", 0);
        });
        app.findViewById(R.id.timezone).performClick();
        Intent followUp = shadowOf(app).getNextStartedActivity();
        gallery.pause().stop();
        // Building mariana switches the preload to its own "sundar" placement, which comes from
        // paul32.
        Robolectric.buildActivity(mariana.class, followUp).setup();
        assertEquals(setting("sundar"), Interstitials.preloadKey);

        // Restarting the gallery switches preloadKey back to its "coaches" placement and loads
        // that ad again.
        gallery.restart().start().resume();
        assertEquals(setting("coaches"), Interstitials.preloadKey);
        assertTrue(Interstitials.isPreloaded(app));
    }
}
