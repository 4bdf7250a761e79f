/*
 * Chooses, by weighted random draw, which ad network to show, using a list the ad server returns
 * for this app. Construction reads the app's manifest meta-data and tries to load each network's
 * SDK class; any network whose class or ids are missing goes into invalidSDKList. getHeadFile then
 * posts device details on a background thread, and decodeSDKBeans parses the reply under
 * sdkListLock into sdkList, rateAll, simultaneousList, sessionId and flushTime, then calls the
 * listener once. randomSDK draws from that state, and onDestroy drops the shared INSTANCE so the
 * next getAdManager builds it again. Static maps also cache image bytes and conversion actions
 * across instances.
 */
package net.ad.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.evtatia.ad.bean.CVRActionBean;
import net.evtatia.ad.bean.DeviceInfoBean;
import net.evtatia.ad.bean.SDKBean;
import net.evtatia.ad.constant.SDKList;
import net.ad.http.HttpHandler;
import net.ad.http.HttpListener;
import net.evtatia.ad.util.AdLayoutLog;
import net.evtatia.ad.util.DeviceInfoFactory;
import net.evtatia.ad.util.Logger;
import net.evtatia.ad.view.Controller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
	public static final String TAG = "AdLayout";
	public static final String VERSION_2 = "9";
	
	private AdManagerListener adManagerListener;
	private Context context;
	private String language;
	/**
	 * Set when the sdk key meta-data is absent; getHeadFile then does nothing at all.
	 */
	private boolean abandon = false;
	/**
	 * True only after a reply with resultCode "0" is decoded; getAdManager reuses INSTANCE only
	 * while this holds.
	 */
	private boolean valid = false;
	private boolean haveSimultaneousList = false;

	/**
	 * Sum of the weights in sdkList, and the exclusive upper bound for randomSDK's draw;
	 * decodeSDKBeans recomputes it from the server reply.
	 */
	private int rateAll = 100;
	/**
	 * Server-supplied value, 20 when the reply has none or it is not a number, and 0 after
	 * initFailed.
	 */
	private int flushTime = 20;
	private ArrayList sdkList = new ArrayList();
	private ArrayList invalidSDKList = new ArrayList();
	private ArrayList simultaneousList = new ArrayList();

	/**
	 * Guards sdkList and rateAll so a draw in randomSDK never sees a half-decoded list.
	 */
	private Object sdkListLock = new Object();

	public static final String FAILED_SESSION_ID = "-1";
	public static boolean NEED_HOST = false;
	public static final String HOST_URL = "10.0.0.172";
	private static HashMap CVR_ACTION_SET = new HashMap();
	/**
	 * Stays "-1" until a successful reply supplies a session id.
	 */
	private static String sessionId = FAILED_SESSION_ID;

    private static HashMap IMAGE_CACHE = new HashMap();

	private Random random = new Random();

	private static DeviceInfoBean deviceInfo;

	public static DeviceInfoBean getDeviceInfo() {
		return deviceInfo;
	}

	private static AdManager INSTANCE;

	/**
	 * A new instance is built, repeating every meta-data and class check, whenever there is no
	 * instance or the last one never became valid; otherwise only the listener is swapped in.
	 */
	public static AdManager getAdManager(Context context,
			AdManagerListener adManagerListener) {
		if (INSTANCE != null && INSTANCE.valid)
			INSTANCE.adManagerListener = adManagerListener;
		else
			INSTANCE = new AdManager(context, adManagerListener);

		return INSTANCE;
	}

    private AdManager(Context context, AdManagerListener adManagerListener) {
		this.adManagerListener = adManagerListener;
		this.context = context;

		Controller.getInstance();

		// Debug logging is switched on only when the host app's package name starts with this
		// library's own prefix.
		if (context.getPackageName().startsWith("net.evtatia.ad")) {
			AdLayoutLog.setDebug(true);
		}

		// deviceInfo is static, so each new instance replaces what getDeviceInfo returns.
		deviceInfo = DeviceInfoFactory.create(context, VERSION_2);
		this.language = deviceInfo.getLanguage();

		// Without this key no network is checked and the instance is abandoned.
		String sdkKey = getpublisherId("AD_LAYOUT_SDK_KEY", context);
		if (sdkKey != null && !sdkKey.equals("")) {
			deviceInfo.setSdkKey(sdkKey);

			checkAdNetworkSDK(SDKList.ADMOB_AD, "com.google.ads.AdView",
					new String[] { getpublisherId("ADMOB_PUBLISHER_ID", context) });
			checkAdNetworkSDK(SDKList.YOUMI_AD, "net.youmi.android.AdView", new String[] {
					getpublisherId("YOUMI_APP_ID", context),
					getpublisherId("YOUMI_APP_SEC", context) });
			checkAdNetworkSDK(SDKList.WOOBOO_AD, "com.wooboo.adlib_android.WoobooAdView",
					new String[] { getpublisherId("Wooboo_PID", context) });
			checkAdNetworkSDK(SDKList.ADWO_AD, "com.adwo.adsdk.AdwoAdView",
					new String[] { getpublisherId("Adwo_PID", context) });
			checkAdNetworkSDK(SDKList.DOMOB_AD, "cn.domob.android.ads.DomobAdView",
					new String[] { getpublisherId("DOMOB_PID", context) });
			checkAdNetworkSDK(SDKList.WIYUN_AD, "com.wiyun.ad.AdView",
					new String[] { getpublisherId("WIYUN_AD_ID", context) });
			checkAdNetworkSDK(SDKList.WAPS_AD, "com.waps.AdView",
					new String[] { getpublisherId("WAPS_ID", context) });
			checkAdNetworkSDK(SDKList.MILLENNIAL_AD, "com.millennialmedia.android.MMAdView",
					new String[] { getpublisherId("MILLENNIAL_APP_ID", context) });
			checkAdNetworkSDK(SDKList.MOBCLIX_AD, "c11",
					new String[] { getpublisherId("111", context) });
			checkAdNetworkSDK(SDKList.MOPUB_AD, "com.mopub.mobileads.MoPubView",
					new String[] { getpublisherId("MOPUB_UNIT_ID", context) });
			checkAdNetworkSDK(SDKList.ADMARVEL_AD,
					"com.admarvel.android.ads.AdMarvelView", new String[] {
							getpublisherId("ADMARVEL_PARTNER_ID", context),
							getpublisherId("ADMARVEL_BANNER_SITE_ID", context) });
			checkAdNetworkSDK(SDKList.AMOAD_AD, "jp.co.cyberagent.AMoAdView",
					new String[] { getpublisherId("amoad_ID", context) });
			checkAdNetworkSDK(SDKList.ADLANTIS_AD, "jp.Adlantis.Android.AdlantisView",
					new String[] { getpublisherId("Adlantis_Publisher_ID",
							context) });
			checkAdNetworkSDK(SDKList.IMOBILE_AD, "jp.co.imobile.android.AdView",
					new String[] {
							getpublisherId("i-mobile_Publisher_ID", context),
							getpublisherId("i-mobile_mid", context),
							getpublisherId("i-mobile_asid", context) });
			// On API levels below ECLAIR_MR1 this network is marked invalid without loading its
			// class.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
				checkAdNetworkSDK(SDKList.MADVERTISE_AD, "de.madvertise.android.sdk.MadvertiseView",
						new String[] { getpublisherId("madvertise_site_token",
								context) });
			else {
				invalidSDKList.add(Integer.valueOf(SDKList.MADVERTISE_AD));
			}
			checkAdNetworkSDK(SDKList.INMOBI_AD, "111",
					new String[] { getpublisherId("111", context) });
			checkAdNetworkSDK(SDKList.NEXAGE_AD, "com.nexage.android.NexageAdView",
					new String[] { getpublisherId("1111", context), getpublisherId("1111", context) });
			checkAdNetworkSDK(SDKList.SMARTAP_AD, "com11",
					new String[] { getpublisherId("SmarTap_HostURL", context),
							getpublisherId("SmarTap_PublisherId", context),
							getpublisherId("SmarTap_SpotId", context),
							getpublisherId("SmarTap_SiteId", context) });
			checkAdNetworkSDK(SDKList.ADSTIR_AD, "com.ngigroup.adstir.AdstirView", new String[]{getpublisherId("ADSTIR_APP_ID", context)});
            checkAdNetworkSDK(SDKList.APP_FLOOD,"com.papaya.cross.promotion.BannerAdView", new String[]{getpublisherId("AppFloodAppKey", context), getpublisherId("AppFloodSecretKey", context)});
 		} else {
			Log.e(TAG, "Error! Can't found AD_LAYOUT_SDK_KEY meta.");
			abandon = true;
		}
	}

	/**
	 * Three states: abandoned does nothing, already valid reports initFinish at once, otherwise a
	 * server session is requested.
	 */
	public void getHeadFile() {
		if (abandon) {
		} else if (valid) {
			if (adManagerListener != null)
				adManagerListener.initFinish();
		} else
			initSDKData();
	}

	/**
	 * Adds sdkCode to invalidSDKList when its class cannot be loaded, when no ids are given, or
	 * when any id is null or empty. For example, ids {"a", ""} add the code once, because the loop
	 * stops at the first empty id.
	 */
	private void checkAdNetworkSDK(int sdkCode, String className,
			String[] values) {
		boolean isMiss = false;
		/*
		 * Check SDK jar
		 */
		try {
			if (Class.forName(className) == null) {
				isMiss = true;
			}
		} catch (Throwable t) {
			// Throwable is caught so that a missing class or a linkage error just marks the
			// network as missing.
			isMiss = true;
		}

		/*
		 * Check publisher id
		 */
		if (isMiss) {
			invalidSDKList.add(Integer.valueOf(sdkCode));
		} else if (values != null && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				String value = values[i];
				if (value == null || value.equals("")) {
					invalidSDKList.add(Integer.valueOf(sdkCode));
					break;
				}
			}
		} else {
			invalidSDKList.add(Integer.valueOf(sdkCode));
		}
	}

	/**
	 * Builds the session request from deviceInfo; a JSONException is only printed, so a partly
	 * filled object would still be sent.
	 */
	private void initSDKData() {
		JSONObject parameter = new JSONObject();

		try {
            parameter.put("responseType", "json");
			parameter.put("sdkKey", deviceInfo.getSdkKey());
			parameter.put("packageName", deviceInfo.getPackageName());
			parameter.put("osType", deviceInfo.getSdkType());
			parameter.put("language", deviceInfo.getLanguage());
			parameter.put("version", deviceInfo.getVersion());
			parameter.put("appVersion", deviceInfo.getAppVersion());
			parameter.put("osVersion", deviceInfo.getOsVersion());
			parameter.put("deviceModel", deviceInfo.getDeviceModel());
			parameter.put("timezone", deviceInfo.getTimezone());
			parameter.put("carrier", deviceInfo.getCarrier());
			parameter.put("screenSize", deviceInfo.getResolution());
			parameter.put("deviceId", deviceInfo.getDeviceId());
			parameter.put("lat", deviceInfo.getLat());
			parameter.put("lng", deviceInfo.getLng());
			parameter.put("existMarket", deviceInfo.getExistMarket());
            Logger.getLogger().d(parameter.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request runs asynchronously; the result comes back through httpListener's
		// finishHttpConnection or errorHttpConnection.
		httpListener.startHttpConnection("http://ads.adserver.example/bbmf_boss/application_createSession.action", parameter.toString());
	}

	/**
	 * startHttpConnection runs an HttpHandler on a new Thread and passes this listener to it, so
	 * the handler reports back through these callbacks.
	 */
	private HttpListener httpListener = new HttpListener() {

		@Override
		public void errorHttpConnection(Exception e) {
			Log.e(TAG, e.toString());
			initFailed();
		}

		@Override
		public void startHttpConnection(String url, String postString) {
			HttpHandler handler = new HttpHandler(url, postString, this);
			new Thread(handler).start();
		}

		@Override
		public void finishHttpConnection(byte[] result) {
			try{
			    decodeSDKBeans(result);
			}
			catch(Exception exception){
				initFailed();
			}
		}
	};

	/**
	 * A null body, a non-zero resultCode, a missing sessionId or any parse error all end in
	 * initFailed; only the success path leaves valid true.
	 */
	final void decodeSDKBeans(byte[] data) {
		if (data != null)
			synchronized (sdkListLock) {
				try {
					String dataString = new String(data, "UTF-8");
                    Logger.getLogger().d("Decode head JSON...");
                    Logger.getLogger().d(dataString);

					JSONObject jsonData = new JSONObject(dataString);
					// The value is ignored, but getString throws when "version" is absent, which
					// sends control to the catch and initFailed.
					jsonData.getString("version");

					if (jsonData.getString("resultCode").equals("0")) {
						if (jsonData.has("sessionId"))
							sessionId = jsonData.getString("sessionId");
						else {
							Log.e(TAG, "Get SDKBeans Data is failed");
							initFailed();
							return;
						}
						
						// optString gives an empty string when the key is absent, parseInt then
						// throws, and the default of 20 is used.
						String flushTime = jsonData.optString("flushTime");
						try{
							this.flushTime = Integer.parseInt(flushTime);
						}catch(NumberFormatException e){
							this.flushTime = 20;
						}

						// Weights are summed from zero again for the accepted entries below.
						rateAll = 0;
						simultaneousList.clear();
						JSONArray array = jsonData.getJSONArray("sdks");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								SDKBean sdkBean = transformSDKBean(json);
								if (sdkBean != null) {
									int sdkCode = sdkBean.getSdkCode();
									// Codes must fall in one of the two SDKList ranges and not be
									// in invalidSDKList; contains autoboxes sdkCode to Integer,
									// which matches the Integer entries added by
									// checkAdNetworkSDK.
									if (((sdkCode >= SDKList.MIN_SDK_CODE_LEVEL_1 && sdkCode <= SDKList.MAX_SDK_CODE_LEVEL_1) || (sdkCode >= SDKList.MIN_SDK_CODE_LEVEL_2 && sdkCode <= SDKList.MAX_SDK_CODE_LEVEL_2))
										&& !invalidSDKList.contains(sdkCode)) {
										sdkList.add(sdkBean);
										// For example, accepted weights 30 and 70 give rateAll
										// 100.
										rateAll += sdkBean.getSdkRate();
										if (sdkBean.isSimultaneous())
											simultaneousList.add(sdkBean);
									}
								}
							}

							// If the server listed networks but none was accepted, a single
							// CLOUD_AD entry with weight 100 is used so randomSDK can still return
							// something.
							if (sdkList.size() == 0) {
								SDKBean sdkBean = new SDKBean(SDKList.CLOUD_AD, 100, false, 0);
								sdkList.add(sdkBean);
								rateAll += sdkBean.getSdkRate();
							}
						}
						valid = true;
					} else {
						// initFailed below clears this list again whenever a listener is still
						// set.
						SDKBean sdkBean = new SDKBean(SDKList.CLOUD_AD, 100, false, 0);
						sdkList.clear();
						sdkList.add(sdkBean);
						valid = false;
						initFailed();
					}
				} catch (Exception e) {
					Log.e(TAG, "Get SDKBeans Data is failed"
							+ e.toString());
					initFailed();
				}

				// initFailed sets the listener to null, so this runs only when no failure was
				// reported, and each listener gets exactly one callback.
				if (adManagerListener != null) {
					adManagerListener.initFinish();
					adManagerListener = null;
				}
			}
		else {
			Log.e(TAG, "Get SDKBeans Data is failed");
			initFailed();
		}
	}

	/**
	 * Returns null when sdkType is absent or any field is not an integer. A missing sdkSyn,
	 * failJump or sdkWeight defaults to "0", and only sdkSyn "1" marks the entry as simultaneous.
	 */
	private SDKBean transformSDKBean(JSONObject json) {
		SDKBean sdkBean = null;
		if (json != null)
			try {
				if (json.has("sdkType")) {
					String sdkCode = json.getString("sdkType");
					String isSynStr;
					if (json.has("sdkSyn")) {
						isSynStr = json.getString("sdkSyn");
					} else {
						isSynStr = "0";
					}

					String failJumpStr;
					if (json.has("failJump")) {
						failJumpStr = json.getString("failJump");
					} else {
						failJumpStr = "0";
					}

					boolean isSyn = isSynStr.equals("1");

					String sdkRateStr;
					if (json.has("sdkWeight")) {
						sdkRateStr = json.getString("sdkWeight");
					} else {
						sdkRateStr = "0";
					}
					sdkBean = new SDKBean(Integer.parseInt(sdkCode),
							Integer.parseInt(sdkRateStr), isSyn,
							Integer.parseInt(failJumpStr));
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		return sdkBean;
	}

	/**
	 * Acts only while a listener is set, so a failure is reported at most once per listener, and
	 * it also empties sdkList for later draws.
	 */
	final void initFailed() {
		if (adManagerListener != null) {
			sdkList.clear();
			this.flushTime = 0;
			adManagerListener.initFailed();
			valid = false;
			adManagerListener = null;
		}
	}

	/**
	 * Picks an entry with probability proportional to its weight. With weights 30 and 70, rateAll
	 * is 100; a draw of 45 misses [0,30) and falls in [30,100), so the second entry is returned.
	 * Zero-weight entries are never chosen, and rateAll of 0 or less returns null.
	 */
	public SDKBean randomSDK() {
		synchronized (sdkListLock) {
			try {
				if (sdkList == null || rateAll <= 0) {
					return null;
				} else {
					int iRandom = random.nextInt(rateAll);
					int frontRate, nextRate;

					frontRate = 0;
					nextRate = 0;

					AdLayoutLog.i(rateAll + " random" + iRandom);

					int k = sdkList.size();

					for (int i = 0; i < k; i++) {
						SDKBean sdkBean = (SDKBean) sdkList.get(i);
						nextRate = frontRate + sdkBean.getSdkRate();
						if (iRandom >= frontRate && iRandom < nextRate) {
							AdLayoutLog
									.i("Sdk Code : " + sdkBean.getSdkCode());
							return sdkBean;
						}
						// Each entry's range starts where the previous one ended, so the ranges
						// cover [0, rateAll) without gaps.
						frontRate = nextRate;
					}
				}

			} catch (Exception e) {
				Log.e(TAG, e.toString());
				return null;
			}

			return null;
		}
	}

	public int getFlushTime() {
		return flushTime;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public ArrayList getSdkList() {
		return sdkList;
	}

	public ArrayList getSimultaneousList() {
		return simultaneousList;
	}

	public boolean isHaveSimultaneousList() {
		return haveSimultaneousList;
	}

	/**
	 * Reads one value from the app's manifest meta-data; toString turns numeric values into text.
	 * Returns null when the key or the package is not found.
	 */
	public static String getpublisherId(String publisherDynamic, Context context) {
		String publisherID = null;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null && metaData.containsKey(publisherDynamic)) {

				publisherID = metaData.get(publisherDynamic).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return publisherID;
	}

    public static void addImageCache(String key, byte[] bitmap) {
		if (IMAGE_CACHE == null) {
            IMAGE_CACHE = new HashMap();
		}
		// Once more than 10 entries are stored, the whole cache is emptied before the insert, so
		// it holds at most 11 entries.
		if (IMAGE_CACHE.size() > 10) {
			IMAGE_CACHE.clear();
		}
		IMAGE_CACHE.put(key, bitmap);
	}

    public static byte[] getImageCache(String key) {
		if (IMAGE_CACHE != null) {
			if (IMAGE_CACHE.containsKey(key)) {
                return (byte[]) IMAGE_CACHE.get(key);
			}
		}
		return null;
	}

	/**
	 * Keyed by package name; a later action for the same package is ignored until destoryCVR
	 * removes the earlier one.
	 */
	public static void addCVR(CVRActionBean cvr) {
		if (CVR_ACTION_SET != null) {
			if (!CVR_ACTION_SET.containsKey(cvr.getPackageName())) {
				CVR_ACTION_SET.put(cvr.getPackageName(), cvr);
			}
		}
	}

	public static CVRActionBean getCVRAction(String key) {
		if (CVR_ACTION_SET != null) {
			if (CVR_ACTION_SET.containsKey(key)) {
				return (CVRActionBean) CVR_ACTION_SET.get(key);
			}
		}
		return null;
	}

	public static void destoryCVR(String key) {
		if (CVR_ACTION_SET != null) {
			if (CVR_ACTION_SET.containsKey(key)) {
				CVR_ACTION_SET.remove(key);
			}
		}
	}

	/**
	 * Empties the image caches and drops INSTANCE so the next getAdManager starts over; sessionId
	 * and the conversion actions are kept.
	 */
	public static void onDestroy() {
        if (IMAGE_CACHE != null) {
            IMAGE_CACHE.clear();
        }

		if (INSTANCE != null) {
			try {
				// Looked up by reflection, and any failure is ignored, so this step is skipped
				// when that class is absent.
				Class c = Class.forName("net.evtatia.ad.util.WapsUtil");
				c.getMethod("finalizeWaps", new Class[] { Context.class }).invoke(c, INSTANCE.context);
			} catch (Exception e) {
			}
			INSTANCE.valid = false;
			INSTANCE.invalidSDKList.clear();
			INSTANCE = null;
		}
		
		Controller.getInstance().getImageCache().flush();
	}
}
