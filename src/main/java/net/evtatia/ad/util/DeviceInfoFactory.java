/*
 * Builds a fresh DeviceInfoBean from the locale, package manager, build constants, telephony,
 * display, secure settings and location services. Values that may be unavailable get fallbacks:
 * "en" for a blank language, and empty strings for a missing app version, a missing carrier or an
 * unknown location. lastKnownLocation returns null both when no location permission is granted and
 * when no provider has a fix.
 */
package net.evtatia.ad.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import net.evtatia.ad.bean.DeviceInfoBean;

/**
 * Reads this device's and this app's values for the session request.
 */
public class DeviceInfoFactory {

	/**
	 * version is the SDK's own version string, stored as is; the context must be able to reach its
	 * package manager and resources.
	 */
	public static DeviceInfoBean create(Context context, String version) {
		DeviceInfoBean info = new DeviceInfoBean();
		String language = Locale.getDefault().getLanguage();
		// Falls back to "en" when the locale has no language, so the field is never blank.
		info.setLanguage(language == null || language.length() == 0 ? "en" : language);
		info.setPackageName(context.getPackageName());
		info.setSdkType("android");
		info.setVersion(version);
		try {
			info.setAppVersion(context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// When the lookup of the app's own package fails, the app version is sent as an empty
			// string.
			info.setAppVersion("");
		}
		info.setOsVersion(Build.VERSION.RELEASE);
		info.setDeviceModel(Build.MODEL);
		info.setTimezone(TimeZone.getDefault().getID());
		// getSystemService can return null here, for example on a device without telephony; the
		// carrier is then sent as an empty string.
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		info.setCarrier(telephony == null ? "" : telephony.getNetworkOperatorName());
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		info.setResolution(dm.widthPixels + "x" + dm.heightPixels);
		info.setDeviceId(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		// Set to empty strings first so the fields are never null when no location is found.
		info.setLat("");
		info.setLng("");
		Location location = lastKnownLocation(context);
		if (location != null) {
			info.setLat(Double.toString(location.getLatitude()));
			info.setLng(Double.toString(location.getLongitude()));
		}
		// Asks whether any activity can show this app's market details page; existMarket becomes
		// "1" when at least one can.
		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		info.setExistMarket(context.getPackageManager()
				.queryIntentActivities(market, 0).isEmpty() ? "0" : "1");
		return info;
	}

	/**
	 * The newest last known location of any provider, when the app may read the location.
	 */
	private static Location lastKnownLocation(Context context) {
		// Either the coarse or the fine permission is enough; with neither, no provider is
		// queried.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location result = null;
		try {
			// getProviders(true) lists only enabled providers, and the newest fix by getTime wins,
			// e.g. a fix ten minutes old beats one an hour old.
			for (Iterator it = manager.getProviders(true).iterator(); it.hasNext();) {
				Location location = manager.getLastKnownLocation((String) it.next());
				if (location != null && (result == null || location.getTime() > result.getTime())) {
					result = location;
				}
			}
		} catch (SecurityException e) {
			// If a SecurityException is thrown during the query, it is logged and the newest fix
			// found so far is returned.
			Logger.getLogger().e(e);
		}
		return result;
	}
}
