/*
 * Replays a deferred setPreserveEglContextOnPause call, which then goes through the engine's
 * reflective lookup against the existing view.
 */
package com.pelderen.service;

class PreserveContextTask implements Runnable {
    final GLEngine engine;
    final boolean preserveContext;

    PreserveContextTask(GLEngine engine, boolean preserveContext) {
        this.engine = engine;
        this.preserveContext = preserveContext;
    }

    @Override
	public void run() {
        engine.setPreserveEglContextOnPause(preserveContext);
    }
}
