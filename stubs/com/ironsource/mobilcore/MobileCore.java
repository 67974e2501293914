// Stand-in for the MobileCore ad SDK (not rebuilt). The offerwall reports ready once init named
// it; showing it confirms to its callback as a user closing it; the stickee reports ready when its
// listener is set; the slider just sets the layout as the activity's content. Reports are posted
// to the main looper, as the real SDK answers later.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class MobileCore {
    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        SLIDER, OFFERWALL, STICKEEZ, ALL_UNITS
    }

    public static class Slider {
        public void setContentViewWithSlider(Activity activity, int layout) {
            activity.setContentView(layout);
        }
    }

    private static List<AD_UNITS> units = Arrays.asList();
    private static boolean stickeeReady;

    public static void init(Context context, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
        units = Arrays.asList(adUnits);
    }

    public static void setOfferwallReadyListener(OnReadyListener listener) {
        if (units.contains(AD_UNITS.OFFERWALL) || units.contains(AD_UNITS.ALL_UNITS))
            report(listener, AD_UNITS.OFFERWALL);
    }

    public static Slider getSlider() {
        return new Slider();
    }

    public static void showOfferWall(Activity activity, final CallbackResponse callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
            }
        });
    }

    public static boolean isStickeeReady() {
        return stickeeReady;
    }

    /**
     * Shows nothing here; the real SDK shows the stickee.
     */
    public static void showStickee(Activity activity) {
    }

    public static void setStickeezReadyListener(OnReadyListener listener) {
        stickeeReady = true;
        report(listener, AD_UNITS.STICKEEZ);
    }

    private static void report(final OnReadyListener listener, final AD_UNITS unit) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReady(unit);
            }
        });
    }
}
