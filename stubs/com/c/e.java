// Stand-in for a loading-screen library known only by the app's calls: the loading screen over an
// activity, the view with the given id. a() shows it and then, posted, tells a host that is a b;
// b() and c() hide it; d() shows the content at once; e() answers whether it is still showing.
package com.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class e {
    private final Activity activity;
    private final int viewId;
    private boolean showing;

    public e(Activity activity, int viewId, boolean flag) {
        this.activity = activity;
        this.viewId = viewId;
    }

    public void a() {
        setShowing(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof b && !activity.isDestroyed())
                    ((b) activity).a();
            }
        });
    }

    public void b() {
        setShowing(false);
    }

    public void c() {
        setShowing(false);
    }

    public void d() {
        setShowing(false);
    }

    public boolean e() {
        return showing;
    }

    private void setShowing(boolean showing) {
        this.showing = showing;
        View view = activity.findViewById(viewId);
        if (view != null)
            view.setVisibility(showing ? View.VISIBLE : View.GONE);
    }
}
