/*
 * Runs the game loop on its own thread: it drains queued input events into the view and asks the
 * view to render, aiming at one frame every 35 ms. Other threads call feedInput, which puts events
 * into a bounded queue under inputQueueMutex; the loop takes them under the same lock in
 * processInput, dispatches each to the view by event type and returns it to its pool. The loop
 * continues while state is RUNNING or PAUSED, and any other value ends run. Rendering, timing and
 * sleeping happen only in RUNNING; in PAUSED the loop keeps draining input without sleeping.
 */
package com.prisaro.doodleassault.game;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShooterThread extends Thread {

    // ===========================================================
    // Ints
    // ===========================================================
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    public static final int TERMINATED = 3;

    public int height;
    public int width;

    // ===========================================================
    // Fields
    // ===========================================================
    /** Handle to the surface manager object we interact with */
    private SurfaceHolder mSurfaceHolder;
    /** paint objects */
    private Paint mLinePaint;
    private Paint blackPaint;

    private Handler mHandler;
    /**
     * Volatile, so a write from another thread, such as setting TERMINATED, is seen by the loop on
     * its next check.
     */
    public volatile int state = RUNNING;
    public boolean mPaused;
    /** The context this view is in. */
    private Context mContext;
    private ShooterView Shooterview;
    private long sleepTime;
    private long delay = 35; // target frame time in milliseconds
    /**
     * Holds at most 30 events; put blocks while it is full.
     */
    private ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(30);

    /**
     * Guards inputQueue, so feedInput and processInput never touch it at the same time.
     */
    private Object inputQueueMutex = new Object();

    public ShooterThread(SurfaceHolder surfaceHolder, Context context, Handler handler, ShooterView view) {
        // get handles to some important objects
        mSurfaceHolder = surfaceHolder;
        mHandler = handler;
        mContext = context;

        Shooterview = view;

        // initialize our paint objects
        mLinePaint = new Paint();
        mLinePaint.setARGB(255, 0, 255, 0);
        blackPaint = new Paint();
        blackPaint.setARGB(255, 0, 0, 0);

        mPaused = false;
    }

    /**
     * Main loop: handles queued input, requests a render and sleeps for the rest of the frame.
     */
    @Override
    public void run() {
        this.setName("ShooterThread");

        // Init runs on this thread, before the first frame is processed.
        Shooterview.Init();
        // Start of the loop; elapsedtime is measured from here.
        long currTime = System.nanoTime();
        long beforeTryEvent;
        long timeDiff;



        while (state == RUNNING || state == PAUSED) {

            beforeTryEvent = System.nanoTime();

            processInput();

            if (state == RUNNING) {
                Shooterview.requestRender();
                timeDiff = System.nanoTime() - beforeTryEvent;

                // Seconds spent on input and the render request this frame.
                double secs = timeDiff/1000000000.0;
                Shooterview.elapsedtime = (System.nanoTime() - currTime)/1000000000.0;

                // Remaining frame time in milliseconds: 5,000,000 ns of work gives 5 ms, so the
                // thread sleeps 35 - 5 = 30 ms; work of 35 ms or more gives no sleep.
                sleepTime = delay - (timeDiff / 1000000);

                try {
                    if (sleepTime > 0) {
                        // The frame's work time is added to elapsedtime only on frames that sleep.
                        Shooterview.elapsedtime = Shooterview.elapsedtime + secs;
                        Thread.sleep(sleepTime);
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(ShooterThread.class.getName()).log(Level.SEVERE, null, ex);
                };

            }
        } // end while
    }

    /**
     * Requests a render.
     */
    public void pause() {
        Shooterview.requestRender();
    }

    public void feedInput(InputObject input) {
        synchronized (inputQueueMutex) {
            try {
                // An interrupt while waiting for space drops the event silently.
                inputQueue.put(input);
            } catch (InterruptedException e) {
            }
        }
    }

    private void processInput() {
        synchronized (inputQueueMutex) {
            ArrayBlockingQueue<InputObject> tempInputQueue = inputQueue;
            // Dispatches every event queued at this point, so input never waits more than one
            // frame.
            while (!tempInputQueue.isEmpty()) {
                try {
                    InputObject e = tempInputQueue.take();

                    // 1 is a key event, 2 is a motion event
                    if (e.eventType == 1) {
                        Shooterview.processKeyEvent(e);
                    } else if (e.eventType == InputObject.EVENT_TYPE_TOUCH) {
                        Shooterview.processMotionEvent(e);
                    }

                    // Returned to the pool after dispatch, including events of any other type.
                    e.returnToPool();
                } catch (InterruptedException e1) {
                }
            }
        }

    }
}
