/*
 * Base for ad network adapters. Each wraps an SDKBean and can arm a 5 second timeout that calls
 * the subclass's timeOut. It also keeps flags and a listener that stop and destroy reset.
 * createAdAdapter picks the concrete adapter from the bean's SDK code, building most of them by
 * class name through reflection.
 */
package net.evtatia.ad;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

import net.evtatia.ad.bean.SDKBean;
import net.evtatia.ad.constant.SDKList;

abstract class BaseAdapter {

	/**
	 * Set by both stop and destroy; isDied is set only by destroy.
	 */
	boolean isTimeOut = false;
	boolean isDied = false;
	SDKBean sdkBean;
	Timer timer;
	AdViewListener adListener;
	BaseAdapter(SDKBean sdkBean){
		this.sdkBean = sdkBean;
	}
	/**
	 * Each call makes a new Timer; timeOut runs once after 5000 ms on that Timer's own thread, not
	 * the UI thread.
	 */
	protected void createTimer(){
		timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				timeOut();
			}
		};
		timer.schedule(task, 5000);
	}
	abstract void  timeOut() ;

	/**
	 * CLOUD_AD and any unlisted code get an AdLayoutAdapter directly. The other codes load a class
	 * by name, so the result is null when that class or its SDKBean constructor is missing, and
	 * callers must handle null. A VerifyError thrown while building falls back to AdLayoutAdapter.
	 */
	static BaseAdapter createAdAdapter(SDKBean sdkbean){
		BaseAdapter adapter = null;
		int sdkCode = sdkbean.getSdkCode();
		try{
			switch (sdkCode) {
			case SDKList.CLOUD_AD: 
				adapter = new AdLayoutAdapter(sdkbean);
				break;
			case SDKList.ADMOB_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.AdmobAdapter", sdkbean);
				break;
			case SDKList.YOUMI_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.YoumiAdapter", sdkbean);
				break;
			case SDKList.WOOBOO_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.WooBooAdapter", sdkbean);
				break;
			case SDKList.ADWO_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.AdwoAdapter", sdkbean);
				break;
			case SDKList.DOMOB_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.DomobAdapter", sdkbean);
				break;
			case SDKList.WIYUN_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.WiyunAdapter", sdkbean);
				break;
			case SDKList.WAPS_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.WapsAdapter", sdkbean);
				break;
			case SDKList.SMARTMAD_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.SmartmadAdapter", sdkbean);
				break;
			case SDKList.MILLENNIAL_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.MillennialAdapter", sdkbean);
				break;
			case SDKList.MOBCLIX_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.MobclixAdapter", sdkbean);
				break;
			case SDKList.MADVERTISE_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.MadvertiseAdapter", sdkbean);
				break;
			case SDKList.INMOBI_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.InmobiAdapter", sdkbean);
				break;
			case SDKList.NEXAGE_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.NexageAdapter", sdkbean);
				break;
			case SDKList.APP_FLOOD: 
				adapter = initMenueAdBridge("net.evtatia.ad.AppFloodAdapter", sdkbean);
				break;
			case SDKList.MOPUB_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.MoPubAdapter", sdkbean);
				break;
			case SDKList.ADMARVEL_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.AdmarvelAdapter", sdkbean);
				break;
			case SDKList.AMOAD_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.JaAmoadAdapter", sdkbean);
				break;
			case SDKList.ADLANTIS_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.JaAdlantisAdapter", sdkbean);
				break;
			case SDKList.IMOBILE_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.JaIMobileAdapter", sdkbean);
				break;
			case SDKList.SMARTAP_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.JaSmarTapAdapter", sdkbean);
				break;
			case SDKList.ADSTIR_AD: 
				adapter = initMenueAdBridge("net.evtatia.ad.JaAdStirAdapter", sdkbean);
				break;
			default:
				adapter = new AdLayoutAdapter(sdkbean);
				break;
			}
		}catch(VerifyError e){
			e.printStackTrace();
			adapter = new AdLayoutAdapter(sdkbean);
		}
		
		return adapter;
	}
	
	private static BaseAdapter initMenueAdBridge(String className,SDKBean sdkBean){
		BaseAdapter adapter = null;
		try {
			// Any Exception, such as a missing class, a missing constructor or one thrown by the
			// constructor, is swallowed and leaves null; Errors still propagate.
			Constructor<?> constructor =  Class.forName(className).getDeclaredConstructor(SDKBean.class);
			adapter = (BaseAdapter) constructor.newInstance(sdkBean);
		} catch (Exception e) {
		}
		return adapter;
	}
	/**
	 * The base version only arms the timeout and returns null.
	 */
	View getAdView(Context context){
		createTimer();
		return null;
	}
	abstract View getCurrentView();
	
	void setBaseAdapterListener(AdViewListener adListener){
		this.adListener = adListener;
	}
	/**
	 * Marks the adapter as both timed out and dead and drops the listener reference.
	 */
	void destroy (){
		isTimeOut = true;
		isDied = true;
		if(adListener != null){
			adListener = null;
		}
	}
	void stop(){
		isTimeOut = true;
	}
	
	public SDKBean getSdkBean() {
		return sdkBean;
	}

	
	
	
}
