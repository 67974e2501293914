package com.pelderen.wallpapers;

import android.content.Context;

import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.WallpaperUtils;
import com.pelderen.service.WallpaperRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands one engine's surface and frames to the native renderer.
 */
class NativeRenderer implements WallpaperRenderer {
	final Context context;
	/**
	 * Passed with every native call, so each engine's surface and frames stay separate.
	 */
	final int engineId;

	NativeRenderer(Context context, int engineId) {
		this.context = context;
		this.engineId = engineId;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on the GL thread each time an EGL context is created, so the native side learns of
		// the surface first and then gets every setting again.
		Native.surfaceCreated(engineId);
		// A new surface starts with every stored setting.
		WallpaperUtils.applyAllPrefs(context);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Native.surfaceChanged(engineId, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Native.drawFrame(engineId);
	}
}
