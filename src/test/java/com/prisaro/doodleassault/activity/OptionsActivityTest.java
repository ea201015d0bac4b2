/*
 * Robolectric tests for the options screen against the "gameValues" preferences. They check that
 * each check box and the difficulty dialog write their value as soon as they are used. They also
 * check that reset does nothing when declined, and that when confirmed it restores the default
 * values, clears achievements and counts the reset.
 */
package com.prisaro.doodleassault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
    /**
     * Cast so the test can reach the shared achievement tracker held by the application.
     */
    private final ApplicationEx app = (ApplicationEx) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("gameValues", 0);

    @Test
    public void checkBoxesAndDifficultyAreStored() {
        DefaultActivity.setupPreferences(prefs.edit());
        OptionsActivity screen = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        TextView label = screen.findViewById(R.id.options_activity_diff_label);
        // With freshly seeded defaults the difficulty label is hidden.
        assertEquals(View.GONE, label.getVisibility());

        int[] boxes = {R.id.options_activity_sound, R.id.options_activity_tutorial, R.id.options_activity_accelMode};
        String[] keys = {"soundEnabled", "displayTutorial", "accelmode"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = screen.findViewById(boxes[i]);
            // The key is passed as the assertion message so a failure names the preference.
            assertEquals(keys[i], prefs.getBoolean(keys[i], false), box.isChecked());
            // Two clicks check both directions of the toggle and leave the box as it started.
            for (int click = 0; click < 2; click++) {
                boolean before = box.isChecked();
                box.performClick();
                // The fallback is the old state, so a key that was never written fails the check.
                assertEquals(keys[i], !before, prefs.getBoolean(keys[i], before));
            }
        }

        screen.findViewById(R.id.options_activity_diff).performClick();
        // List position 2 is expected to store 2 and label the setting "(Hard)".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, prefs.getInt("difficultyLevel", -1));
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("(Hard)", label.getText().toString());
        assertEquals("Difficulty set.", ShadowToast.getTextOfLatestToast());
    }

    private AlertDialog askReset(OptionsActivity screen) {
        screen.findViewById(R.id.options_activity_reset).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void resetAfterConfirmationPutsBackTheDefaults() {
        // A separate file seeded by the same defaults routine serves as the reference for what
        // reset must restore.
        SharedPreferences defaults = app.getSharedPreferences("defaults", 0);
        DefaultActivity.setupPreferences(defaults.edit());
        DefaultActivity.setupPreferences(prefs.edit());
        // Every value here differs from its default, so reset is visible in each key.
        prefs.edit().putInt("Coins", 5000).putInt("difficultyLevel", 1).putBoolean("soundEnabled", false)
                .putInt("playerAttack", 4).putBoolean("gameBeaten", true).putBoolean("unlockableGod", true)
                .putInt("numResets", 2).commit();
        app.mAchievements.newAchievement("achieveBeatBoss");
        app.mAchievements.newAchievement("achieveKillAlot");
        app.mAchievements.saveAchievements();
        OptionsActivity screen = Robolectric.buildActivity(OptionsActivity.class).setup().get();

        // The negative button declines, so the coin balance must stay at 5000.
        askReset(screen).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets any handler posted by the dialog run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, prefs.getInt("Coins", 0));

        askReset(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only keys present in the reference file are compared; extra keys in "gameValues" are not
        // checked.
        for (Map.Entry<String, ?> value : defaults.getAll().entrySet()) {
            assertEquals(value.getKey(), value.getValue(), prefs.getAll().get(value.getKey()));
        }
        assertFalse(prefs.getBoolean("achieveBeatBoss", true));
        assertFalse(prefs.getBoolean("achieveKillAlot", true));
        assertEquals(0, app.mAchievements.achievedCount());
        // numResets goes from 2 to 3 rather than back to its default, so reset keeps and
        // increments the counter.
        assertEquals(3, prefs.getInt("numResets", 0));
        assertEquals(View.GONE, screen.findViewById(R.id.options_activity_diff_label).getVisibility());
        assertEquals("Game reset!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.contains("launchedPreviously"));
    }
}
