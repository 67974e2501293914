/*
 * Abstract WallpaperService that GLEngine takes as its owning service.
 */
package com.pelderen.service;

import android.service.wallpaper.WallpaperService;

public abstract class BaseWallpaperService extends WallpaperService {
}
