package com.pelderen.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
	/**
	 * A view intent for the url, opened in its own task as a link from the app.
	 */
	public static Intent createUrlIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
