/*
 * Writes each launch or click event as one info line to the Android log and sends nothing
 * anywhere.
 */
package com.menue.sh.adlayoutbi.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Date;

/**
 * Stand-in for the outside analytics library, which no registry serves: it writes each event to
 * the Android log under the tag "AdLayoutBi". Built beside the SDK, left out of its jar.
 */
public class AdLayoutBiEvent {
	public static final String TAG = "AdLayoutBi";

	public static void adLaunch(Context context, Date publishDate, int launchResult,
			String adId, String adType, int step, String activityName) {
		Log.i(TAG, "adLaunch " + publishDate.getTime() + " result=" + launchResult + " adId=" + adId
				+ " adType=" + adType + " step=" + step + " activity=" + activityName);
	}

	public static void adClick(Context context, Date publishDate, String clickUrl,
			String adId, String adType, int step, String activityName) {
		Log.i(TAG, "adClick " + publishDate.getTime() + " url=" + clickUrl + " adId=" + adId
				+ " adType=" + adType + " step=" + step + " activity=" + activityName);
	}
}
