package com.pelderen;

import android.content.Context;

/*
 * This static class receives a context and a String that identifies the action that was pending
 * when the current activity was resumed, and completes that action on the current activity.
 */
public class BackPressRouter {

    /**
     * The identifier is the class simple name plus "onBackPressed", or a button tag. Each branch
     * casts context to one activity type and throws ClassCastException if the type does not match.
     * A null or unknown identifier does nothing.
     */
    public static void dispatchBackPress(final Context context, final String identifier){
        if (("splashactivityonBackPressed".equals(identifier))) {
            ((splashactivity) context).defaultBackPress();
            ((splashactivity) context).finish();
        }
        // Completes the wallpaper-set action that was held back while an ad was shown.
        if(("set_wallpaper_button".equals(identifier))){
            ((wallpaper)context).consumePendingCaller();
        }
        if (("wallpaperonBackPressed".equals(identifier))) {
            ((wallpaper) context).defaultBackPress();
            ((wallpaper) context).finish();
        }
        if(("AppUpdateActivityonBackPressed".equals(identifier))){
            ((AppUpdateActivity) context).defaultBackPress();
            ((AppUpdateActivity) context).finish();
        }
    }
}
