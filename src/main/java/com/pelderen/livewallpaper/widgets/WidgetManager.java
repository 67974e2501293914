/*
 * Registers itself in the constructor for the minute tick, clock changes and time zone changes. It
 * sends the current hour and minute to the native side at once and again on each broadcast.
 * release unregisters it and must be called with a context that can do so.
 */
package com.pelderen.livewallpaper.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelderen.livewallpaper.Native;

import java.util.Calendar;

/**
 * Keeps the clock's time current while the wallpaper service lives.
 */
public class WidgetManager extends BroadcastReceiver {

	public WidgetManager(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(this, filter);
		// The first tick can be up to a minute away, so the time is sent now.
		updateTime();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		updateTime();
	}

	private void updateTime() {
		Calendar now = Calendar.getInstance();
		Native.setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	}

	public void release(Context context) {
		context.unregisterReceiver(this);
	}
}
