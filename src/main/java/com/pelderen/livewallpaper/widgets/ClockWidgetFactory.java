package com.pelderen.livewallpaper.widgets;

import com.pelderen.livewallpaper.WallpaperUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class ClockWidgetFactory {
	/**
	 * Reads a clock description (key=value lines) from a raw resource; without one, the clock
	 * shows hours and minutes.
	 */
	public static ClockWidget create(int rawResId) {
		ClockWidget clock = new ClockWidget();
		Properties description = new Properties();
		try {
			// An IOException only prints; the empty description then yields the default format
			// below.
			description.load(new StringReader(WallpaperUtils.readRawResource(rawResId)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		clock.format = description.getProperty("format", "HH:mm");
		return clock;
	}
}
