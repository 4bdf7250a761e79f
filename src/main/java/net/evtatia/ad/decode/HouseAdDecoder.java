/*
 * Parses UTF-8 JSON responses from the ad server into bean objects that are held in fields and
 * read back through the getters. Each public decode method reads resultCode, treating a missing
 * code as "-1". On the OK code it builds beans; on the session-expired code it calls
 * AdManager.onDestroy. Any exception (bad JSON, a missing required key, a non-numeric popupType)
 * is logged and yields false. The success field and the result fields are shared by all calls and
 * are not cleared, so a failed call leaves earlier results in place.
 */
package net.evtatia.ad.decode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.evtatia.ad.bean.AdLayoutBean;
import net.evtatia.ad.bean.AdOrAppsBean;
import net.evtatia.ad.bean.AppBean;
import net.evtatia.ad.bean.BannerAdBean;
import net.evtatia.ad.bean.ExpandBannerAdBean;
import net.evtatia.ad.bean.IconTextAdBean;
import net.evtatia.ad.constant.JsonParam;
import net.ad.manager.AdManager;
import net.evtatia.ad.util.AdLayoutLog;
import net.evtatia.ad.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseAdDecoder {
	/**
	 * Holds the outcome of the most recent decode call, whichever method made it.
	 */
	boolean success = false;

	/**
	 * Raw list of AppBean; null when recomApps was empty.
	 */
	private ArrayList mAppBeans = null;
	/**
	 * Set by decodeData, decodeBanner and decodeIcon; the last successful one wins.
	 */
	private AdLayoutBean menueAd;
	/**
	 * Replaced with a fresh object on each decodeAd_Apps call that gets the OK code.
	 */
	private AdOrAppsBean mAdOrAppsBean = null;

	/**
	 * 解析byte数组
	 * 
	 * @param data
	 */
	public boolean decodeData(byte[] data) {
		try {
			String responseStr = new String(data, "UTF-8");
			Logger.getLogger().d(responseStr);
			JSONObject jsonObject = new JSONObject(responseStr);
			// The "-1" default makes a response without resultCode fall into the failure branch.
			String resultCode = "-1";
			if (jsonObject.has("resultCode")) {
				resultCode = jsonObject.getString("resultCode");
			}
			if (resultCode.equals(JsonParam.RESULT_CODE_OK)) {
				// These keys are required: getString throws on a missing key, and the catch turns
				// that into false. packageName alone is optional and defaults to "".
				String advertisingId = jsonObject.getString("advertisingId");
				String advertisingType = jsonObject.getString("advertisingType");
				String href = jsonObject.getString("href");
				String packageName = "";
				if (jsonObject.has("packageName")) {
					packageName = jsonObject.getString("packageName");
				}
				String iconUrl = jsonObject.getString("iconUrl");
				String planId = jsonObject.getString("planId");

				// Type "1" builds an icon-and-text bean that needs adText, and type "2" builds a
				// plain banner. Any other type logs and returns false with menueAd unchanged.
				if (advertisingType.equals("1")) {// 图文banner
					String adText = jsonObject.getString("adText");
					menueAd = new IconTextAdBean(advertisingId, planId,
							iconUrl, adText, href, packageName);
				} else if (advertisingType.equals("2")) {// 横幅banner
					menueAd = new BannerAdBean(advertisingId, planId, iconUrl,
							href, packageName);
				} else {
					AdLayoutLog.e("Failed Ad Type:" + advertisingType);
					success = false;
					return success;
				}
				success = true;
			} else {
				success = false;

				if (resultCode.equals(JsonParam.RESULT_CODE_SESSION_EXP)) {
					AdManager.onDestroy();
				}
			}

		} catch (Exception e) {
			AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
			success = false;
		}
		return success;
	}
	
	public boolean decodeBanner(byte[] data){
		// The ad body sits under "adInfo" and is built by decodeAdInfo. An empty adInfo gives a
		// null menueAd while still returning true.
		try {
			String responseStr = new String(data, "UTF-8");
			Logger.getLogger().d(responseStr);
			JSONObject jsonObject = new JSONObject(responseStr);
			
			String resultCode = "-1";
			if (jsonObject.has("resultCode")) {
				resultCode = jsonObject.getString("resultCode");
			}
			if (resultCode.equals(JsonParam.RESULT_CODE_OK)) {
				JSONObject adInfoJO = jsonObject.getJSONObject("adInfo");
				menueAd = decodeAdInfo(adInfoJO);
				success = true;
			} else {
				success = false;

				if (resultCode.equals(JsonParam.RESULT_CODE_SESSION_EXP)) {
					AdManager.onDestroy();
				}
			}

		} catch (Exception e) {
			AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
			success = false;
		}
		return success;
	}
	
	/**
	 * Only group-level fields are filled; the other bean fields are passed as empty strings.
	 */
	public boolean decodeIcon(byte[] data){
		try {
			String responseStr = new String(data, "UTF-8");
			Logger.getLogger().d(responseStr);
			JSONObject jsonObject = new JSONObject(responseStr);
			
			String resultCode = "-1";
			if (jsonObject.has("resultCode")) {
				resultCode = jsonObject.getString("resultCode");
			}
			if (resultCode.equals(JsonParam.RESULT_CODE_OK)) {
			
				JSONObject adGroupInfo = jsonObject.getJSONObject("adGroupInfo");
				
				String iconUrl = adGroupInfo.getString("iconUrl");
				String adGroupId = adGroupInfo.getString("adGroupId");
				String adGroupName = adGroupInfo.getString("adGroupName");
				
				int popupType = 0;
				// popupType arrives as a string and is parsed to an int, for example "2" becomes
				// 2. A non-numeric value throws NumberFormatException and the call returns false.
				String popupTypeStr = adGroupInfo.getString("popupType");
				if(popupTypeStr!=null)
					popupType = Integer.parseInt(popupTypeStr);
				
				menueAd = new ExpandBannerAdBean("", adGroupId, adGroupName, popupType, iconUrl, "", "", "", "", "", "", "","");
			
				success = true;
			} else {
				success = false;
				if (resultCode.equals(JsonParam.RESULT_CODE_SESSION_EXP)) {
					AdManager.onDestroy();
				}
			}

		} catch (Exception e) {
			AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
			success = false;
		}
		return success;
	}
	
	/**
	 * 解析Apps
	 * 
	 * @param data
	 */
	public boolean decodeApps(byte[] data) {
		try {
			String responseStr = new String(data, "UTF-8");
			Logger.getLogger().d(responseStr);
			JSONObject jsonObject = new JSONObject(responseStr);
			String resultCode = "-1";
			if (jsonObject.has("resultCode")) {
				resultCode = jsonObject.getString("resultCode");
			}
			if (resultCode.equals(JsonParam.RESULT_CODE_OK)) {
				// adGroupId is optional here and becomes each app's plan id, or "" when absent.
				String adGroupId = "";
				if (jsonObject.has("adGroupId"))
					adGroupId = jsonObject.getString("adGroupId");

				JSONArray recomApps = jsonObject.getJSONArray("recomApps");
				mAppBeans = decodeApps(recomApps, adGroupId);

				success = true;
			} else {
				success = false;
				if (resultCode.equals(JsonParam.RESULT_CODE_SESSION_EXP)) {
					AdManager.onDestroy();
				}
			}
		} catch (Exception e) {
			AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
			success = false;
		}
		return success;
	}

	/**
	 * Each element must carry id, name, iconUrl, marketUrl, packageName and an int isMainApp,
	 * otherwise the whole list fails. Only isMainApp == 1 marks an app as top.
	 */
	private ArrayList decodeApps(JSONArray recomApps, String adGroupId)
			throws JSONException {
		ArrayList list = null;
		if (recomApps != null && recomApps.length() > 0) {
			list = new ArrayList();
			for (int i = 0; i < recomApps.length(); i++) {
				JSONObject jo = recomApps.getJSONObject(i);
				AppBean appBean = new AppBean(jo.getString("id"),
						jo.getString("name"), jo.getString("iconUrl"),
						jo.getString("marketUrl"), jo.getString("packageName"));
				appBean.setPlanId(adGroupId);

				int isMainApp = jo.getInt("isMainApp");
				if (isMainApp == 1) {
					appBean.setTop(true);
				}
				list.add(appBean);
			}
		}

		return list;
	}

	private ExpandBannerAdBean decodeAdInfo(JSONObject adInfo)
			throws JSONException {
		ExpandBannerAdBean bannerAdBean = null;
		// A null or empty adInfo object yields null instead of throwing.
		if (adInfo != null && adInfo.length() > 0) {

			String adId = adInfo.getString("adId");
			/** 广告类型(1：图文) */
			String bannerType = adInfo.getString("bannerType");
			String link = adInfo.getString("link");
			String link2 = adInfo.getString("link2");

			/** icon地址 */
			String iconUrl = adInfo.getString("iconUrl");

			
			
			String adGroupId = adInfo.getString("adGroupId");
			String adName = adInfo.getString("adName");
			
			/** 广告文案 */
			String adText = "";
			// adText is read only for bannerType "1"; other types keep "".
			if (bannerType.equals("1")) {
				adText = adInfo.getString("adText");
			}

			int popupType = 0;
			String popupTypeStr = adInfo.getString("popupType");
			if(popupTypeStr!=null)
				popupType = Integer.parseInt(popupTypeStr);
			
			// All four popup icon keys are required.
			String popupIconH1 = adInfo.getString("popupIconH1");
			String popupIconV1 = adInfo.getString("popupIconV1");
			String popupIconH2 = adInfo.getString("popupIconH2");
			String popupIconV2 = adInfo.getString("popupIconV2");

			bannerAdBean = new ExpandBannerAdBean(adId, adGroupId, adName, popupType, iconUrl, bannerType, adText, link,
					link2, popupIconH1, popupIconV1, popupIconH2, popupIconV2);
		}
		return bannerAdBean;
	}

	public boolean decodeAd_Apps(byte[] data) {
		String adAndAppsJsonString = null;
		try {
			// UTF-8 support is required on every Java platform, so this decode does not hit the
			// catch in practice.
			adAndAppsJsonString = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		return decodeAd_Apps(adAndAppsJsonString);
	}
	
	public boolean decodeAd_Apps(String adAndAppsJsonString) {
		try {
			Logger.getLogger().d(adAndAppsJsonString);
			JSONObject adAndAppsJSON = new JSONObject(adAndAppsJsonString);
			String resultCode = "-1";
			if (adAndAppsJSON.has("resultCode")) {
				resultCode = adAndAppsJSON.getString("resultCode");
			}
			if (resultCode.equals(JsonParam.RESULT_CODE_OK)) {
				// The new bean is stored before its fields are parsed, so a later exception leaves
				// a partly filled bean here even though false is returned.
				mAdOrAppsBean = new AdOrAppsBean();
				// 解析adGroupId
				String adGroupId = adAndAppsJSON.getString("adGroupId");
				mAdOrAppsBean.setAdGroupId(adGroupId);
				
				// 解析广告类型
				int popupType = 0;
				// This popupType is read at the top level, separate from the one inside adInfo.
				String popupTypeStr = adAndAppsJSON.getString("popupType");
				if(popupTypeStr!=null)
					popupType = Integer.parseInt(popupTypeStr);
				mAdOrAppsBean.setPopupType(popupType);

				// 解析广告
				JSONObject adInfoJSON = adAndAppsJSON.getJSONObject("adInfo");
				ExpandBannerAdBean expandBannerAdBean = decodeAdInfo(adInfoJSON);
				mAdOrAppsBean.setExpandBannerAdBean(expandBannerAdBean);

				// 解析推荐应用
				JSONArray recomAppsJSONArray = adAndAppsJSON
						.getJSONArray("recomApps");
				// The top-level adGroupId is stamped onto every recommended app.
				ArrayList apps = decodeApps(recomAppsJSONArray, adGroupId);
				mAdOrAppsBean.setRecomApps(apps);

				success = true;
			} else {
				success = false;
				if (resultCode.equals(JsonParam.RESULT_CODE_SESSION_EXP)) {
					AdManager.onDestroy();
				}
			}
		} catch (Exception e) {
			AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
			success = false;
		}
		return success;
	}

	/**
	 * Meaningful only after decodeApps has returned true.
	 */
	public ArrayList getApps() {
		return mAppBeans;
	}

	/**
	 * Meaningful only after decodeData, decodeBanner or decodeIcon has returned true.
	 */
	public AdLayoutBean getMenueAd() {
		return menueAd;
	}

	public AdOrAppsBean getAdOrAppsBean() {
		return mAdOrAppsBean;
	}
}
