/*
 * Checks three app rules under Robolectric, reading the shared gameValues preferences. The eighth
 * press of Start on the menu shows a rating dialog in place of counting a menu visit.
 * Installed-app statistics are reported again when the last report is 31 days old but not when it
 * is 29 days old. An achievement earned again is neither listed twice nor counted twice. Reports
 * are counted from log lines, so no network call is checked.
 */
package com.prisaro.doodleassault.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.activity.DefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The rules in common/ that the menu's and the start screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The long literal keeps the
     * product in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final ApplicationEx mApp = (ApplicationEx) RuntimeEnvironment.getApplication();
    /**
     * These are the same preferences the app writes, so values put here are what the app reads.
     * Mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences mPrefs = mApp.getSharedPreferences("gameValues", 0);

    @Test
    public void eighthMenuVisitShowsRatingDialogInsteadOfCountingVisit() {
        DefaultActivity.setupPreferences(mPrefs.edit());
        // ratingCount 7 makes this Start press the eighth, and the assertions check that it rises
        // to 8. The visit count of 3 gives a value to check stayed put.
        mPrefs.edit().putInt("ratingCount", 7).putInt("defaultScreenVisitCount", 3).commit();
        DefaultActivity menu = Robolectric.buildActivity(DefaultActivity.class).setup().get();

        menu.findViewById(R.id.default_activity_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rating);
        assertEquals("Rate", rating.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(8, mPrefs.getInt("ratingCount", 0));
        // A shown rating dialog takes the visit's place: no visit counted, so no tip toast.
        assertEquals(3, mPrefs.getInt("defaultScreenVisitCount", 0));
    }

    @Test
    public void installedAppStatsReportedAgainOnlyAfterThirtyDays() {
        // At 29 days old the report is not due, so the stored timestamp must come back unchanged
        // and nothing is logged.
        long recent = System.currentTimeMillis() - 29 * DAY;
        mPrefs.edit().putLong("appDataCollected", recent).commit();
        mApp.possiblyReportInstalledAppStats(mApp);
        assertEquals(recent, mPrefs.getLong("appDataCollected", 0));
        assertEquals(0, appsReports());

        long before = System.currentTimeMillis();
        // At 31 days old the report is due: the timestamp moves to the present (at least before)
        // and exactly one event is logged.
        mPrefs.edit().putLong("appDataCollected", before - 31 * DAY).commit();
        mApp.possiblyReportInstalledAppStats(mApp);
        assertTrue(mPrefs.getLong("appDataCollected", 0) >= before);
        assertEquals(1, appsReports());
    }

    @Test
    public void achievementEarnedAgainIsListedAndCountedOnce() {
        Achievements achievements = mApp.mAchievements;
        achievements.newAchievement("achieveCollide5");
        achievements.newAchievement("achieveCollide5");
        // A second newAchievement call for the same key before saving still counts once.
        assertEquals(1, achievements.achievedCount());
        achievements.saveAchievements();
        // Earning the key again after saveAchievements must not add a listing or a count either.
        achievements.newAchievement("achieveCollide5");
        assertEquals(achievements.totalCount(), achievements.getAchievements().length);
        assertEquals(1, achievements.achievedCount());
    }

    /**
     * Counts log items under the tag the app's events are logged with whose message starts with
     * "event Apps ". This is how a statistics report is seen without a network.
     */
    private static int appsReports() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith("event Apps ")) {
                count++;
            }
        }
        return count;
    }
}
