/*
 * Robolectric tests, with native graphics, of the wallpaper service, its engines, and
 * WallpaperUtils' choice of image variants. The service keeps its engines and their ids in static
 * lists, so setUp empties both before building a fresh service, and ids start from 0 in every
 * test. No EGL runs. The tests read GLSurfaceView's own fields by reflection: mRenderer,
 * mGLThread, and that thread's size and exit flags. They call the renderer by hand, as the GL
 * thread would. glView gives the engine's view, which is null until its surface is created.
 */
package com.pelderen.wallpapers;

import android.opengl.GLSurfaceView;

import com.pelderen.livewallpaper.ImageVariant;
import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.WallpaperUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServiceTest {
	private WallpaperService service;

	@Before
	public void setUp() {
		WallpaperService.engines.clear();
		WallpaperService.engineIds.clear();
		service = Robolectric.buildService(WallpaperService.class).create().get();
	}

	private static GLSurfaceView glView(WallpaperEngine engine) {
		return ReflectionHelpers.getField(engine, "glView");
	}

	// The first start hands textures, clock and shaders to the renderer; each engine
	// gets an id, queues its GL calls until its surface exists, and its renderer gets the settings.
	@Test
	public void serviceStartsTheRendererAndItsEngines() {
		assertTrue(Native.shaderDir.endsWith("/cache/"));
		assertEquals(512, Native.backgrounds[0].w);
		assertEquals(3, Native.textureSets.length);
		assertArrayEquals(new String[] {"StarsParticleSystem"}, Native.textureSets[0].psNames);
		// 32768 plus 12288, which is 45056 bytes in all.
		assertEquals(512 * 16 * 4 + 3 * 32 * 32 * 4, Native.textureBytes);
		assertNull(Native.backgrounds[0].data);
		assertEquals("HH:mm", Native.clockFormat);

		// The fps value is stored before the engine exists; it reaches Native only when the
		// renderer's surface changes.
		WallpaperUtils.getPrefs(service).edit().putString("fps", "45").commit();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		assertEquals(0, engine.id);
		assertNull(glView(engine));
		engine.onSurfaceCreated(engine.getSurfaceHolder());

		// No EGL here: the test plays the GL thread and drives the renderer the engine set.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(glView(engine), "mRenderer");
		assertEquals(2, (int) ReflectionHelpers.getField(glView(engine), "mEGLContextClientVersion"));
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		assertEquals(45, Native.fps);
		assertEquals(0, Native.surfaceEngine);
		assertEquals(470, Native.surfaceHeight);
	}

	@Test
	public void freedEngineIdsAreReused() {
		WallpaperEngine first = (WallpaperEngine) service.onCreateEngine();
		WallpaperEngine second = (WallpaperEngine) service.onCreateEngine();
		assertEquals(1, second.id);
		// Destroying the first engine frees id 0: the next engine takes it, the one after gets 2,
		// and three engines remain listed.
		first.onDestroy();

		assertEquals(0, ((WallpaperEngine) service.onCreateEngine()).id);
		assertEquals(2, ((WallpaperEngine) service.onCreateEngine()).id);
		assertEquals(3, WallpaperService.engines.size());
	}

	@Test
	public void aDestroyedEngineStopsItsGlThread() {
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// The thread is read before onDestroy; mExited is already true when onDestroy returns,
		// which shows the thread has ended by then.
		Object glThread = ReflectionHelpers.getField(glView(engine), "mGLThread");
		engine.onDestroy();

		assertTrue(ReflectionHelpers.getField(glThread, "mExited"));
	}

	@Test
	public void surfaceChangesBeforeTheSurfaceExistsAreReplayedOnIt() {
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 1, 300, 400);
		// Of the two sizes given before the surface exists, only the later one, 320 by 470,
		// reaches the GL thread.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 1, 320, 470);
		assertNull(glView(engine));
		engine.onSurfaceCreated(engine.getSurfaceHolder());

		Object glThread = ReflectionHelpers.getField(glView(engine), "mGLThread");
		assertEquals(320, (int) ReflectionHelpers.getField(glThread, "mWidth"));
		assertEquals(470, (int) ReflectionHelpers.getField(glThread, "mHeight"));
	}

	@Test
	public void closestImageVariantAndTheSmallerOnesAreSelected() {
		ImageVariant[] variants = {new ImageVariant(R.drawable.bg_2048), new ImageVariant(R.drawable.bg_1024), new ImageVariant(R.drawable.bg_512)};
		Integer[] all = {R.drawable.bg_2048, R.drawable.bg_1024, R.drawable.bg_512};

		// 2100 and 1536 keep all three variants, 1400 drops bg_2048, and 300 keeps only bg_512;
		// each result keeps the order of the variants array.
		assertArrayEquals(all, WallpaperUtils.selectResourceIds(RuntimeEnvironment.getApplication(), 2100, variants));
		assertArrayEquals(all, WallpaperUtils.selectResourceIds(RuntimeEnvironment.getApplication(), 1536, variants));
		assertArrayEquals(new Integer[] {R.drawable.bg_1024, R.drawable.bg_512}, WallpaperUtils.selectResourceIds(RuntimeEnvironment.getApplication(), 1400, variants));
		assertArrayEquals(new Integer[] {R.drawable.bg_512}, WallpaperUtils.selectResourceIds(RuntimeEnvironment.getApplication(), 300, variants));
	}
}
