/*
 * The server starts once, when the class loads, and its URL goes into a system property before the
 * single test builds the activity; the test then draws the window's whole view tree into a bitmap,
 * writes it as a PNG and walks the same tree for visible buttons.
 */
package com.prisaro.doodleassault;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prisaro.doodleassault.activity.DefaultActivity;
import com.prisaro.doodleassault.server.GameServerStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its Android host here: the game server's stand-in on this machine, then
 * ApplicationEx and the launcher activity; taps the splash, saves a screenshot of the menu to
 * target/menu.png and prints the menu's buttons that show.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartApp {
    static {
        // Any failure to start the server fails class loading, so the test cannot run at all.
        try {
            GameServerStub server = new GameServerStub(0);
            System.setProperty("doodleassault.server", server.getUrl());
            System.out.println("Game server stand-in at " + server.getUrl());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void start() throws Exception {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        activity.findViewById(R.id.default_activity_start).performClick();
        // Applies the work the splash tap posted before the screen is captured.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out under the configured 480dp by 320dp landscape mdpi
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        File file = new File("target/menu.png");
        // Creates the target folder if it is not there yet; the file is overwritten on each run.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Menu buttons:");
        printButtons(decor);
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printButtons(View view) {
        // A hidden view is skipped together with all its children, so only buttons that actually
        // show are printed, depth first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Button) {
            System.out.println("  " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printButtons(group.getChildAt(i));
            }
        }
    }
}
