/*
 * Static helpers shared by the settings screen and wallpaper setup. selectResourceIds ranks the
 * size variants of an image, and createTexture decodes the first id that works into vertically
 * flipped pixels, four bytes each. copyShaders copies shader assets to the cache directory so the
 * native side can read them by path. Each apply*Pref method reads one value from the
 * wallpaper_settings preferences, passes it to Native and returns a printable form for analytics;
 * applyAllPrefs runs all of them.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Display;
import android.view.WindowManager;

import com.pelderen.BasicApplication;
import com.pelderen.structs.Texture;
import com.pelderen.utils.LocaleUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class WallpaperUtils {
	/**
	 * Decodes only the image header, so the width is known without allocating the pixels.
	 */
	public static int getImageWidth(int resourceId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(BasicApplication.getAppContext().getResources(), resourceId, opt);
		return opt.outWidth;
	}
	
	/**
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	public static int getDrawableId(String name) {
		Context appContext = BasicApplication.getAppContext();
		return appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
	}

	/*
	 * Decodes the resource and returns it flipped vertically,
	 * or null if it could not be loaded.
	 */
	private static Bitmap decodeFlippedBitmap(Context context, int resourceId) {
	    Bitmap bitmap = null;
	    Bitmap original = null;
	    
		try {
			// Flip the image vertically
			Matrix flip = new Matrix();
		 	// A y scale of -1 mirrors the image top to bottom.
		 	flip.postScale(1f, -1f);
		 	BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
		 	decodeOpts.inScaled = false; // disable possible scale up of images
	    	original = BitmapFactory.decodeResource(context.getResources(), resourceId, decodeOpts);
	    	// The matrix makes createBitmap return a new bitmap, so the original can be recycled
	    	// in finally. A null decode throws here, is caught, and leads to a null return.
	    	bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), flip, true);
		} catch (Exception e) {
			bitmap = null;
		} catch (final OutOfMemoryError oom) {
			// not enough memory to convert the image
			bitmap = null;
		} finally {
			if (original != null)
				original.recycle();
		}
		return bitmap;
	}
	
	/**
	 * When every id fails to decode or copy, a Texture is still returned, with w, h and data never
	 * assigned.
	 */
	public static Texture createTexture(Context context, Integer[] resIds) {
		Texture texture = new Texture();
		// iterate through resource ids and select first applicable (fitting, high-enough quality)
		for (int i = 0; i < resIds.length; ++i) {
			Bitmap bitmap = decodeFlippedBitmap(context, resIds[i]);
			if (bitmap == null)
				continue;
			try {
				// Four bytes per pixel, e.g. 512 by 512 needs 1,048,576 bytes; a heap buffer is
				// used so array() hands over its backing bytes.
				ByteBuffer bb = ByteBuffer.allocate(4 * bitmap.getWidth() * bitmap.getHeight());
				bitmap.copyPixelsToBuffer(bb);
				texture.w = bitmap.getWidth();
				texture.h = bitmap.getHeight();
				texture.data = bb.array();
			} catch (Exception e) {
				// After a failed copy the next id starts on a fresh texture.
				texture = new Texture();
				continue;
			}
			finally {
				bitmap.recycle();
			}
			// Reached only after a successful copy, so the first id that works wins.
			break;
		}
		
		return texture;
	}
		
	public static String copyShaders(Context context) {
		// Ensures a single trailing slash: a cache path that already ends in one would give //,
		// which is cut back to one.
		String tempDir = context.getCacheDir().getAbsolutePath() + "/";
		String subStr = tempDir.substring(tempDir.length() - 2);
		if (subStr.equals("//"))
			tempDir = tempDir.substring(0, tempDir.length() - 1);
		String[] shaders = new String[] {
			"shader.fp",
			"shader.vp",
			"shader_blur.fp",
			"shader_blur.vp",
			"shader_color.fp",
			"shader_color.vp",
			"shader_texture.fp",
			"shader_texture.vp",
			"shader_texture_color.fp",
			"shader_texture_color.vp",
			"shader_texture_life.fp",
			"shader_texture_life.vp",
			"shader_texture_color_life.fp"
		};
		
		for (String shader : shaders)
			copyAsset(context, shader, new File(tempDir, shader).getPath());
		return tempDir;
	}
	
	public static String applySizePref(SharedPreferences prefs, Context context) {
		// With no stored size, null is passed on to Native and to the translation.
		String size = prefs.getString(context.getResources().getString(R.string.key_size), null);
		Native.setShapeSize(size);
		return LocaleUtils.translateArrayValue(size, R.array.list_size_values, R.array.list_size_entries);
	}

	/**
	 * dest is a full file path; FileOutputStream overwrites any existing file there.
	 */
	public static void copyAsset(Context context, String filename, String dest) {
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(filename);
			File outFile = new File(dest);
			out = new FileOutputStream(outFile);
			copyStream(in, out);
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {
		}
	}

	private static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Copies in 16 KiB chunks until read returns -1, writing only the bytes actually read.
		byte[] buffer = new byte[16 * 1024];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
	}
	
	public static int getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		// The longer side, so the value is the same in portrait and landscape; e.g. 1080 by 1920
		// gives 1920.
		return Math.max(d.getWidth(), d.getHeight());
	}
	/*
	 * Tries to find quality closest to the given size.
	 */
	public static Integer[] selectResourceIds(Context context, int size, ImageVariant[] variants) {
		List<Integer> imagesList = new ArrayList<Integer>();
		// Defaults to the narrowest variant, which is kept when size is at or below its width; the
		// comparisons below need variants ordered widest first.
		int first = variants.length - 1;
		if (size >= variants[0].width) // size at least the widest variant
			first = 0;
		else if (variants[first].width < size) {
			for (int i = 1; i < variants.length; ++i) {
				if (size >= variants[i].width) { // size lies between variants i - 1 and i
					// Ties go to the wider variant. With widths 2048, 1024 and 512, size 1800
					// picks 2048 (248 vs 776), 1500 picks 1024 (548 vs 476), and 700 picks 512
					// (324 vs 188).
					if (variants[i - 1].width - size <= size - variants[i].width)
						first = i - 1;
					else
						first = i;
					break;
				}
				if (i == variants.length - 1)
					first = 0;
			}
		}
			
		// The result runs from the chosen variant down to the narrowest, giving createTexture
		// smaller fallbacks; e.g. choosing 1024 returns the ids for 1024 and 512.
		for (int i = first; i < variants.length; ++i)
			imagesList.add(variants[i].resourceId);
		Integer[] images = new Integer[imagesList.size()];
		for (int i = 0; i < images.length; ++i)
			images[i] = imagesList.get(i);
		return images;
	}
	
	public static String readRawResource(int resId) throws IOException {
		InputStream inputStream = BasicApplication.getAppContext().getResources().openRawResource(resId);
		
	    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int count = 0;
		 
		try {
		    while ((count = inputStream.read(buf, 0, buf.length)) != -1)
		    	byteStream.write(buf, 0, count);
		    // Converted with the platform default charset.
		    return byteStream.toString();
		} finally {
			// The raw stream is closed even when reading throws.
			inputStream.close();
		}
	}

	public static String applyNrPref(SharedPreferences prefs, Context context) {
		String nr = prefs.getString(context.getResources().getString(R.string.key_nr), null);
		Native.setShapeNr(nr);
		return LocaleUtils.translateArrayValue(nr, R.array.list_nr_values, R.array.list_nr_entries);
	}
	
	
	public static String applySpeedPref(SharedPreferences prefs, Context context) {
		String speed = prefs.getString(context.getResources().getString(R.string.key_speed), null);
		Native.setShapeSpeed(speed);
		return LocaleUtils.translateArrayValue(speed, R.array.list_speed_values, R.array.list_speed_entries);
	}
	
	/**
	 * Pushes every stored setting at once, in a fixed order starting with scroll; the analytics
	 * strings the apply methods return are discarded here.
	 */
	public static void applyAllPrefs(Context context) {
		SharedPreferences prefs = getPrefs(context);
		applyScrollPref(prefs, context);
		applySizePref(prefs, context);
		applyNrPref(prefs, context);
		applySpeedPref(prefs, context);
		applyFpsPref(prefs, context);
		applyTouchPref(prefs, context);
		applyHuePref(prefs, context);
	}

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
	}

	public static String applyFpsPref(SharedPreferences prefs, Context context) {
		// Defaults to "60" when unset; Integer.parseInt throws NumberFormatException for a
		// non-numeric stored value, and it reaches the caller.
		String fps = prefs.getString(context.getResources().getString(R.string.key_fps), "60");
		Native.setFPS(Integer.parseInt(fps));
		return LocaleUtils.translateArrayValue(fps, R.array.list_fps_values, R.array.list_fps_entries);
	}

	public static String applyTouchPref(SharedPreferences prefs, Context context) {
		// Touch defaults to on, while scrolling defaults to off; each is returned as the text true
		// or false.
		Boolean touch = prefs.getBoolean(context.getResources().getString(R.string.key_touch), true);
		Native.toggleTouch(touch);
		return String.valueOf(touch);
	}

	public static String applyHuePref(SharedPreferences prefs, Context context) {
		// Defaults to "2" and is parsed the same way as FPS, so non-numeric text throws.
		String hue = prefs.getString(context.getResources().getString(R.string.key_hue), "2");
		Native.sendHue(Integer.parseInt(hue));
		return LocaleUtils.translateArrayValue(hue, R.array.list_hue_values, R.array.list_hue_entries);
	}

	public static String applyScrollPref(SharedPreferences prefs, Context context) {
		boolean scroll = prefs.getBoolean(context.getResources().getString(R.string.key_scrollable), false);
		Native.toggleScroll(scroll);
		return String.valueOf(scroll);
	}
}
