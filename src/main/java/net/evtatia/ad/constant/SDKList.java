package net.evtatia.ad.constant;

import net.evtatia.ad.bean.SDKBean;

/**
 * 广告平台SDK常量类
 */
public class SDKList {
    
    /**
     * Refers to CLOUD_AD before its declaration. This compiles because both are compile-time
     * constants, giving a first range of 1 to 15.
     */
    public static final int MIN_SDK_CODE_LEVEL_1 = SDKList.CLOUD_AD;
    
    /**
     * Must be moved if a first-level code is added above APP_FLOOD (15).
     */
    public static final int MAX_SDK_CODE_LEVEL_1 = SDKList.APP_FLOOD;   
    
    public static final int CLOUD_AD = 1;

    //是否投放AdMob广告
    public static final int ADMOB_AD = 2;

    //是否投放有米广告
    public static final int YOUMI_AD = 3;

    //是否投放沃播广告
    public static final int WOOBOO_AD = 4;

    //是否投放Adwo广告
    public static final int ADWO_AD = 5;

    //是否投放多盟广告
    public static final int DOMOB_AD = 6;
    
    //微云SDK
    public static final int WIYUN_AD = 7;
    
    //WAPS SDK
    public static final int WAPS_AD = 8;
    
    //SmartMad SDK
    public static final int SMARTMAD_AD = 9;
    
    //Millennial SDK
    public static final int MILLENNIAL_AD = 10;
    
    //Mobclix SDK
    public static final int MOBCLIX_AD = 11;
    
    //Madvertise SDK
    public static final int MADVERTISE_AD = 12;
    
    //Inmobi SDK
    public static final int INMOBI_AD = 13;
    
    //Nexage SDK
    public static final int NEXAGE_AD = 14;
    
    //AppFlood SDK
    public static final int APP_FLOOD = 15;
    
    //第二级SDK标识最小值
    public static final int MIN_SDK_CODE_LEVEL_2 = 1001;

    //MoPub SDK
    public static final int MOPUB_AD = 1001;
    
    //AdMarvel SDK
    public static final int ADMARVEL_AD = 1002;
    
    //AMoad SDK
    public static final int AMOAD_AD = 1003;
    
    //Adlantis SDK
    public static final int ADLANTIS_AD = 1004;
    
    //i-mobile SDK
    public static final int IMOBILE_AD = 1005;
    
    //Smartap SDK
    public static final int SMARTAP_AD = 1006;
    
    //ADSTIR SDK
    public static final int ADSTIR_AD = 1007;
    
    /**
     * The second range is 1001 to 1007. It must be moved if a code is added after ADSTIR_AD.
     */
    public static final int MAX_SDK_CODE_LEVEL_2 = SDKList.ADSTIR_AD;

    /**
     * 999 lies between the two code ranges, so it never equals a first- or second-level SDK code.
     */
    public static final int SIMULTANEOUS = 999;

    public static final SDKBean defaultAdBean = new SDKBean(CLOUD_AD, 100, false, 0);
}
