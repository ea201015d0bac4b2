package com.prisaro.doodleassault.game;

import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * One input event handed from the UI thread to ShooterThread. The objects come from a fixed pool
 * and go back to it once handled, so touch input allocates nothing.
 */
public class InputObject
{
    // eventType of a motion event (1 is a key event), as ShooterThread.processInput reads it
    static final int EVENT_TYPE_TOUCH = 2;
    // action values, as ShooterView.processMotionEvent reads them
    static final int ACTION_TOUCH_DOWN = 3;
    static final int ACTION_TOUCH_MOVE = 4;
    static final int ACTION_TOUCH_UP = 5;

    /**
     * The pool this object goes back to once it has been handled.
     */
    private ArrayBlockingQueue<InputObject> pool;
    public int eventType;
    public int action;
    public float x, y;

    public InputObject(ArrayBlockingQueue<InputObject> pool)
    {
        this.pool = pool;
    }

    /**
     * Copies the current point of a touch event. Actions other than down, move and up get 0.
     */
    public void useEvent(MotionEvent event)
    {
        eventType = EVENT_TYPE_TOUCH;
        // The action is masked, so a pointer index in the action bits cannot hide a down, move or
        // up.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                action = ACTION_TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                action = ACTION_TOUCH_MOVE;
                break;
            case MotionEvent.ACTION_UP:
                action = ACTION_TOUCH_UP;
                break;
            default:
                action = 0;
                break;
        }
        // getX and getY give the first pointer's position in view coordinates, not in the 480x320
        // play space.
        x = event.getX();
        y = event.getY();
    }

    /**
     * Copies one historical point of a touch event. History only holds the points a move passed
     * through, so the action is always a move.
     */
    public void useEventHistory(MotionEvent event, int historyItem)
    {
        eventType = EVENT_TYPE_TOUCH;
        action = ACTION_TOUCH_MOVE;
        x = event.getHistoricalX(historyItem);
        y = event.getHistoricalY(historyItem);
    }

    public void returnToPool()
    {
        // add throws if the pool is full, so each object must go back only once per use.
        pool.add(this);
    }
}
