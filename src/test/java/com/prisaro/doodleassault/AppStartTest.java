/*
 * Launches the launcher activity under Robolectric and checks the first-start values it writes to
 * the gameValues preferences, then taps the splash and checks that the menu shows with its play
 * button and without the update button, counting one menu visit.
 */
package com.prisaro.doodleassault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.prisaro.doodleassault.activity.DefaultActivity;
import com.prisaro.doodleassault.common.ApplicationEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchWritesDefaultsAndSplashTapShowsMenu() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationEx);

        // setup drives the activity through creation and resume, as a real launch would, before
        // the preferences are read.
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("gameValues", 0);
        assertTrue(prefs.getBoolean("launchedPreviously", false));
        assertEquals(0, prefs.getInt("Coins", -1));
        assertEquals(200, prefs.getInt("playerHealth", -1));

        ViewFlipper flipper = activity.findViewById(R.id.default_activity_flipper);
        assertTrue(flipper.getCurrentView() == activity.findViewById(R.id.default_activity_start));
        activity.findViewById(R.id.default_activity_start).performClick();
        // Runs the tasks the click posted to the main looper, so the view flip and the visit count
        // are in place before they are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.default_activity_play).isShown());
        assertFalse(activity.findViewById(R.id.default_activity_update).isShown());
        assertEquals(1, prefs.getInt("defaultScreenVisitCount", 0));
    }
}
