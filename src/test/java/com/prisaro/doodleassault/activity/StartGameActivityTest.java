/*
 * Robolectric tests for the start screen. While "gameBeaten" is unset they expect the achievement
 * list and progress bar to be hidden behind a beat-to-unlock notice, and the store and bonus
 * buttons to open their activities. After a pause and resume with the game beaten, the list must
 * show every achievement with an icon for earned or not. A second test checks that the bonus tip
 * toast appears on one visit only, driven by a stored visit count.
 */
package com.prisaro.doodleassault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartGameActivityTest {
    private final ApplicationEx app = (ApplicationEx) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("gameValues", 0);

    /**
     * Records each named achievement, then saves them all once.
     */
    private void earn(String... achievements) {
        for (String name : achievements) {
            app.mAchievements.newAchievement(name);
        }
        app.mAchievements.saveAchievements();
    }

    @Test
    public void storeBonusAndTheAchievementsListOnceTheGameIsBeaten() {
        DefaultActivity.setupPreferences(prefs.edit());
        earn("achieveBeatBoss", "achieveKillAllBats");
        // The controller is kept so the same activity instance can be paused and resumed, and
        // views fetched now must change on resume.
        ActivityController<StartGameActivity> controller = Robolectric.buildActivity(StartGameActivity.class).setup();
        StartGameActivity screen = controller.get();
        ListView list = screen.getListView();
        ProgressBar progress = screen.findViewById(R.id.startgame_activity_progressbar);
        View beatToUnlock = screen.findViewById(R.id.startgame_activity_beattounlock);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, beatToUnlock.getVisibility());

        screen.findViewById(R.id.startgame_activity_store).performClick();
        assertEquals(StoreActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.startgame_activity_bonus).performClick();
        assertEquals(UnlockablesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The player beats the game and earns one more achievement, then comes back.
        controller.pause();
        prefs.edit().putBoolean("gameBeaten", true).commit();
        earn("achieveCollide5");
        controller.resume();
        // The change only took effect across pause and resume, so the screen is expected to reread
        // preferences and achievements when it resumes.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, beatToUnlock.getVisibility());
        // Three earned achievements out of twelve give 25.
        assertEquals(25, progress.getProgress());
        // The bar fills only as far as the progress when its drawable is clipped to it.
        assertTrue(progress.getProgressDrawable() instanceof ClipDrawable);

        // Titles of the three earned achievements; these rows expect the check mark and all others
        // the bullet point.
        List<String> done = Arrays.asList("Knight in Paper Armor", "Kill the Bat", "Paper Cut");
        Map<String, String> rows = new HashMap<String, String>();
        ListAdapter adapter = list.getAdapter();
        assertEquals(12, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to recycle.
            View row = adapter.getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.startgame_activity_achievrow_name)).getText().toString();
            rows.put(title, ((TextView) row.findViewById(R.id.startgame_activity_achievrow_desc)).getText().toString());
            ImageView icon = row.findViewById(R.id.startgame_activity_achievrow_icon);
            // The shadow bitmap records the resource it was decoded from, which lets the icon be
            // compared with drawable ids.
            int iconRes = shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
            assertEquals(title, done.contains(title) ? R.drawable.check_mark : R.drawable.bullet_point, iconRes);
        }
        // Twelve distinct titles, so no two rows share a name.
        assertEquals(12, rows.size());
        assertEquals("Kill 5 monsters by colliding with them.", rows.get("Paper Cut"));
        assertEquals("Buy all available plane upgrades.", rows.get("Over 9000"));
    }

    @Test
    public void bonusTipOnTheVisitsTheCodeNames() {
        String tip = "Tap 'Bonus' to see cool features you can unlock";
        Robolectric.buildActivity(StartGameActivity.class).setup();
        // Without a stored visit count, opening the screen shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Starting from 7, the next visit shows the tip, the following one does not, and the count
        // ends at 9, one per setup.
        prefs.edit().putInt("startScreenVisitCount", 7).commit();
        Robolectric.buildActivity(StartGameActivity.class).setup();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(StartGameActivity.class).setup();
        // The toast count accumulates within the test, so staying at 1 means the third visit added
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(9, prefs.getInt("startScreenVisitCount", 0));
    }
}
