/*
 * Posted by AdManager.loadSettings with a 20-second delay to force readiness; after the screen is
 * ready, the resulting onLoadComplete does nothing.
 */
package com.pelderen;

class ForceReadyTimerTask implements Runnable{

    final AdManager owner;
    ForceReadyTimerTask(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.onLoadReady("forceReady", "timerTimeout");
    }

}
