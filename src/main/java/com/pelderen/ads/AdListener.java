/*
 * Callback that the ads AdManager uses to announce that some network has an ad ready.
 */
package com.pelderen.ads;

public interface AdListener {
    void onAdReady();
}
