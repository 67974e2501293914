/*
 * Runs the live wallpaper service. It performs one-time wallpaper setup on the first creation in
 * the process, keeps a widget manager for the service's lifetime, and creates a new numbered
 * engine for each wallpaper instance the system requests.
 */
package com.pelderen.wallpapers;

import com.pelderen.service.BaseWallpaperService;
import com.pelderen.livewallpaper.WallpaperInitializer;
import com.pelderen.livewallpaper.widgets.WidgetManager;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class WallpaperService extends BaseWallpaperService {

	static private boolean initialized = true;

	static ArrayList<WallpaperEngine> engines = new ArrayList<WallpaperEngine>();
	static ArrayList<Integer> engineIds = new ArrayList<Integer>();
	private WidgetManager widgets;

	/**
	 * Picks the largest unused id between 0 and the current highest id, or else the highest plus
	 * one, and records it. For example, {0,1,3} gives 2, {0,1} gives 2, and an empty list gives 0.
	 */
	private int allocateEngineId() {
		synchronized(engineIds) {
			int lastAllocatedId = 0;
			for (int id : engineIds) {
				if (lastAllocatedId < id) {
					lastAllocatedId = id;
				}
			}
			int newId = -1;
			for (int id = 0; id <= lastAllocatedId; ++id) {
				if (!engineIds.contains(id)) {
					newId = id;
				}
			}
			if (newId == -1) {
				newId = lastAllocatedId + 1;
			}

			engineIds.add(newId);
			return newId;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (initialized) {
			initialized = false;
			WallpaperInitializer.initWallpaper(getApplicationContext());
		}

		widgets = new WidgetManager(getApplicationContext());
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		int id = allocateEngineId();

		WallpaperEngine e = new WallpaperEngine(this, id);

		synchronized (engines) {
			engines.add(e);
		}

		return e;
	}

	@Override
	public void onDestroy() {
		widgets.release(getApplicationContext());

		super.onDestroy();
	}
}
