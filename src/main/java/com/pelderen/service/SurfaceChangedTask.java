/*
 * Stores a surface change (holder, pixel format, width and height) that arrived before the GL view
 * existed. On replay it forwards the change to onSurfaceChanged, where the view receives it
 * directly.
 */
package com.pelderen.service;

import android.view.SurfaceHolder;

class SurfaceChangedTask implements Runnable {
    final GLEngine engine;
    final SurfaceHolder holder;
    final int format;
    final int width;
    final int height;

    SurfaceChangedTask(GLEngine engine, SurfaceHolder holder, int format,
            int width, int height) {
        this.engine = engine;
        this.holder = holder;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
	public void run() {
        engine.onSurfaceChanged(holder, format, width, height);
    }
}
