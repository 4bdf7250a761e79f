/*
 * Reports ad events in two ways: launch and click events go to the AdLayoutBiEvent analytics class
 * only when that class can be loaded at runtime, while show and click logs are built as JSON and
 * posted to a fixed server on a new thread. getAdType turns a display form and a popup type into
 * the short type code these reports use.
 */
package net.evtatia.ad.util;

import android.content.Context;
import android.util.Log;

import com.menue.sh.adlayoutbi.analytics.AdLayoutBiEvent;

import java.util.Date;

import net.ad.http.HttpHandler;
import net.ad.manager.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BIInterface {
	/* showType */
	/**
	 * 广告形式：BANNER
	 */
	public static final int SHOWTYPE_BANNER = 0;

	/**
	 * 广告形式：ICON
	 */
	public static final int SHOWTYPE_ICON = 1;

	/**
	 * 广告形式：PUSH
	 */
	public static final int SHOWTYPE_PUSH = 2;

	/* popupType */
	/**
	 * 广告点击链接弹出类型：网页链接
	 */
	public static final int POPUPTYPE_JUMP = 0;

	/**
	 * 广告点击链接弹出类型：展示广告1
	 */
	public static final int POPUPTYPE_POPUP_AD1 = 1;

	/**
	 * 广告点击链接弹出类型：展示广告2
	 */
	public static final int POPUPTYPE_POPUP_AD2 = 2;

	/**
	 * 广告点击链接弹出类型：应用一览
	 */
	public static final int POPUPTYPE_POPUP_APP_LIST = 3;

	/**
	 * Matches the pair against ten supported combinations; any other pair, such as a banner with
	 * the app-list popup or a push with a web link, yields null.
	 */
	public static String getAdType(int showType, int popupType) {
		String ret = null;
		if(showType == SHOWTYPE_BANNER && popupType == POPUPTYPE_JUMP){
			ret = "BG";
		}else if(showType == SHOWTYPE_BANNER && popupType == POPUPTYPE_POPUP_AD1){
			ret = "BP1G";
		}else if(showType == SHOWTYPE_BANNER && popupType == POPUPTYPE_POPUP_AD2){
			ret = "BP2G";
		}else if(showType == SHOWTYPE_ICON && popupType == POPUPTYPE_JUMP){
			ret = "IG";
		}else if(showType == SHOWTYPE_ICON && popupType == POPUPTYPE_POPUP_AD1){
			ret = "IP1G";
		}else if(showType == SHOWTYPE_ICON && popupType == POPUPTYPE_POPUP_AD2){
			ret = "IP2G";
		}else if(showType == SHOWTYPE_ICON && popupType == POPUPTYPE_POPUP_APP_LIST){
			ret = "IPLG";
		}else if(showType == SHOWTYPE_PUSH && popupType == POPUPTYPE_POPUP_AD1){
			ret = "PP1G";
		}else if(showType == SHOWTYPE_PUSH && popupType == POPUPTYPE_POPUP_AD2){
			ret = "PP2G";
		}else if(showType == SHOWTYPE_PUSH && popupType == POPUPTYPE_POPUP_APP_LIST){
			ret = "PPLG";
		}
		return ret;
	}
	/**
	 * Logs each argument at debug level, then forwards to AdLayoutBiEvent.adLaunch; nothing
	 * happens when that class is absent, and any exception it throws is logged instead of
	 * propagated.
	 */
	public static void adLunche(Context context, Date publishDate, int launchResult,String adId,
			String adType, int step,String activityName) {
		if (existClassName()) {
			Logger.getLogger().d("----------adLaunch---------------");
			Logger.getLogger().d("launchResult: "+launchResult);
			Logger.getLogger().d("adId: "+adId);
			Logger.getLogger().d("adType: "+adType);
			Logger.getLogger().d("step: "+step);
			Logger.getLogger().d("activityName: "+activityName);
			try {
				AdLayoutBiEvent.adLaunch(context, publishDate, launchResult,adId,
						adType, step,activityName);
			} catch (Exception e) {
				Logger.getLogger().e(e);
			}
		}		
	}
	/**
	 * Same pattern as adLunche but for clicks: skipped when the analytics class is missing, with
	 * exceptions caught and logged.
	 */
	public static void adClick(Context context, Date publishDate, String clickUrl, 
			String adId, String adType, int step,String activityName) {
		if (existClassName()) {
			Logger.getLogger().d("----------adClick---------------");
			Logger.getLogger().d("clickUrl: "+clickUrl);
			Logger.getLogger().d("adId: "+adId);
			Logger.getLogger().d("adType: "+adType);
			Logger.getLogger().d("step: "+step);
			Logger.getLogger().d("activityName: "+activityName);
			try {
				AdLayoutBiEvent.adClick(context, publishDate, clickUrl,
						adId, adType, step,activityName);
			} catch (Exception e) {
				Logger.getLogger().e(e);
			}
		}
		
	}

	/**
	 * 
	 * @return true:存在 false:不存在
	 */
	private static boolean existClassName() {
		// Looks the class up by name through reflection on every call, so an absent optional
		// library gives false instead of a load error; the failure's stack trace is printed each
		// time.
		boolean ret = false;
		try {
			Class.forName("com.menue.sh.adlayoutbi.analytics.AdLayoutBiEvent");
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 上报埋点分析日志
	 * @param isClick 是否为点击
	 * @param isSuccess 是否成功
	 * @param thirdPartyShowUrl 作为channel上报，null时为空字符串
	 * @param thirdPartyClickUrl 作为clickUrl上报，null时为空字符串
	 */
	private static void uploadAnalysisLog(String adId, String adGroupId,String target,
			boolean isClick,boolean isSuccess,String thirdPartyShowUrl,String thirdPartyClickUrl) {
		JSONObject jsonLog = new JSONObject();
		try {
			// A failed session ID is only logged; the log is still built and sent with that ID.
			if (AdManager.getSessionId().equals(AdManager.FAILED_SESSION_ID)) {
				Log.e("sessionid", "sessionid: -1");
			}
			jsonLog.put("sessionId", AdManager.getSessionId());
			// Ids are sent as numbers; a non-numeric or null id becomes 0 through stringToInt.
			jsonLog.put("adId", stringToInt(adId));
			jsonLog.put("adGroupId", stringToInt(adGroupId));
			jsonLog.put("target", target);
			jsonLog.put("isClick", isClick);
			jsonLog.put("isSuccess", isSuccess);
			// Null third-party URLs are sent as empty strings so both keys are present.
			jsonLog.put("channel", (thirdPartyShowUrl == null ? "" :thirdPartyShowUrl));
			jsonLog.put("clickUrl", (thirdPartyClickUrl == null ? "" :thirdPartyClickUrl));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonLog.toString();
		HttpHandler httpHandler = new HttpHandler("http://ads.example/bbmf_boss/ad_saveAdLog.action"
				, jsonStr, null);
		// The upload runs on its own thread so the caller is not blocked, and no result comes
		// back.
		new Thread(httpHandler).start();
	}
	
	/**
	 * 点击统计日志
	 */
	public static void uploadAnalysisLogClick(String adId, String adGroupId,String target) {
		// Clicks are reported as successful with no third-party URLs.
		uploadAnalysisLog(adId, adGroupId,target, true, true,null,null);
	}
	
	/**
	 * 展示日志
	 */
	public static void uploadAnalysisLogShow(String adId, String adGroupId,String target,boolean isSuccess) {
		uploadAnalysisLog(adId, adGroupId,target, false, isSuccess,null,null);
	}
	
	/**
	 * 第三方广告点击统计日志
	 */
	public static void uploadThreePartAnalysisLogClick(String adId, String adGroupId,String target,String thirdPartyShowUrl,String thirdPartyClickUrl) {
		uploadAnalysisLog(adId, adGroupId,target, true, true,thirdPartyShowUrl,thirdPartyClickUrl);
	}
	
	/**
	 * Parses a decimal int; for example "42" gives 42, while "4a", "" or null throw
	 * NumberFormatException inside and give 0, the same as a real "0".
	 */
	public static int stringToInt(String num){
		  int result = 0;
		  try{
		    result = Integer.parseInt(num);
		  }
		  catch(NumberFormatException ex){
		    Logger.getLogger().d("NumberFormatException");
		  }
		  return result;
	}
}
