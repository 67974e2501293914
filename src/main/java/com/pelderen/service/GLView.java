package com.pelderen.service;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

class GLView extends GLSurfaceView 
{
    final GLEngine engine;

    GLView(GLEngine engine, Context context) {
        super(context);
        this.engine = engine;
    }

    /**
     * Makes GLSurfaceView render into the wallpaper's surface instead of one of its own. The
     * GLSurfaceView constructor asks for the holder before engine is assigned: it gets its own then.
     */
    @Override
	public SurfaceHolder getHolder() {
        return engine == null ? super.getHolder() : engine.getSurfaceHolder();
    }

    /**
     * Stops the GL thread and releases its EGL context, as a detach from a window does.
     */
    void onDestroy() {
        onDetachedFromWindow();
    }
}
