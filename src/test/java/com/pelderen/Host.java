package com.pelderen;

import android.os.Looper;

import com.google.analytics.tracking.android.EasyTracker;
import com.pelderen.net.NetService;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import settingsserver.SettingsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the settings server stand-in on a fresh copy of the shipped data,
 * a clock that moves on, and the tracker's hits.
 */
public class Host {
	/**
	 * Never written; tests run on a temporary copy of it.
	 */
	private static final File SHIPPED = new File("stubs/server-data");
	private static File data;
	private static SettingsServer server;

	public static SettingsServer server() throws IOException {
		// One server and copy per test run, shared by every test.
		if (server == null) {
			data = Files.createTempDirectory("server-data").toFile();
			Files.createDirectories(new File(data, "img").toPath());
			for (String name : new String[] {"settings.json", "updates.json", "img/banner.png", "img/interstitial.png", "img/wallpaper1.png", "img/wallpaper2.png"})
				Files.copy(new File(SHIPPED, name).toPath(), new File(data, name).toPath());
			server = new SettingsServer(data);
			NetService.cdnServer = NetService.directServer = server.address();
		}
		// The JSON files are restored on every call, so an edit by one test never reaches the
		// next; the images are copied only once.
		for (String name : new String[] {"settings.json", "updates.json"})
			Files.copy(new File(SHIPPED, name).toPath(), new File(data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		server.registrations.clear();
		hits().clear();
		// Each test starts the app anew with its own Picasso: the reset of the loopers after a test
		// can drop the message that completes a load still running, and the old Picasso would wait
		// on that load for every later request of the same image.
		ReflectionHelpers.setStaticField(NetService.class, "sPicasso", null);
		return server;
	}

	/** Serves the shipped file with one piece of it replaced. */
	public static void edit(String name, String from, String to) throws IOException {
		String json = new String(Files.readAllBytes(new File(SHIPPED, name).toPath()), StandardCharsets.UTF_8);
		// Throws when the piece is missing, so a test cannot silently get the original file.
		if (!json.contains(from))
			throw new IllegalArgumentException(from);
		// Always starts from the shipped file, so two edits of one file do not add up; call
		// server() first.
		Files.write(new File(data, name).toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	public static void until(BooleanSupplier done) throws InterruptedException {
		// Stops after 500 steps, five seconds of device time, without failing; callers check the
		// result themselves.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			step();
	}

	public static void step() throws InterruptedException {
		// Moves device time on by 10 ms; the sleep gives background threads real time to finish
		// their work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Thread.sleep(10);
	}

	public static List<Map<String, String>> hits() {
		return EasyTracker.getInstance(null).hits;
	}

	/** The labels of the event hits with this action. */
	public static List<String> labels(String action) {
		List<String> labels = new ArrayList<String>();
		// Iterates over a copy, so hits added meanwhile do not disturb the loop.
		for (Map<String, String> hit : new ArrayList<Map<String, String>>(hits()))
			if (action.equals(hit.get("action")))
				labels.add(hit.get("label"));
		return labels;
	}
}
