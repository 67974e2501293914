// Stand-in for a view-cleanup library known only by the app's calls: releases a destroyed
// screen's view tree (drops drawable callbacks, empties the view groups that allow it).
package com.b.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class c {
    public static void a(Activity activity, View view) {
        if (view == null)
            return;
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                a(activity, group.getChildAt(i));
            if (!(group instanceof AdapterView))
                group.removeAllViews();
        }
    }
}
