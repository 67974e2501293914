/*
 * Nothing is asserted, so a screen that never becomes ready still runs to the end and is reported
 * as NOT ready. All reports go to standard output, and the only file written is
 * target/start-screen.png.
 */
package com.pelderen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.pelderen.livewallpaper.Native;
import com.pelderen.net.NetService;
import com.pelderen.wallpapers.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import settingsserver.SettingsServer;

/**
 * The start: Robolectric hosts the app as a device would. It starts the settings server stand-in
 * on loopback from stubs/server-data, points NetService at it and opens the launcher screen; with
 * -Dstart=service it starts the live wallpaper service with one engine instead.
 * Run: mvn test -Dtest=AppStart [-Dstart=service]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		if ("service".equals(System.getProperty("start"))) {
			startService();
			return;
		}
		SettingsServer server = new SettingsServer(new File("stubs/server-data"));
		// Both server addresses point at the local server, so every request the app makes reaches
		// it.
		NetService.cdnServer = NetService.directServer = server.address();
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup().get();
		// The device's clock moves on, for the delayed messages of every looper.
		Host.until(() -> activity.adHelper.appReady);
		// Twenty more steps, each 10 ms of looper time plus 10 ms of real time, let work queued
		// after readiness finish before the screen is printed.
		for (int i = 0; i < 20; i++)
			Host.step();
		// Host.until gives up after 500 steps, so readiness is printed here rather than assumed.
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.adHelper.appReady ? " ready" : " NOT ready"));
		print(activity.getWindow().getDecorView());
		System.out.println("== tracker hits");
		for (Map<String, String> hit : EasyTracker.getInstance(activity).hits)
			System.out.println(hit);
		System.out.println("== registrations at the server: " + server.registrations);
		View root = activity.getWindow().getDecorView();
		// The decor view has been laid out by setup, so its width and height are the screen's; a
		// zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: target/start-screen.png");
		server.stop();
	}

	/**
	 * Walks the view tree depth first. Text views are printed with their text, and image views as
	 * shown or empty. A view that is not shown is skipped along with all its children, since
	 * isShown is false for every descendant of a hidden view.
	 */
	private static void print(View view) {
		if (!view.isShown())
			return;
		// Views without a positive id get an empty name, since getResourceEntryName cannot resolve
		// them.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView)
			System.out.println(view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
		else if (view instanceof ImageView)
			System.out.println("ImageView " + id + (((ImageView) view).getDrawable() != null ? ": image shown" : ": empty"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	private static void startService() {
		WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
		Engine engine = service.onCreateEngine();
		// The surface gets 320x470 in format 1; the renderer below is handed the same size, so the
		// native side and the engine agree.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 1, 320, 470);
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// No EGL here, so the GL thread dies: this does its part and drives the engine's renderer.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "glView"), "mRenderer");
		// The calls follow a GL thread's order: created, changed, then one frame. onSurfaceCreated
		// applies all stored preferences, so the settings printed below are in place before the
		// frame is drawn.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		renderer.onDrawFrame(null);
		System.out.println("== renderer stand-in (Native) was handed:");
		System.out.println("shaders folder: " + Native.shaderDir);
		// Reads backgrounds[0], so at least one background must have been handed to Native or this
		// line throws.
		System.out.println("backgrounds: " + Native.backgrounds.length + " (" + Native.backgrounds[0].w + "x" + Native.backgrounds[0].h + "), texture sets: " + Native.textureSets.length + ", bytes: " + Native.textureBytes);
		System.out.println("clock: " + Native.clockFormat + " at " + Native.hour + ":" + Native.minute);
		System.out.println("settings: nr " + Native.shapeNr + ", speed " + Native.shapeSpeed + ", size " + Native.shapeSize + ", fps " + Native.fps + ", hue " + Native.hue + ", touch " + Native.touch + ", scroll " + Native.scroll);
		System.out.println("surface: engine " + Native.surfaceEngine + " " + Native.surfaceWidth + "x" + Native.surfaceHeight + ", frames drawn: " + Native.frames);
	}
}
