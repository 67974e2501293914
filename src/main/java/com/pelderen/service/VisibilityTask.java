/*
 * Resumes or pauses the engine's GL view directly, so it relies on the view already existing when
 * it runs.
 */
package com.pelderen.service;

class VisibilityTask implements Runnable {
    final GLEngine engine;
    final boolean visible;

    VisibilityTask(GLEngine engine, boolean visible) {
        this.engine = engine;
        this.visible = visible;
    }

    @Override
	public void run() {
    	if (visible)
    		engine.glView.onResume();
    	else
    		engine.glView.onPause();
    }
}
