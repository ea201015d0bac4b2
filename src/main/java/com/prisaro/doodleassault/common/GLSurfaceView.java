package com.prisaro.doodleassault.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The surface the game renders on. It adds nothing to the platform view: the renderer, render
 * mode, render requests and surface callbacks all come from android.opengl.GLSurfaceView.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
    /**
     * The constructor takes an attribute set because the view is inflated from a layout.
     */
    public GLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
