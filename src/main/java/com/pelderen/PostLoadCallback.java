/*
 * Its a() reports the EULA step done to AdManager. Then, unless an interstitial is showing, it
 * calls through the activity.
 */
package com.pelderen;

import com.c.c;

class PostLoadCallback implements c {
    AdManager parent;
    PostLoadCallback(final AdManager parent){
        this.parent=parent;
    }
    @Override
    public void a() {
        parent.onEulaDone();
        if(!parent.interstitialShowing){
            ((com.c.d)parent.activity).b().c();
        }
    }
}
