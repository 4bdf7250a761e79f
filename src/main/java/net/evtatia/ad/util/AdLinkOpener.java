/*
 * Opens an ad's link in whatever app on the device handles it.
 */
package net.evtatia.ad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdLinkOpener {

	/**
	 * Opens the link with ACTION_VIEW; throws ActivityNotFoundException when nothing handles it.
	 */
	public static void open(String href, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
		// Needed because the context may not be an activity, e.g. the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
