package com.prisaro.doodleassault.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture drawn as a textured quad of a given size in the 480x320 play space, where y grows
 * downward (GLRenderer sets that projection). The draw size is independent of the bitmap's size,
 * and several sprites may share one texture name.
 */
public class GLSprite
{
    // Corners in drawing order: top-left, bottom-left, top-right, bottom-right. Row 0 of an
    // uploaded bitmap is t = 0, so the image's top edge is at the top of the quad.
    private static final FloatBuffer texcoords = floatBuffer(new float[] {0, 0, 0, 1, 1, 0, 1, 1});

    private int name;
    private float width, height;
    private FloatBuffer vertices;

    public GLSprite(int textureName, float w, float h, ShooterView sv)
    {
        name = textureName;
        // Each sprite owns its vertex buffer, so resizing one does not change another sprite that
        // shares its texture.
        vertices = floatBuffer(new float[8]);
        set_width_and_height(w, h);
    }

    private static FloatBuffer floatBuffer(float[] values)
    {
        // The buffer is direct and in native order because GL reads its memory itself, at 4 bytes
        // per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewound so that GL reads from the first value.
        buffer.position(0);
        return buffer;
    }

    /**
     * Draws the sprite fully opaque with its top-left corner at x, y.
     */
    public void draw(GL10 gl, float x, float y)
    {
        draw(gl, x, y, 1.0f);
    }

    /**
     * Draws the sprite with its top-left corner at x, y, at an opacity from 0 to 1. GL clamps
     * values outside that range.
     */
    public void draw(GL10 gl, float x, float y, float alpha)
    {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, name);
        // Uploaded bitmaps hold premultiplied alpha, so all four channels are scaled.
        gl.glColor4f(alpha, alpha, alpha, alpha);
        // The push and pop keep the translation from adding up across draws.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    /**
     * Changes the draw size; the health bars call this every frame.
     */
    public void set_width_and_height(float w, float h)
    {
        width = w;
        height = h;
        // Absolute puts leave the position at 0, so no rewind is needed after a resize. For w 40
        // and h 10, the corners are (0,0), (0,10), (40,0) and (40,10).
        vertices.put(0, 0).put(1, 0);
        vertices.put(2, 0).put(3, h);
        vertices.put(4, w).put(5, 0);
        vertices.put(6, w).put(7, h);
    }

    /**
     * The GL texture name this sprite draws.
     */
    public int getName()
    {
        return name;
    }
}
