/*
 * Steps through every intro page with the next button and checks that the last press closes the
 * screen rather than wrapping to page 0.
 */
package com.prisaro.doodleassault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import com.prisaro.doodleassault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameIntroActivityTest {

    @Test
    public void nextStepsThroughThePagesAndClosesAfterTheLast() {
        GameIntroActivity activity = Robolectric.buildActivity(GameIntroActivity.class).setup().get();
        ViewFlipper pages = activity.findViewById(R.id.gameintro_activity_flipper);
        int count = pages.getChildCount();
        assertTrue(count > 1);

        // The loop presses next count times, so every press but the last must move one page and
        // leave the activity open.
        for (int page = 0; page < count; page++) {
            assertEquals(page, pages.getDisplayedChild());
            assertFalse(activity.isFinishing());
            activity.findViewById(R.id.gameintro_activity_next).performClick();
        }
        // After the final press the flipper still shows the last page.
        assertEquals(count - 1, pages.getDisplayedChild());
        assertTrue(activity.isFinishing());
    }
}
