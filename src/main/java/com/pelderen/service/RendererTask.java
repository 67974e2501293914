/*
 * Replays a deferred setRenderer call; once the view exists, the engine also pauses it if the
 * wallpaper is hidden.
 */
package com.pelderen.service;

import android.opengl.GLSurfaceView;

class RendererTask implements Runnable {
    final GLEngine engine;
    final GLSurfaceView.Renderer renderer;

    RendererTask(GLEngine engine, GLSurfaceView.Renderer renderer) {
        this.engine = engine;
        this.renderer = renderer;
    }

    @Override
	public void run() {
        engine.setRenderer(renderer);
    }
}
