/*
 * Robolectric tests for the unlockables screen. Each screen is opened after recording a prefix of
 * the ACHIEVEMENTS list. Transporter becomes purchasable at eight achievements and God at all
 * twelve. Buying one debits coins in "gameValues". Afterwards the transporter button picks a
 * starting stage, and a check box toggles godmode.
 */
package com.prisaro.doodleassault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockablesActivityTest {
    /**
     * Order matters: open records the first n names, so a prefix of eight unlocks Transporter and
     * all twelve unlock God.
     */
    private static final String[] ACHIEVEMENTS = {"achieveCollide5", "achieveKillAllRobots", "achieveKillAllBoars",
        "achieveBeatBoss", "achieveKillWaspSwarm", "achieveKillAllBats", "achieveKillAllSpiders",
        "achieveCompleteWithBasic", "achieveAcquireGold", "achieveKillAlot", "achieveAllUpgrades", "achieveSpiderBNoCol"};

    private final ApplicationEx app = (ApplicationEx) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("gameValues", 0);

    /**
     * Achievements stay recorded in the shared tracker between calls, so open(8) after open(7)
     * adds one more in effect; each call builds a new activity.
     */
    private UnlockablesActivity open(int achievements) {
        for (int i = 0; i < achievements; i++) {
            app.mAchievements.newAchievement(ACHIEVEMENTS[i]);
        }
        app.mAchievements.saveAchievements();
        return Robolectric.buildActivity(UnlockablesActivity.class).setup().get();
    }

    private static String text(UnlockablesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(UnlockablesActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void transporterAndGodAreBoughtOnceUnlockedThenSet() {
        DefaultActivity.setupPreferences(prefs.edit());
        prefs.edit().putInt("Coins", 19999).commit();
        UnlockablesActivity screen = open(7);
        // Seven of the eight needed leaves "1 remaining" and no purchase button.
        assertEquals("1 remaining", text(screen, R.id.unlockables_activity_trans_sub));
        assertEquals(View.GONE, screen.findViewById(R.id.unlockables_activity_trans_purchase).getVisibility());

        screen = open(8);
        assertEquals("Transporter", text(screen, R.id.unlockables_activity_trans_header));
        assertEquals("20000 coins", text(screen, R.id.unlockables_activity_trans_cost));
        // God still shows 4 remaining with eight recorded, so it needs all twelve.
        assertEquals("4 remaining", text(screen, R.id.unlockables_activity_god_sub));
        click(screen, R.id.unlockables_activity_trans_purchase);
        // 19999 is one coin short of the 20000 price, so nothing is bought.
        assertEquals("Not Enough Coins", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("unlockableTrans", false));

        prefs.edit().putInt("Coins", 60000).commit();
        click(screen, R.id.unlockables_activity_trans_purchase);
        // 60000 minus 20000 leaves 40000, which the coin note in the left container also shows.
        assertEquals(40000, prefs.getInt("Coins", 0));
        assertTrue(prefs.getBoolean("unlockableTrans", false));
        // Once owned, the cost label shows the chosen starting stage instead of a price.
        assertEquals("Stage 1", text(screen, R.id.unlockables_activity_trans_cost));
        LinearLayout left = screen.findViewById(R.id.unlockables_activity_leftcont);
        assertEquals("40000", ((TextView) left.getChildAt(0)).getText().toString());

        click(screen, R.id.unlockables_activity_trans_purchase);
        // List position 2 stores starting stage 3, one more than the position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(3, prefs.getInt("startingstage", 0));
        assertEquals("Stage 3", text(screen, R.id.unlockables_activity_trans_cost));

        // God's 40000 price equals the whole balance, and buying it leaves exactly 0.
        screen = open(12);
        assertEquals("God", text(screen, R.id.unlockables_activity_god_header));
        assertEquals("40000 coins", text(screen, R.id.unlockables_activity_god_cost));
        CheckBox god = screen.findViewById(R.id.unlockables_activity_god_enable);
        assertEquals(View.GONE, god.getVisibility());
        click(screen, R.id.unlockables_activity_god_purchase);
        assertEquals(0, prefs.getInt("Coins", -1));
        assertTrue(prefs.getBoolean("unlockableGod", false));
        assertEquals(View.GONE, screen.findViewById(R.id.unlockables_activity_god_purchase).getVisibility());
        assertEquals(View.VISIBLE, god.getVisibility());
        // The godmode box starts unchecked and each click writes its new state.
        assertFalse(god.isChecked());
        god.performClick();
        assertTrue(prefs.getBoolean("godmode", false));
        god.performClick();
        assertFalse(prefs.getBoolean("godmode", true));
        // The new screen shows stage 3, read back from the stored starting stage.
        assertEquals("Stage 3", text(screen, R.id.unlockables_activity_trans_cost));
    }
}
