/*
 * Drives the launcher activity under Robolectric: each menu button is tapped and the intent it
 * starts is checked, a save with older data gets a one-time 500-coin grant, and a run of splash
 * taps checks when tips and the rating dialog appear and what each rating button does to the
 * stored counters.
 */
package com.prisaro.doodleassault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.prisaro.doodleassault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {
    private static final String FRIENDS_TIP = "Tip: See how many people you know play Doodle Assault. Tap the purple button!";
    private static final String SHARE_TIP = "Tip: Tell the world about Doodle Assault by tapping 'Share.' More people playing means more free content!";

    /**
     * The same preferences file the activity reads and writes, so a test can seed values before a
     * launch and check them after.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gameValues", 0);

    private static DefaultActivity launch() {
        return Robolectric.buildActivity(DefaultActivity.class).setup().get();
    }

    /** Opens the app and taps the splash: one menu visit. */
    private static DefaultActivity visit() {
        DefaultActivity activity = launch();
        click(activity, R.id.default_activity_start);
        return activity;
    }

    private static void click(DefaultActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class name for an explicit intent, else the action and data joined by a space;
     * getNextStartedActivity takes the intent off the started list, so each call sees only its own
     * click.
     */
    private static String opened(DefaultActivity activity, int id) {
        click(activity, id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        DefaultActivity menu = visit();
        assertEquals(StartGameActivity.class.getName(), opened(menu, R.id.default_activity_play));
        // With displayTutorial set, Play opens the intro instead of the game.
        prefs.edit().putBoolean("displayTutorial", true).commit();
        assertEquals(GameIntroActivity.class.getName(), opened(menu, R.id.default_activity_play));
        assertEquals(GameIntroActivity.class.getName(), opened(menu, R.id.default_activity_help));
        assertEquals(OptionsActivity.class.getName(), opened(menu, R.id.default_activity_options));
        assertEquals(FeedbackActivity.class.getName(), opened(menu, R.id.default_activity_contact));
        assertEquals(MoreGamesActivity.class.getName(), opened(menu, R.id.default_activity_moregames));
        assertEquals(RedeemGiftCodeActivity.class.getName(), opened(menu, R.id.default_activity_giftcode));
        assertTrue(opened(menu, R.id.default_activity_fbsquare)
                .startsWith(Intent.ACTION_VIEW + " http://touch.facebook.com/"));
        assertEquals(Intent.ACTION_VIEW + " http://mobile.twitter.com/examplegame",
                opened(menu, R.id.default_activity_twittersquare));

        assertFalse(menu.isFinishing());
        // Close finishes the menu itself rather than starting another screen.
        click(menu, R.id.default_activity_close);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void savedDataWithoutFree500StatusGets500CoinsOnce() {
        // Saved data from an earlier launch with 120 coins: the first launch adds 500, making 620.
        prefs.edit().putBoolean("launchedPreviously", true).putInt("Coins", 120).commit();
        launch();
        assertEquals(620, prefs.getInt("Coins", 0));
        assertEquals("You're 500 coins richer! Go to the Shop and purchase an upgrade (we recommend upgrading Weapon).",
                ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // A second launch leaves the coins and the toast count unchanged, so the grant is recorded
        // and given once.
        launch();
        assertEquals(620, prefs.getInt("Coins", 0));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Taps the splash on {@code taps} new visits; returns the text of the last toast they showed, or null. */
    private String countedVisits(int taps) {
        String tip = null;
        for (int i = 0; i < taps; i++) {
            // On each tap the latest dialog must stay the same object, so none of these taps
            // brings up the rating dialog; only a tap that adds a toast updates the returned text.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            int toasts = ShadowToast.shownToastCount();
            visit();
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
            if (ShadowToast.shownToastCount() > toasts) {
                tip = ShadowToast.getTextOfLatestToast();
            }
        }
        return tip;
    }

    private AlertDialog ratingOnNextTap() {
        // Unlike a counted visit, the tap that shows the dialog must leave defaultScreenVisitCount
        // unchanged.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        int visits = prefs.getInt("defaultScreenVisitCount", 0);
        visit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        assertEquals(visits, prefs.getInt("defaultScreenVisitCount", 0));
        return dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingDialogOnEighthCountedTapAndTipsOnTheNamedVisits() {
        // Taps one to four show nothing, the fifth shows the friends tip, the sixth and seventh
        // nothing, and the eighth brings the dialog.
        assertEquals(null, countedVisits(4));
        assertEquals(FRIENDS_TIP, countedVisits(1));
        assertEquals(null, countedVisits(2));

        // Later starts the count again.
        press(ratingOnNextTap(), DialogInterface.BUTTON_NEUTRAL);
        // Later sets ratingCount back to 0, so the next two taps show no dialog.
        assertEquals(0, prefs.getInt("ratingCount", -1));
        // From 13, the next tap brings the count to 14 and shows the share tip, and the one after
        // brings it to 15 with no tip.
        prefs.edit().putInt("defaultScreenVisitCount", 13).commit();
        assertEquals(SHARE_TIP, countedVisits(1));
        assertEquals(null, countedVisits(1));

        // Rate opens the store page and stops the dialog for good.
        prefs.edit().putInt("ratingCount", 7).commit();
        // With ratingCount at 7 the next tap shows the dialog again, keeping the count at 15.
        AlertDialog rating = ratingOnNextTap();
        press(rating, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("ratingShow", true));
        assertEquals("http://market.android.com/details?id=com.prisaro.doodleassault",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        countedVisits(1);
        // 15 plus one counted tap: the dialog tap was not counted, and with ratingShow false no
        // dialog came.
        assertEquals(16, prefs.getInt("defaultScreenVisitCount", 0));

        // Close stops it too.
        prefs.edit().putBoolean("ratingShow", true).putInt("ratingCount", 7).commit();
        rating = ratingOnNextTap();
        // Close dismisses the dialog and, like Rate, turns ratingShow off.
        press(rating, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rating.isShowing());
        assertFalse(prefs.getBoolean("ratingShow", true));
    }
}
