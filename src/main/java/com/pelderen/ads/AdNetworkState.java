/*
 * Mutable per-network record holding its current AdState and how many times it was shown.
 */
package com.pelderen.ads;

class AdNetworkState {
    AdManager manager;
    AdState state;
    int usageCount;

    public AdNetworkState(AdManager manager, AdState state, int usageCount) {
        this.manager = manager;
        this.state = state;
        this.usageCount = usageCount;
    }
}
