/*
 * Runs whole games under Robolectric and checks what a player would see happen. Each test seeds
 * the player's preferences through GameHost, starts a run, and drives it with touches, key events
 * and frame steps, sometimes writing the ShooterView's fields directly. It then checks the view's
 * fields, the saved preferences and the next activity the run starts. Tests share the host field,
 * which stopRun closes after each test. The static helpers that shoot a robot, crash the player
 * and find live enemies are also called from GameRulesTest.
 */
package com.prisaro.doodleassault.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.activity.DefaultActivity;
import com.prisaro.doodleassault.activity.EndGameActivity;
import com.prisaro.doodleassault.activity.ShooterActivity;
import com.prisaro.doodleassault.activity.StartGameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * JUnit makes a new instance for each test, so this is null unless the test started a run, and
     * stopRun's null check covers that case.
     */
    private GameHost host;

    @After
    public void stopRun() throws InterruptedException {
        if (host != null) host.close();
    }

    @Test
    public void firstStartAsksDifficultyThenControlAndOpensTheGame() {
        // Seeds the preferences through DefaultActivity before the start screen is built, so the
        // screen reads the values written here.
        DefaultActivity.setupPreferences(GameHost.prefs().edit());
        StartGameActivity start = Robolectric.setupActivity(StartGameActivity.class);

        start.findViewById(R.id.startgame_activity_start).performClick();
        AlertDialog difficulty = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("difficulty dialog", difficulty);
        // Chooses item 2 of the difficulty list; the same index is read back later as
        // difficultyLevel.
        shadowOf(difficulty).clickOnItem(2);
        Dialog control = ShadowDialog.getLatestDialog();
        // The control dialog must be a new dialog that is showing, not the difficulty dialog still
        // reported as the latest one.
        assertTrue("control dialog", control != difficulty && control.isShowing());
        control.findViewById(R.id.joystickButton).performClick();

        // The joystick choice both launches ShooterActivity and finishes the start screen.
        Intent started = shadowOf(start).getNextStartedActivity();
        assertEquals(ShooterActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(start.isFinishing());
        SharedPreferences prefs = GameHost.prefs();
        // The defaults -1, true and 0 differ from the expected values, so an unsaved key fails
        // here rather than passing on its default.
        assertEquals(2, prefs.getInt("difficultyLevel", -1));
        assertFalse(prefs.getBoolean("accelmode", true));
        assertEquals(2, prefs.getInt("chooseControl", 0));
    }

    @Test
    public void joystickMovesThePlayerWhoShootsKillsAndCollectsPausesAndWipesOut() throws Exception {
        GameHost.player().commit();
        host = GameHost.start();
        ShooterView sv = host.view;

        // Drag the joystick right: the knob follows, the player flies right.
        host.touch(MotionEvent.ACTION_DOWN, 57, 270);
        host.touch(MotionEvent.ACTION_MOVE, 77, 270);
        host.touch(MotionEvent.ACTION_MOVE, 77, 270);
        // The knob is polled for rather than read at once; 76 sits just under the 77 the finger
        // moved to.
        GameHost.waitFor("knob moved", () -> sv.control.x > 76);
        double x0 = sv.player.x;
        host.frames(5);
        // Each frame should add (knob x − 57) / planespeed, 57 being the touch-down point: with
        // the knob at 77, five frames add 5 × 20 / planespeed = 100 / planespeed.
        assertEquals(x0 + 5 * (sv.control.x - 57) / sv.player.planespeed, sv.player.x, 0.001);
        host.touch(MotionEvent.ACTION_UP, 77, 270);
        GameHost.waitFor("knob back", () -> sv.control.x == sv.control.origx);

        // The player's bullets fly right.
        host.framesUntil("a shot", 50, () -> sv.BulletArray[0] != null && sv.BulletArray[0].inuse);
        double bx = sv.BulletArray[0].getX();
        host.frames(1);
        // One frame moves a player bullet 15 to the right.
        assertEquals(bx + 15, sv.BulletArray[0].getX(), 0.001);

        // The stage's robots arrive; one is shot down and its coin collected.
        int coins = sv.coins.currency;
        Coin coin = shootARobotAndTakeItsCoin(host);
        assertTrue(sv.scoremanager.coinscollected >= 1);
        // Every collected coin is taken to be worth the same as this one, so currency rises by
        // worth × coinscollected; the >= 1 allows for more coins picked up on the way.
        assertEquals(coins + coin.worth * sv.scoremanager.coinscollected, sv.coins.currency);

        // Pause: the game stops asking for frames until the second tap.
        host.touch(MotionEvent.ACTION_DOWN, 20, 20);
        GameHost.waitFor("paused", () -> sv.thread.state == ShooterThread.PAUSED);
        // Drains any render request made before the pause, so the check after the 300 ms sleep
        // sees only requests made while paused.
        host.takeRenderRequest();
        Thread.sleep(300);
        assertFalse("no frames while paused", host.takeRenderRequest());
        host.touch(MotionEvent.ACTION_UP, 20, 20);
        host.touch(MotionEvent.ACTION_DOWN, 20, 20);
        GameHost.waitFor("resumed", () -> sv.thread.state == ShooterThread.RUNNING);
        GameHost.waitFor("frames again", () -> {
            try {
                return host.takeRenderRequest();
            } catch (Exception e) {
                // takeRenderRequest can throw a checked exception; it is rethrown as an
                // AssertionError so the wait fails the test.
                throw new AssertionError(e);
            }
        });
        host.touch(MotionEvent.ACTION_UP, 20, 20);

        // A shockwave in stock, released on its button, wipes out the regular enemies.
        host.framesUntil("enemies on screen", 2000, () -> firstRobot(sv) != null);
        Robot robot = firstRobot(sv);
        // One shockwave is put in stock directly, and the press and release at (135, 270) release
        // it.
        sv.num_shockwave = 1;
        host.touch(MotionEvent.ACTION_DOWN, 135, 270);
        host.touch(MotionEvent.ACTION_UP, 135, 270);
        GameHost.waitFor("shockwave", () -> sv.shockwave_active);
        // Releasing the wave uses up the only one in stock.
        assertEquals(0, sv.num_shockwave);
        host.frames(19);
        assertTrue(robot.destroyed);
        // Robot, boar and overalls slots must each be free or destroyed; pencils and erasers,
        // which liveEnemy also scans, are not checked here.
        for (Enemy[] pool : new Enemy[][] {sv.RobotArray, sv.BoarArray, sv.OverallsArray}) {
            for (Enemy e : pool) {
                assertTrue(!e.inuse || e.destroyed);
            }
        }
    }

    @Test
    public void stageBossArrivesAfterTheSegmentsAndItsDeathStartsTheNextStage() {
        GameHost.player().putBoolean("godmode", true).commit();
        host = GameHost.start();
        ShooterView sv = host.view;

        // The boss fills slot 0 only after the stage's segments are done, which can take up to
        // 6000 frames.
        host.framesUntil("stage 1 boss", 6000, () -> sv.Stage1BossArray[0] != null);
        assertTrue(sv.level1.stagebosspresent);
        Stage1Boss boss = sv.Stage1BossArray[0];
        // With hp at 1 the boss should fall to the next hit; the loop keeps the player level with
        // it for up to 2000 frames while stage 1 lasts.
        boss.hp = 1;
        for (int i = 0; i < 2000 && sv.STAGE1; i++) {
            sv.player.y = boss.y;
            host.frames(1);
        }
        assertTrue(boss.destroyed);
        assertTrue(sv.STAGE2);
        assertEquals(2, sv.currentstage);
        // Beating stage 1 saves farthestStage as 2.
        assertEquals(2, GameHost.prefs().getInt("farthestStage", 0));
        assertFalse(sv.level1.stagebosspresent);
        // Stage 2's enemies come only once delaybetweenstages has counted down to 0, within 400
        // frames here.
        host.framesUntil("stage 2's enemies", 400, () -> sv.level1.delaybetweenstages == 0 && liveEnemy(sv) != null);
    }

    @Test
    public void deathSavesCoinsAndEndScreenShowsTheRunAndSavesHighScore() {
        // achieveAllUpgrades leads the death to the end screen; GameRulesTest shows that without
        // it the death leads to the store.
        GameHost.player().putBoolean("achieveAllUpgrades", true).putInt("Coins", 500).commit();
        host = GameHost.start();
        ShooterView sv = host.view;
        shootARobotAndTakeItsCoin(host);
        crash(host);

        int collected = sv.scoremanager.coinscollected;
        // Each coin counts 10 in the saved total: with 2 coins collected, 500 becomes 500 + 20 =
        // 520.
        assertEquals(500 + 10 * collected, GameHost.prefs().getInt("Coins", 0));
        assertTrue(host.activity.isFinishing());
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(EndGameActivity.class.getName(), intent.getComponent().getClassName());
        int score = sv.scoremanager.currentscore();
        // Only bounds are checked on the score; its exact value is read back from the score
        // manager and compared with the intent.
        assertTrue(score > 0 && score < 1000);
        assertFalse(intent.getBooleanExtra("won", true));
        assertEquals(score, intent.getIntExtra("score", -1));
        assertEquals(10 * collected, intent.getIntExtra("coins", -1));
        assertEquals(1, intent.getIntExtra("stage", -1));
        // timeSpent is the elapsed time cut to an int and may differ from it by 1.
        assertEquals((int) sv.elapsedtime, intent.getIntExtra("timeSpent", -1), 1);

        // Builds the end screen from the very intent the run sent.
        EndGameActivity end = Robolectric.buildActivity(EndGameActivity.class, intent).setup().get();
        ViewGroup board = end.findViewById(R.id.endgame_activity_rightcont);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) board.getChildAt(i)).getText().toString());
            }
        }
        // The last three text views of the right column must be the score, the score again and the
        // coins as "+N", for example "+20" for 2 coins.
        assertEquals(Arrays.asList(String.valueOf(score), String.valueOf(score), "+" + 10 * collected), texts.subList(texts.size() - 3, texts.size()));
        assertEquals(score, GameHost.prefs().getInt("highScore", 0));
        // After the run ends, no sensor listener may stay registered.
        assertTrue(shadowOf(host.sensors).getListeners().isEmpty());
    }

    @Test
    public void backQuitsTheRunAndSavesPlayTime() {
        // playTime 100 and longestTime 1 give a baseline: the run must replace longestTime and add
        // its own length to playTime.
        GameHost.player().putLong("playTime", 100).putLong("longestTime", 1).commit();
        host = GameHost.start();
        host.frames(30);

        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.activity.isFinishing());
        // The activity is paused, its surface torn down, then stopped and destroyed, in that
        // order, after the back press finishes it.
        host.controller.pause();
        host.surfaceDestroyed();
        host.controller.stop().destroy();

        // The game thread must have ended, not be left waiting.
        assertEquals(Thread.State.TERMINATED, host.view.thread.getState());
        long longest = GameHost.prefs().getLong("longestTime", 0);
        // The run's length, between 2 and 60, exceeds the old longest time of 1 and is added to
        // playTime, for example 100 + 5 = 105.
        assertTrue(longest >= 2 && longest < 60);
        assertEquals(100 + longest, GameHost.prefs().getLong("playTime", 0));
    }

    @Test
    public void leavingAPausedRunReleasesItsMusicAndSensor() {
        GameHost.player().commit();
        host = GameHost.start();
        ShooterView sv = host.view;
        // The stage 1 background track is taken before pausing so its state can be checked
        // afterwards.
        MediaPlayer music = sv.soundmanager.getMP(Sound.Track.LVL1BG);
        host.touch(MotionEvent.ACTION_DOWN, 20, 20);
        GameHost.waitFor("paused", () -> sv.thread.state == ShooterThread.PAUSED);
        // Pausing the run pauses its music as well.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music).getState());

        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.controller.pause();
        host.surfaceDestroyed();
        // Leaving a paused run must still release the music player, which is END state, and
        // unregister the sensor listener.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertTrue(shadowOf(host.sensors).getListeners().isEmpty());
    }

    @Test
    public void secondCraneKeepsFollowingOnceTheFirstIsGone() {
        GameHost.player().commit();
        host = GameHost.start();
        Player player = host.view.player;
        player.AddCrane();
        player.AddCrane();
        // The first crane is freed, so the second one has to follow the player by itself.
        player.crane[0].inuse = false;
        double x = player.crane[1].x;
        // Only 20 − 16 = 4 of these moves reach the second crane, hence the expected x + 4.
        for (int i = 0; i < 20; i++) player.updateCraneX(0, 0, -1);
        // Moves reach the second crane 16 steps late.
        assertEquals(x + 4, player.crane[1].x, 0.001);
    }

    @Test
    public void runBegunAtStartingStage3ReportsStage3() {
        GameHost.player().putBoolean("achieveAllUpgrades", true).putInt("startingstage", 3).commit();
        host = GameHost.start();
        // The stage given as startingstage is the run's first stage, and the end-of-run intent
        // must report 3, not 1.
        assertEquals(3, host.view.currentstage);
        crash(host);
        assertEquals(3, shadowOf(host.activity).getNextStartedActivity().getIntExtra("stage", -1));
    }

    /** Flies in line with the first robot that arrives until it is shot down, then takes its coin. */
    static Coin shootARobotAndTakeItsCoin(GameHost host) {
        ShooterView sv = host.view;
        host.framesUntil("a robot arrives", 1000, () -> firstRobot(sv) != null);
        Robot robot = firstRobot(sv);
        // Keeps the player level with the robot for up to 600 frames, since the player's bullets
        // fly straight right.
        for (int i = 0; i < 600 && !robot.destroyed; i++) {
            sv.player.y = robot.y;
            host.frames(1);
        }
        assertTrue("robot shot down", robot.destroyed);
        // Follows the robot's first coin until it leaves use, for up to 600 frames; the coin is
        // returned even if it is still in use.
        Coin coin = robot.RCoin[0];
        for (int i = 0; i < 600 && coin.inuse; i++) {
            sv.player.y = coin.y;
            host.frames(1);
        }
        return coin;
    }

    /** With its health nearly gone, the player flies into enemies until the run ends. */
    static void crash(GameHost host) {
        ShooterView sv = host.view;
        // With hp at 1, the first hit should end the run.
        sv.player.hp = 1;
        for (int i = 0; i < 3000 && !sv.endingscreenlaunched; i++) {
            Enemy enemy = liveEnemy(sv);
            // While redout is set the player is left where he is; otherwise he jumps onto a live
            // enemy every frame, for up to 3000 frames.
            if (enemy != null && !sv.redout) {
                sv.player.x = enemy.x;
                sv.player.y = enemy.y;
            }
            host.frames(1);
        }
        assertTrue("run over", sv.endingscreenlaunched);
    }

    /**
     * Returns the first slot in use and not destroyed, scanning robots, boars, overalls, pencils,
     * then erasers, or null when there is none. It skips null slots; firstRobot does not, so it
     * relies on every robot slot being filled.
     */
    static Enemy liveEnemy(ShooterView sv) {
        for (Enemy[] pool : new Enemy[][] {sv.RobotArray, sv.BoarArray, sv.OverallsArray, sv.PencilArray, sv.EraserArray}) {
            for (Enemy e : pool) {
                if (e != null && e.inuse && !e.destroyed) return e;
            }
        }
        return null;
    }

    /**
     * Returns the first robot in use and not destroyed, or null.
     */
    static Robot firstRobot(ShooterView sv) {
        for (Robot r : sv.RobotArray) {
            if (r.inuse && !r.destroyed) return r;
        }
        return null;
    }
}
