package com.pelderen;

import com.c.c;

class PostLoadCallback implements c {
    AdManager p;
    PostLoadCallback(final AdManager parent){
        p=parent;
    }
    @Override
    public void a() {
        p.onEulaDone();
        // The activity's follow-up step is skipped while an interstitial is on screen, so the two
        // do not overlap.
        if(!p.interstitialShowing){
            ((com.c.d)p.activity).b().c();
        }
    }
}
