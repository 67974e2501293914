package com.pelderen.wallpapers;

import com.pelderen.service.GLEngine;

/**
 * One wallpaper instance: a GL ES 2 engine whose renderer draws through the native side.
 */
public class WallpaperEngine extends GLEngine {
	final int id;

	public WallpaperEngine(WallpaperService service, int id) {
		super(service);
		this.id = id;
		// Version 2 is set before the renderer, as GLSurfaceView requires; with no surface yet,
		// both calls are queued.
		setEglContextClientVersion(2);
		setRenderer(new NativeRenderer(service.getApplicationContext(), id));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaves the service's list and frees the id for the next engine.
		synchronized (WallpaperService.engines) {
			WallpaperService.engines.remove(this);
		}
		synchronized (WallpaperService.engineIds) {
			// Boxed so the id is removed as a value and never taken as a position.
			WallpaperService.engineIds.remove(Integer.valueOf(id));
		}
	}
}
