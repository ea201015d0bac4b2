// Plays the device's part in a run under Robolectric: surface callbacks, the GL calls of the render
// thread (GLStub), an accelerometer and media, around the ShooterActivity that the Start button opens.
package com.prisaro.doodleassault.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.activity.DefaultActivity;
import com.prisaro.doodleassault.activity.ShooterActivity;
import com.prisaro.doodleassault.activity.StartGameActivity;
import com.prisaro.doodleassault.gl.GLStub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

class GameHost {
    /**
     * All draws share this GL10. Its calls go to GLStub, not to a real display.
     */
    final GL10 gl = GLStub.create();
    final ActivityController<ShooterActivity> controller;
    final ShooterActivity activity;
    final ShooterView view;
    final ShadowSurfaceView.FakeSurfaceHolder holder;
    final SensorManager sensors;
    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gameValues", Context.MODE_PRIVATE);
    }

    /** A returning player as a first launch set them up, with difficulty and joystick chosen. */
    static SharedPreferences.Editor player() {
        DefaultActivity.setupPreferences(prefs().edit());
        // These values replace the ones setupPreferences gave. The returned editor still needs a
        // commit.
        return prefs().edit().putInt("difficultyLevel", 1).putInt("chooseControl", 2).putBoolean("accelmode", false);
    }

    /** Presses Start as a player does and opens the activity it fires, until calibration is over. */
    static GameHost start() {
        StartGameActivity start = Robolectric.setupActivity(StartGameActivity.class);
        start.findViewById(R.id.startgame_activity_start).performClick();
        // The intent that Start fired is taken from the queue and launched here.
        return new GameHost(shadowOf(start).getNextStartedActivity());
    }

    GameHost(Intent intent) {
        // Every media source reports 1000 ms of length and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity registers its listeners.
        shadowOf(sensors).addSensor(accelerometer);
        controller = Robolectric.buildActivity(ShooterActivity.class, intent).setup();
        activity = controller.get();
        view = (ShooterView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        holder = shadowOf(view).getFakeSurfaceHolder();
        // The list is copied, since callbacks may register or unregister while it is iterated.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
        // The renderer is called directly with the stub GL, and this thread draws every frame.
        view.renderer.onSurfaceCreated(gl, null);
        view.renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        waitFor("game thread set up", () -> !view.awaitingInit);
        // Calibration lasts 2.5 s on the wall clock: frames at the game's pace until it ends.
        // The device lies still meanwhile.
        for (int i = 0; i < 300 && view.calibrate; i++) {
            tilt(0, 5, 0);
            frames(1);
            sleep(35);
        }
        assertTrue("calibration ended", !view.calibrate);
    }

    /** Draws frames as fast as the test runs, stopping once the ending screen is launched. */
    void frames(int n) {
        for (int i = 0; i < n && !view.endingscreenlaunched; i++) {
            view.renderer.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws frames until the condition holds, failing after max frames. */
    void framesUntil(String what, int max, BooleanSupplier condition) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            frames(1);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** A touch at a point of the 480x320 play space, on the view. */
    void touch(int action, float x, float y) {
        // Scales from the 480x320 play space to view pixels. For example, x = 240 on a
        // 960-pixel-wide view gives 480.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                x * view.getWidth() / 480f, y * view.getHeight() / 320f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One accelerometer reading, in the platform's SensorEvent axes. */
    void tilt(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }

    /** Takes the render request the game made of the display since the last call. */
    boolean takeRenderRequest() throws Exception {
        // mGLThread and mRequestRender are private platform fields, read by reflection.
        Field threadField = GLSurfaceView.class.getDeclaredField("mGLThread");
        threadField.setAccessible(true);
        Object glThread = threadField.get(view);
        Field request = glThread.getClass().getDeclaredField("mRequestRender");
        request.setAccessible(true);
        boolean requested = request.getBoolean(glThread);
        // Cleared so that the next call sees only requests made after this one.
        request.setBoolean(glThread, false);
        return requested;
    }

    /** The window goes away: the surface callbacks hear it, as on a device. */
    void surfaceDestroyed() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** Stops the game thread if the run is still going. */
    void close() throws InterruptedException {
        // Setting TERMINATED lets the thread's loop end. The join waits up to 10 s.
        view.thread.state = ShooterThread.TERMINATED;
        view.thread.join(10000);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test.
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        // Up to 2000 waits of 10 ms, about 20 s in all.
        for (int i = 0; i < 2000 && !met; i++) {
            sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(what, met);
    }
}
