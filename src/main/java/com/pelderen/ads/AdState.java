/*
 * Per-network ad status: requested, ready, or failed or not yet requested.
 */
package com.pelderen.ads;

enum AdState {
 loading,loaded,invalid
}
