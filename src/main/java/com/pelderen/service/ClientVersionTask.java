/*
 * Replays a deferred setEglContextClientVersion call on the engine once its GL view exists.
 */
package com.pelderen.service;

class ClientVersionTask implements Runnable {
    final GLEngine engine;
    final int version;

    ClientVersionTask(GLEngine engine, int version) {
        this.engine = engine;
        this.version = version;
    }

    @Override
	public void run() {
        engine.setEglContextClientVersion(version);
    }
}
