package com.pelderen;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The system's wallpaper, for the tests: Robolectric's own shadow of WallpaperManager names a
 * class that SDK 35 lacks and cannot load.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
	public int resource;
	public Bitmap bitmap;

	/**
	 * Each setter only records its argument for the tests to read and returns 1.
	 */
	@Implementation
	protected int setResource(int resid, int which) {
		resource = resid;
		return 1;
	}

	@Implementation
	protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
		bitmap = fullImage;
		return 1;
	}
}
