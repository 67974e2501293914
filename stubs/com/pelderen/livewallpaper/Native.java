// Stand-in for the app's native renderer library (not rebuilt): the Java face of it, with the
// static members the app calls. It keeps the last value of each, so a run can print them and a
// test can read them; it draws nothing.
package com.pelderen.livewallpaper;

import android.content.Context;

import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.structs.Texture;

/**
 * Stores each call's arguments in public static fields, one field per value, and does nothing
 * else. Beyond that, initialize totals the byte length of every texture's data, counting null data
 * as zero, and drawFrame ignores its engine id and only counts frames.
 */
public class Native {
    public static String shaderDir;
    public static Texture[] backgrounds;
    public static Texture[] textureSets;
    public static long textureBytes;
    public static String clockFormat;
    public static String shapeNr;
    public static String shapeSpeed;
    public static String shapeSize;
    public static int fps;
    public static boolean touch;
    public static int hue;
    public static boolean scroll;
    public static int hour;
    public static int minute;
    public static int surfaceEngine = -1;
    public static int surfaceWidth;
    public static int surfaceHeight;
    public static int frames;

    public static void initialize(Context context, String shaderDir, Texture[] backgrounds, Texture[] textureSets) {
        Native.shaderDir = shaderDir;
        Native.backgrounds = backgrounds;
        Native.textureSets = textureSets;
        textureBytes = 0;
        for (Texture[] set : new Texture[][] {backgrounds, textureSets})
            for (Texture texture : set)
                textureBytes += texture.data == null ? 0 : texture.data.length;
    }

    public static void addClock(ClockWidget clock) {
        clockFormat = clock.format;
    }

    public static void setShapeNr(String nr) {
        shapeNr = nr;
    }

    public static void setShapeSpeed(String speed) {
        shapeSpeed = speed;
    }

    public static void setShapeSize(String size) {
        shapeSize = size;
    }

    public static void setFPS(int fps) {
        Native.fps = fps;
    }

    public static void toggleTouch(boolean touch) {
        Native.touch = touch;
    }

    public static void sendHue(int hue) {
        Native.hue = hue;
    }

    public static void toggleScroll(boolean scroll) {
        Native.scroll = scroll;
    }

    public static void setTime(int hour, int minute) {
        Native.hour = hour;
        Native.minute = minute;
    }

    public static void surfaceCreated(int engineId) {
        surfaceEngine = engineId;
    }

    public static void surfaceChanged(int engineId, int width, int height) {
        surfaceEngine = engineId;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public static void drawFrame(int engineId) {
        frames++;
    }
}
