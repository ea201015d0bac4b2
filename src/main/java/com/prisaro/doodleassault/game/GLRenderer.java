package com.prisaro.doodleassault.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the game surface. It loads the textures, maps the 480x320 play space onto the
 * surface and hands every frame to ShooterView.gldraw.
 */
public class GLRenderer implements GLSurfaceView.Renderer
{
    private Context context;
    private ShooterView sv;

    public GLRenderer(Context context, ShooterView sv)
    {
        this.context = context;
        this.sv = sv;
    }

    /**
     * Decodes a drawable and uploads it into a new texture, returning the texture's name. Every
     * call makes a new name, even for a drawable loaded before.
     */
    public int loadBitmap(GL10 gl, int resId)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The texture keeps the drawable's own pixels; sprites set their draw size themselves.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);

        int[] names = new int[1];
        gl.glGenTextures(1, names, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Clamping keeps linear filtering from pulling the opposite edge into a sprite's border.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels are in GL after texImage2D, so the bitmap's memory can be freed here.
        bitmap.recycle();
        return names[0];
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        sv.GL = gl;
        // Game logic and drawing use a fixed 480x320 space whatever the surface size.
        // BitmapAllocator sizes the background sprites from it, so it is set first.
        sv.width = 480;
        sv.height = 320;

        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Sprites are drawn in order with no depth, so a later draw covers an earlier one.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Modulate multiplies each texel by the current colour, which is how GLSprite's glColor4f
        // sets opacity.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        // Uploaded bitmaps hold premultiplied alpha.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Every sprite draw supplies vertex and texture coordinate arrays, so both stay enabled
        // for the life of the surface.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        sv.balloc = new BitmapAllocator(sv, gl);
        sv.scoremanager = new Score(sv, gl, sv.width, sv.height);

        // ShooterThread.run calls Init, which needs balloc and scoremanager, so the game loop
        // starts only now. A thread runs once, so a later surface does not start it again.
        if (sv.thread.getState() == Thread.State.NEW)
        {
            sv.thread.start();
        }
    }

    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        // w and h are the real surface size, and only the projection maps them to 480x320. On a
        // 960x640 surface each play unit is 2 pixels.
        gl.glViewport(0, 0, w, h);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The play space fills the surface, with y growing downward as in the game's coordinates.
        gl.glOrthof(0, sv.width, sv.height, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void onDrawFrame(GL10 gl)
    {
        // The surface is cleared every frame, so before Init it shows only the white clear colour.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // ShooterView.Init clears awaitingInit once stats, controls and stages are built.
        if (!sv.awaitingInit)
        {
            sv.gldraw(gl);
        }
    }
}
