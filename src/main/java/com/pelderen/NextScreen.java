/*
 * Enumerates the three values settings, update and none.
 */
package com.pelderen;

enum NextScreen {
    settings,update,none
}
