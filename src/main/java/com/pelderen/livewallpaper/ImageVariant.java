/*
 * Pairs a drawable resource id with its pixel width, read once at construction.
 */
package com.pelderen.livewallpaper;

public class ImageVariant {
	public ImageVariant(int res) {
		this.resourceId = res;
		this.width = WallpaperUtils.getImageWidth(res);
	}
	
	public int resourceId;
	public int width;
}
