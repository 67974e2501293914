/*
 * Builds the native wallpaper scene. It measures the screen, picks background and star images
 * sized to it, and decodes them into textures. It copies the shader assets to the cache directory
 * and hands all of this to Native.initialize, then adds a clock widget. The Java-side textures and
 * the clock widget are released only after Native.initialize and Native.addClock have returned. A
 * collection is then requested.
 */
package com.pelderen.livewallpaper;

import android.content.Context;

import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.livewallpaper.widgets.ClockWidgetFactory;
import com.pelderen.structs.Texture;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import java.util.ArrayList;

public class WallpaperInitializer {
	
	public static void initWallpaper(Context context) {
		ArrayList<Texture> bckgTextures = new ArrayList<Texture>();
		Integer[] texIds;
		ArrayList<Texture> texSet = new ArrayList<Texture>();
		
		int size = WallpaperUtils.getScreenSize(context);
		
		// Variants are listed widest first, as selectResourceIds expects. The returned ids start
		// at the best fit and continue through the smaller ones, so createTexture can fall back if
		// decoding fails.
		texIds = WallpaperUtils.selectResourceIds(context, size, new ImageVariant[] {
			new ImageVariant(R.drawable.bg_2048),	// select fitting image
			new ImageVariant(R.drawable.bg_1024),
			new ImageVariant(R.drawable.bg_512)
		});
		Texture texture = WallpaperUtils.createTexture(context, texIds);
		bckgTextures.add(texture);
		
		// Stars are sized to a tenth of the screen's longer side, e.g. 1920 gives 192; with a
		// single variant the list always holds just that one id.
		texIds = WallpaperUtils.selectResourceIds(context, size / 10, new ImageVariant[] { new ImageVariant(R.drawable.star_1_file) });
		texture = WallpaperUtils.createTexture(context, texIds);
		// psNames ties the texture to a particle system by name; all three star textures name the
		// same one.
		texture.psNames = new String[] {"StarsParticleSystem"};
		texSet.add(texture);
		
		texIds = WallpaperUtils.selectResourceIds(context, size / 10, new ImageVariant[] { new ImageVariant(R.drawable.star_2_file) });
		texture = WallpaperUtils.createTexture(context, texIds);
		texture.psNames = new String[] {"StarsParticleSystem"};
		texSet.add(texture);
		
		texIds = WallpaperUtils.selectResourceIds(context, size / 10, new ImageVariant[] { new ImageVariant(R.drawable.star_3_file) });
		texture = WallpaperUtils.createTexture(context, texIds);
		texture.psNames = new String[] {"StarsParticleSystem"};
		texSet.add(texture);
		
		Native.initialize(
				context,
				WallpaperUtils.copyShaders(context),
				bckgTextures.toArray(new Texture[bckgTextures.size()]),
				texSet.toArray(new Texture[texSet.size()]));
		
		ClockWidget clockWidget = ClockWidgetFactory.create(R.raw.clock_example);
		Native.addClock(clockWidget);
		
		// Released only after the Native calls above, which received these textures.
		for (Texture texture2 : bckgTextures)
			texture2.release();
		for (Texture texture2 : texSet)
			texture2.release();
		
		clockWidget.cleanUp();
		// Asks for a collection to reclaim the large pixel arrays just dropped.
		System.gc();
	}
}
