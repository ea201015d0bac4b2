/*
 * Checks game rules one at a time, away from a full play-through. LevelProgression is fed
 * hand-made segments, and the frames helper records the frame at which each group is polled in the
 * shared handedOut list. A test clears that list before recording again. The remaining tests start
 * a run through GameHost. They check the store after a death and tilt steering, and they drive
 * single Eraser, Spider and Stage3Boss objects by direct calls.
 */
package com.prisaro.doodleassault.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisaro.doodleassault.activity.StoreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private GameHost host;
    /**
     * Polled groups in order, each as "frame:name"; JUnit gives each test a fresh list.
     */
    private final List<String> handedOut = new ArrayList<>();

    @After
    public void stopRun() throws InterruptedException {
        if (host != null) host.close();
    }

    private static EnemySegment segment(EnemyGroup... groups) {
        EnemySegment segment = new EnemySegment();
        for (EnemyGroup group : groups) segment.addEnemyGroup(group);
        return segment;
    }

    private static EnemyGroup group(String name, int delay) {
        // Gives a group the given name and delay, with 1 in both other places.
        return new EnemyGroup(name, 1, delay, 1);
    }

    /** Frames of ShooterView.PollEnemy: every due group is taken, noted as "frame:name". */
    private void frames(LevelProgression level, int from, int to) {
        for (int frame = from; frame <= to; frame++) {
            // Drains every group due in this frame before moving on, so several groups can share
            // one frame number.
            while (level.okToPoll()) {
                handedOut.add(frame + ":" + level.PollEnemies().type);
            }
        }
    }

    @Test
    public void groupsComeEasyMediumHardEachAfterTheDelayBeforeItThenTheBossThenTheNextStage() {
        LevelProgression level = new LevelProgression(20, 1);
        level.addHardSegment(segment(group("h1", 0)));
        level.addMedSegment(segment(group("m1", 0), group("m2", 2)));
        level.addEasySegment(segment(group("e1", 0), group("e2", 3)));
        level.addEasySegment(segment(group("e3", 1)));
        level.addBoss(group("boss", 0));

        frames(level, 0, 30);
        // Easy, medium and hard segments come in that order whatever order they were added in, and
        // each group waits for the delay of the one before it. Trace: e1 comes at 0; after its
        // delay of 0, e2 also comes at 0. After e2's delay of 3, e3 comes at 3; after e3's delay
        // of 1, m1 comes at 4, and m2 at 4 too. After m2's delay of 2, h1 comes at 6, and then the
        // boss at 6.
        assertEquals(Arrays.asList("0:e1", "0:e2", "3:e3", "4:m1", "4:m2", "6:h1", "6:boss"), handedOut);
        assertTrue(level.stagebosspresent);
        assertEquals(7, level.enemycount);

        // The stage switch as ShooterView.StageSwitching makes it at frame 30.
        level.delaybetweenstages = 200;
        level.stagebosspresent = false;
        level.time = 0;
        level.hardcount = level.medcount = level.easycount = 0;
        level.addEasySegment(segment(group("s2", 0)));
        handedOut.clear();
        frames(level, 31, 230);
        assertTrue(handedOut.isEmpty());
        frames(level, 231, 260);
        assertEquals(Arrays.asList("231:s2"), handedOut);
    }

    @Test
    public void aFullStageTakesNoMoreSegmentsAndOneBossWaitsAtATime() {
        // With 3 as the first argument, the level is full after three segments, so e2 and h2 are
        // never handed out.
        LevelProgression level = new LevelProgression(3, 1);
        level.addEasySegment(segment(group("e1", 0)));
        level.addMedSegment(segment(group("m1", 0)));
        assertFalse(level.isFull());
        level.addHardSegment(segment(group("h1", 0)));
        assertTrue(level.isFull());
        level.addEasySegment(segment(group("e2", 0)));
        level.addHardSegment(segment(group("h2", 0)));
        level.addBoss(group("boss", 0));
        level.addBoss(group("boss2", 0));

        frames(level, 0, 10);
        // Even once the first boss is no longer present, boss2 does not come in frames 11 to 100.
        level.stagebosspresent = false;
        frames(level, 11, 100);
        assertEquals(Arrays.asList("0:e1", "0:m1", "0:h1", "0:boss"), handedOut);
    }

    @Test
    public void deathWithoutAllUpgradesOpensTheStore() {
        // Without achieveAllUpgrades the death leads to the store, and the saved coins are 70 plus
        // 10 for each coin collected.
        GameHost.player().putInt("Coins", 70).commit();
        host = GameHost.start();
        GameJobsTest.crash(host);

        assertEquals(StoreActivity.class.getName(),
                shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.activity.isFinishing());
        assertEquals(70 + 10 * host.view.scoremanager.coinscollected, GameHost.prefs().getInt("Coins", 0));
    }

    @Test
    public void tiltSteersThePlayerInAccelerometerMode() {
        GameHost.player().putBoolean("accelmode", true).commit();
        host = GameHost.start();
        ShooterView sv = host.view;
        double x0 = sv.player.x, y0 = sv.player.y;

        // Tilted towards the right of the screen, as calibrated at rest.
        host.tilt(-3, 5, 0);
        host.frames(5);
        // Five frames must move the player more than 15 to the right, over 3 a frame, while y
        // changes by less than 1.
        assertTrue(sv.player.x > x0 + 15);
        assertEquals(y0, sv.player.y, 1);
    }

    @Test
    public void anEraserChargesIntoThePlayerAndASpiderRefiresOnlyAWhollyFreePair() {
        GameHost.player().commit();
        host = GameHost.start();
        ShooterView sv = host.view;
        sv.player.x = 100;
        sv.player.y = 200;
        EnemyGroup group = new EnemyGroup();
        Eraser eraser = new Eraser(sv, sv.balloc.eanim[0], sv.balloc.explosion, 400, 100, 0, group);
        group.charge();
        while (eraser.x > sv.player.x) eraser.UpdatePath();
        // The eraser starts 100 above the player; after its group charges, it steps until it
        // reaches the player's x and must then share his y of 200.
        assertEquals(sv.player.y, eraser.y, 0.001);

        Spider spider = new Spider(sv, sv.balloc.spider, sv.balloc.explosion, 300, 160, 0);
        spider.loadbullets();
        spider.SB[0].inuse = false; // the upward bullet has left, its partner flies on
        spider.SB[1].setX(100);
        // The second load runs with SB[0] free and its partner SB[1] still in use, and must leave
        // SB[1] at x 100, so the half-free pair is not refired.
        spider.loadbullets();
        assertEquals(100, spider.SB[1].getX(), 0);
        assertTrue(spider.SB[2].inuse);
    }

    @Test
    public void stage3BossWebsTurnTowardThePlayerAndADashToHisRightLeavesTheScreen() {
        GameHost.player().commit();
        host = GameHost.start();
        ShooterView sv = host.view;
        Stage3Boss boss = new Stage3Boss(sv, sv.balloc.stage3downleftanim[0], sv.balloc.explosion, 300, 160, 1);
        sv.player.x = 100;
        sv.player.y = 80;
        boss.loadWebString(boss.Web1, -10, 80, 1, 0);
        for (int i = 0; i < 150; i++) boss.shootWeb(boss.Web1, host.gl);
        // After 150 calls to shootWeb, the first piece of Web1 must have dirx -10.
        assertEquals(-10, boss.Web1[0].dirx, 0.001);

        boss.phase = 2;
        sv.player.x = 400;
        sv.player.y = 165;
        for (int i = 0; i < 200 && boss.phase == 2; i++) boss.UpdatePath();
        // In phase 2, with the player at (400, 165), to the right of the boss at x 300, UpdatePath
        // must reach phase 3 within 200 steps.
        assertEquals(3, boss.phase);
    }
}
