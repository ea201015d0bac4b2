package com.prisaro.doodleassault.game;

import java.util.ArrayList;

/**
 * Hands out a stage's enemy groups in order: the easy segments, then the medium and the hard ones,
 * each segment's groups first in, first out, and the stage boss last. A group is due once the
 * delay of the group handed out before it has passed, and after a stage switch also
 * delaybetweenstages. Delays count frames: PollEnemy calls okToPoll until it answers false, so
 * time grows by one each frame.
 */
public class LevelProgression
{
    private EnemySegment[] easy, med, hard;
    private ArrayList<EnemyGroup> bosses;
    private int maxsegments, maxbosses;
    // delay of the group handed out last
    private int delay;

    public boolean levelclear, stage1clear, stage2clear, stage3clear, finalbossinqueue, finalbosspresent;
    /**
     * Set once the boss group is handed out; nothing more is handed out until the game clears it
     * for the next stage.
     */
    public boolean stagebosspresent;
    /**
     * Enemies handed out and not yet freed by the game.
     */
    public int enemycount;
    /**
     * Segments added for the current stage. The game resets them to 0 at a stage switch, and the
     * next stage's segments are then stored from the start.
     */
    public int easycount, medcount, hardcount;
    public int delaybetweenstages;
    /**
     * Frames since the last group was handed out.
     */
    public int time;

    /**
     * A stage holds at most maxsegments segments in all, and at most maxbosses boss groups wait
     * in the queue at one time.
     */
    public LevelProgression(int maxsegments, int maxbosses)
    {
        this.maxsegments = maxsegments;
        this.maxbosses = maxbosses;
        easy = new EnemySegment[maxsegments];
        med = new EnemySegment[maxsegments];
        hard = new EnemySegment[maxsegments];
        bosses = new ArrayList<EnemyGroup>();
    }

    public boolean isFull()
    {
        // The three difficulties count against one shared total, so no array can be filled past
        // maxsegments.
        return easycount + medcount + hardcount >= maxsegments;
    }

    public void addEasySegment(EnemySegment seg)
    {
        if (!isFull())
        {
            // Past the limit, a segment is dropped without notice.
            easy[easycount++] = seg;
        }
    }

    public void addMedSegment(EnemySegment seg)
    {
        if (!isFull())
        {
            med[medcount++] = seg;
        }
    }

    public void addHardSegment(EnemySegment seg)
    {
        if (!isFull())
        {
            hard[hardcount++] = seg;
        }
    }

    public void addBoss(EnemyGroup boss)
    {
        // Boss groups beyond maxbosses are dropped without notice.
        if (bosses.size() < maxbosses)
        {
            bosses.add(boss);
        }
    }

    /**
     * The first segment of the stage that still holds groups, or null once all are spent.
     */
    private EnemySegment nextSegment()
    {
        for (int i = 0; i < easycount; i++)
        {
            if (!easy[i].isEmpty()) return easy[i];
        }
        for (int i = 0; i < medcount; i++)
        {
            if (!med[i].isEmpty()) return med[i];
        }
        for (int i = 0; i < hardcount; i++)
        {
            if (!hard[i].isEmpty()) return hard[i];
        }
        return null;
    }

    /**
     * Counts a frame and answers whether a group is due now.
     */
    public boolean okToPoll()
    {
        time++;
        // Both delays must pass. With delay 30 and delaybetweenstages 90, the next group is due on
        // the 91st frame.
        if (stagebosspresent || time <= delay || time <= delaybetweenstages)
        {
            return false;
        }
        // Nothing is due once the segments and the bosses are all spent.
        return (nextSegment() != null) || !bosses.isEmpty();
    }

    /**
     * Hands out the next group; call it only after okToPoll answered true.
     */
    public EnemyGroup PollEnemies()
    {
        EnemyGroup group;
        EnemySegment seg = nextSegment();
        if (seg != null)
        {
            group = seg.pop();
        }
        else
        {
            // All segments are spent, so the boss comes next.
            group = bosses.remove(0);
            // Bosses leave the queue in the order they were added.
            stagebosspresent = true;
        }
        // Time restarts here, so the next delay counts from this hand-out.
        time = 0;
        delay = group.delay;
        // The stage gap applies only before the first group of a stage.
        delaybetweenstages = 0;
        // A group with no enemy list is counted by its count field.
        if (group.enemies != null)
            enemycount += group.enemies.size();
        else
            enemycount += group.count;
        return group;
    }
}
