/*
 * Names the configuration key strings for each ad network's ids and credentials, with a separate
 * block for the networks under the JA Market heading. Every value is a literal. Most repeat their
 * constant name, but some do not: Wooboo_Market_ID holds "Market_ID" and SMART_APP_ID holds
 * "APP_ID". MOBCLIX_APP_ID, NEXAGE_DCN and NEXAGE_MEDIATION_URL all hold "111", so the three name
 * one and the same key.
 */
package net.evtatia.ad.constant;

/**
 * 广告网络配置Key常量类
 */
public class SDKNetwork {

    //聚合SDK KEY
    public static final String AD_LAYOUT_SDK_KEY = "AD_LAYOUT_SDK_KEY";

    //AdMob KEY
    public static final String ADMOB_AD_PUBLISHER_ID = "ADMOB_PUBLISHER_ID";

    //APK交换 KEY
    public static final String APK_EXCHAGEN_KEY = "APK_EXCHANGE_KEY";

    //有米
    public static final String YOUMI_APP_ID = "YOUMI_APP_ID";

    /**
     * Pairs with YOUMI_APP_ID above; both strings repeat their constant names.
     */
    public static final String YOUMI_APP_SEC = "YOUMI_APP_SEC";

    //沃播
    public static final String Wooboo_Market_ID = "Market_ID";

    public static final String Wooboo_PID = "Wooboo_PID";

    //Adwo
    public static final String Adwo_PID = "Adwo_PID";

    //多盟
    public static final String DOMOB_PID = "DOMOB_PID";

    //WiYun
    public static final String WIYUN_AD_ID = "WIYUN_AD_ID";
    
    //WAPS
    public static final String WAPS_ID = "WAPS_ID";
    
    //SmartMad
    public static final String SMART_AD_POSITION = "SMART_AD_POSITION";
    
    /**
     * Its text is the bare "APP_ID", with no network prefix, unlike SMART_AD_POSITION above.
     */
    public static final String SMART_APP_ID = "APP_ID";
    
    //Millennial
    public static final String MILLENNIAL_APP_ID = "MILLENNIAL_APP_ID";
    
    //GreyStripe
    public static final String GREYSTRIPE_ID = "GREYSTRIPE_ID";
    
    //Mobclix
    public static final String MOBCLIX_APP_ID = "111";
    
    //MEDIALETS
    public static final String MEDIALETS_ID = "MEDIALETS_ID";
    
    //Madvertise
    public static final String MADVERTISE_TOKEN = "madvertise_site_token";
    
    //Inmobi
    public static final String INMOBI_APP_ID = "Inmobi_App_ID";
    
    //Rhythm
    public static final String RHYTHM_ID = "RHYTHM_ID";
    
    //Nexage
    public static final String NEXAGE_DCN = "111";
    
    /**
     * Same "111" text as NEXAGE_DCN and MOBCLIX_APP_ID.
     */
    public static final String NEXAGE_MEDIATION_URL = "111";
    
    //AppFlood
    public static final String APP_FLOOD_APP_KEY = "AppFloodAppKey";
    
    /**
     * Pairs with APP_FLOOD_APP_KEY; these two use camelCase text, not the upper-case style used
     * above.
     */
    public static final String APP_FLOOD_SECRET_KEY = "AppFloodSecretKey";

    //-------------------------  JA Market ---------------------------------

    public static final String MOPUB_UNIT_ID = "MOPUB_UNIT_ID";

    /**
     * A separate key from ADMARVEL_INTER_SITE_ID below; each value repeats its constant name.
     */
    public static final String ADMARVEL_BANNER_SITE_ID = "ADMARVEL_BANNER_SITE_ID";

    public static final String ADMARVEL_INTER_SITE_ID = "ADMARVEL_INTER_SITE_ID";

    public static final String ADMARVEL_PARTNER_ID = "ADMARVEL_PARTNER_ID";

    public static final String JA_AMOAD_ID = "amoad_ID";

    public static final String JA_ADLANTIS_PUBLISHER_ID = "Adlantis_Publisher_ID";

    /**
     * The three JA_I_MOBILE keys share the "i-mobile_" text prefix, whose hyphen the constant
     * names replace with an underscore.
     */
    public static final String JA_I_MOBILE_MID = "i-mobile_mid";

    public static final String JA_I_MOBILE_ASID = "i-mobile_asid";

    public static final String JA_I_MOBILE_PUBLISHER_ID = "i-mobile_Publisher_ID";

    public static final String JA_SMARTAD_SITE_ID = "SmarTap_SiteId"; //JA媒体

    public static final String JA_SMARTAD_SPOT_ID = "SmarTap_SpotId"; //广告位置ID

    public static final String JA_SMARTAD_PUBLISHER_ID = "SmarTap_PublisherId"; //广告发布者ID

    public static final String JA_SMARTAD_HOSTURL = "SmarTap_HostURL"; // 广告的URL

    public static final String JA_SMARTAD_APP_ID = "SmarTap_AppId"; //应用ID

    public static final String JA_SMARTAD_APP_VERSION = "SmarTap_AppVersion"; //应用版本

    /**
     * Its text drops the JA_ prefix of its constant name.
     */
    public static final String JA_ADSTIR_APP_ID = "ADSTIR_APP_ID";
}
