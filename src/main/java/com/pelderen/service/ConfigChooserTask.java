/*
 * Holds the six EGL config bit sizes requested before the engine had a GL view. On replay it
 * passes them unchanged to setEglConfigChooser, which then applies them directly to the view.
 */
package com.pelderen.service;

class ConfigChooserTask implements Runnable {
    final GLEngine engine;
    final int redSize;
    final int greenSize;
    final int blueSize;
    final int alphaSize;
    final int depthSize;
    final int stencilSize;

    ConfigChooserTask(GLEngine engine, int redSize, int greenSize,
            int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.engine = engine;
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    @Override
	public void run() {
        engine.setEglConfigChooser(redSize, greenSize, blueSize, alphaSize,
                depthSize, stencilSize);
    }
}
