package com.pelderen.livewallpaper.widgets;

/**
 * The clock drawn on the wallpaper, as its description gives it.
 */
public class ClockWidget {
	/**
	 * Null after cleanUp, so read it before that.
	 */
	public String format;

	/**
	 * Drops the Java copy once the native side has it.
	 */
	public void cleanUp() {
		format = null;
	}
}
