/*
 * Robolectric tests that open the end-of-run screen with intent extras for outcome, score, coins,
 * stage and time. Each test then checks the shown views and the "gameValues" preferences the
 * screen writes. The helper end creates the activity, numbers joins the right-hand texts, and
 * click presses a button, requires the screen to finish and reports which activity it started. A
 * won run is checked for its timed switch to the results page, and lost runs for their quote,
 * score formatting and navigation.
 */
package com.prisaro.doodleassault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisaro.doodleassault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndGameActivityTest {
    /**
     * The same preference file the screen reads and writes; each test seeds it with defaults
     * before opening the screen.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gameValues", 0);

    /** Opens the end screen the way the game does at the end of a run. */
    private static EndGameActivity end(boolean won, int score, int coins, int stage, int timeSpent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndGameActivity.class)
                .putExtra("won", won).putExtra("score", score).putExtra("coins", coins)
                .putExtra("stage", stage).putExtra("timeSpent", timeSpent);
        // setup() drives the activity through create, start and resume, so its preference writes
        // are done before it is returned.
        return Robolectric.buildActivity(EndGameActivity.class, intent).setup().get();
    }

    /** The rotated score, best score and coin texts. */
    private static String numbers(EndGameActivity screen) {
        RelativeLayout numbers = screen.findViewById(R.id.endgame_activity_rightcont);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < numbers.getChildCount(); i++) {
            // Children are joined by single spaces in layout order, giving score, best score and
            // coins, e.g. 1500, 1500 and 120 become "1.5k 1.5k +120".
            shown.append(i > 0 ? " " : "").append(((TextView) numbers.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    private static String quote(EndGameActivity screen) {
        return ((TextView) screen.findViewById(R.id.endgame_activity_quote)).getText().toString();
    }

    private static String click(EndGameActivity screen, int id) {
        screen.findViewById(id).performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Null when the button only closes the screen, as the back button check expects.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void wonRunFadesFromTheWinScreenToTheResults() throws Exception {
        DefaultActivity.setupPreferences(prefs.edit());
        // A stored best of 1000 sits below the run's 1500, so the screen is expected to replace
        // it.
        prefs.edit().putInt("highScore", 1000).commit();
        EndGameActivity screen = end(true, 1500, 120, 4, 300);
        ViewFlipper flipper = screen.findViewById(R.id.endgame_activity_flipper);
        // The results page is held by reference because the flipper ends with two children, so its
        // index does not stay 2.
        View results = flipper.getChildAt(2);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.endgame_activity_quote).getVisibility());
        assertTrue(prefs.getBoolean("gameBeaten", false));
        assertEquals(1500, prefs.getInt("highScore", 0));
        assertEquals("1.5k 1.5k +120", numbers(screen));

        // Real time is polled for up to ten seconds, idling the main looper every 50 ms so posted
        // delayed callbacks can run.
        long end = System.currentTimeMillis() + 10000;
        while (flipper.getCurrentView() != results && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(results, flipper.getCurrentView());
        assertEquals(2, flipper.getChildCount());
    }

    @Test
    public void lostRunShowsAQuoteForItsStageAndTimeAndKeepsTheHigherScore() {
        DefaultActivity.setupPreferences(prefs.edit());
        prefs.edit().putInt("highScore", 2000).commit();
        EndGameActivity screen = end(false, 800, 40, 2, 35);
        ViewFlipper flipper = screen.findViewById(R.id.endgame_activity_flipper);
        // A lost run goes straight to the results page instead of starting on page 0.
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals("Laughable!", quote(screen));
        // 800 is shown as is, while the stored best of 2000 is shown as "2k".
        assertEquals("800 2k +40", numbers(screen));
        assertEquals(2000, prefs.getInt("highScore", 0));
        assertFalse(prefs.getBoolean("gameBeaten", true));
        assertEquals(ShooterActivity.class.getName(), click(screen, R.id.endgame_activity_start));

        // Preferences carry over from the previous screen, so 2500 beats the stored 2000 and
        // becomes the new best.
        screen = end(false, 2500, 0, 4, 999);
        assertEquals("Astounding!", quote(screen));
        assertEquals("2.5k 2.5k +0", numbers(screen));
        assertEquals(2500, prefs.getInt("highScore", 0));
        assertEquals(StoreActivity.class.getName(), click(screen, R.id.endgame_activity_store));

        screen = end(false, 10, 1, 1, 0);
        assertEquals("Disgraceful", quote(screen));
        // Back finishes the screen without starting another activity.
        assertEquals(null, click(screen, R.id.endgame_activity_back));
    }
}
