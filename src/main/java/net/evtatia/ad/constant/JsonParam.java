/*
 * Collects the literal strings used as JSON field names, plus a few fixed field values, for
 * requests and responses. They cover device and locale details, colors, result codes, ad and SDK
 * fields, popup icons, group parameters and recommended-app lists. Several names share one string.
 * PACKAGE_NAME_KEY, PACKAGE_NAME and PACKAGENAME are all "packageName", and ICON_URL and
 * APP_ICONURL are both "iconUrl". "0" is held by RESULT_CODE_OK, RESULT_CODE_NO_UPDATE_CACHE and
 * SDKS_FALSE_CODE, and "1" by RESULT_CODE_OK_1, RESULT_CODE_UPDATE_CACHE and SDKS_TRUE_CODE. Any
 * one of a set of duplicates therefore names the same field or value.
 */
package net.evtatia.ad.constant;

/**
 * JSON参数名常量类
 */
public class JsonParam {
    
    //语言设置
    public static final String LANGUAGE_KEY = "language";  
    
    //运营商
    public static final String CARRIER_KEY = "carrier"; 
    
    //渠道
    public static final String CHANNEL = "channel"; 
    
    //屏幕尺寸
    public static final String SCREEN_SIZE_KEY = "screenSize";
    
    //设备型号
    public static final String DEVICE_MODEL_KEY = "deviceModel";
    
    /**
     * Holds "osVersion"; the OS type is a different field, SDK_TYPE_KEY, whose text is "osType"
     * despite that constant's name.
     */
    public static final String OS_VERSION_KEY = "osVersion";
    
    //时区
    public static final String TIME_ZONE_KEY = "timezone";
     
    //缓存Key
    public static final String CACHE_KEY = "cacheKey";   
    
    //当前纬度
    public static final String LAT_KEY = "lat";
    
    //当前经度
    public static final String LNG_KEY = "lng";
    
    //包名
    public static final String PACKAGE_NAME_KEY = "packageName";
    
    //版本
    public static final String VERSION_KEY = "version";
    
    //应用版本
    public static final String APP_VERSION_KEY = "appVersion"; 
    
    //系统类型
    public static final String SDK_TYPE_KEY = "osType";
    
    //sdk标识
    public static final String SDK_KEY = "sdkKey";
     
    //请求返回类型
    public static final String RESPONESE_TYPE_KEY = "responseType";
    
    /**
     * Its text "json" is a format word, not a camelCase field name like the constants around it.
     */
    public static final String RESPONESE_TYPE_JSON = "json";
    
    public static final String DEVICE_ID_KEY = "deviceId";
    
    //---------------------------------------------------
    
    public static final String PAGE_START_COLOR = "pageStartColor";

    /**
     * Colors come as start and end pairs for the page, main and bottom areas; textColor is the
     * only color key with no pair.
     */
    public static final String PAGE_END_COLOR = "pageEndColor"; 
    
    public static final String MAIN_START_COLOR = "mainStartColor"; 
    
    public static final String MAIN_END_COLOR = "mainEndColor"; 
    
    /**
     * The single color field with no start or end variant.
     */
    public static final String TEXT_COLOR = "textColor"; 
    
    //底端开始颜色
    public static final String BOTTOM_START_COLOR = "bottomStartColor";
    
    //底端结束颜色
    public static final String BOTTOM_END_COLOR = "bottomEndColor";
    
 
    
    //横幅链接（第一张）
    public static final String HREF = "href";

    //横幅链接（第二张）
    public static final String LINK = "link";
    
    
    public static final String TARGET = "target";
    
    /**
     * Field "showType"; like POPUPTYPE and BANNERTYPE below, the constant name runs the words
     * together while the text keeps camelCase.
     */
    public static final String SHOWTYPE = "showType";
    //----------------------- 返回值参数设置 start -------------------------
    //返回值Code
    public static final String RESULT_CODE = "resultCode"; 
    
    //请求成功
    public static final String RESULT_CODE_OK = "0";
    
    //请求成功(新方法中用1)
    public static final String RESULT_CODE_OK_1 = "1";
        
    //没有更新cache版本
    public static final String RESULT_CODE_NO_UPDATE_CACHE = "0";
    
    //更新cache版本
    public static final String RESULT_CODE_UPDATE_CACHE = "1";
    
    //session过期
    public static final String RESULT_CODE_SESSION_EXP = "-100012";
    
    //成功标识
    public static final String SUCCESS = "success";
    
    

    //----------------------- 返回值参数设置 end  -------------------------

    //--------------------- 广告返回参数 start -----------------------------

    //刷新时间
    public static final String FLUSH_TIME = "flushTime";  
    
    //横幅广告
    public static final String ADINFO = "adInfo";    
    
    //JUMP失败, 执行下一条;
    public static final String FAIL_JUMP = "failJump";  
    
    //安装SDK类型
    public static final String SDK_TYPE = "sdkType";   
    
    //sdk同步标识
    public static final String SDK_SYN = "sdkSyn";   
    
    //SDK权重
    public static final String SDK_WEIGHT = "sdkWeight";
    
    //单一SDK成功失败区分
    public static final String ISSUCCESS = "isSuccess";

    //----------------------- 广告返回参数 end  ---------------------------

    //----------------------- 发起广告返回参数 start ----------------------

    //链接
    public static final String LINK2 = "link2";

    //SDK列表
    public static final String SDKS = "sdks";

    //广告尺寸
    public static final String AD_SIZE = "adSize";

    //successful 为真
    public static final String SDKS_TRUE_CODE = "1";

    //successful 为假
    public static final String SDKS_FALSE_CODE = "0";

    //推荐应用列表
    public static final String RECOMAPPS = "recomApps";

    //广告横幅
    public static final String AD_SIZE_BANNER = "banner";

    //----------------------- 发起广告返回参数 end   ---------------------


    //----------------------- GroupInfo返回参数 start --------------------

    public static final String POPUPTYPE = "popupType";

    /**
     * The four popup icon fields are V1, H1, H2 and V2 variants. Each string is its own constant
     * name in camelCase, so popupIconV1 and popupIconV2 are separate fields.
     */
    public static final String POPUPICONV1 = "popupIconV1";

    public static final String POPUPICONH1 = "popupIconH1";

    public static final String POPUPICONH2 = "popupIconH2";

    public static final String POPUPICONV2 = "popupIconV2";

    //----------------------- GroupInfo返回参数 end  ---------------------

    //----------------------- 发起广告参数 start -------------------------
    //adGroupId
    public static final String ADGROUPID = "adGroupId";

    //eventName
    public static final String EVENTNAME = "eventName";

    //广告横幅类型
    public static final String BANNERTYPE = "bannerType";

    //----------------------- 发起广告参数 end   -------------------------

     //----------------------- 广告滚动参数 start -------------------------
    //广告文字
    public static final String AD_TEXT = "adText";

    //广告名称
    public static final String AD_NAME = "adName";

    //广告图标
    public static final String ICON_URL = "iconUrl";

    //跳转URL
    public static final String CLICKURL = "clickUrl";
    
    //广告ID
    public static final String AD_ID = "adId";
    
    //planId
    public static final String PLAN_ID = "planId";

    //是否点击url
    public static final String ISCLICK = "isClick";

    //---------------------- 广告滚动参数 end ------------------------------

    //---------------------- 广告轮动确认app跳转 start ------------------------------


    //是否存在market
    public static final String EXIST_MARKET = "existMarket";


    //广告ID
    public static final String ADVERTISING_ID = "advertisingId";


    //广告类型
    public static final String ADVERTISING_TYPE = "advertisingType";


    //是推荐还是主APP 0：主APP 1：推荐APP
    public static final String ISMAINAPP = "isMainApp";

    //sessionId
    public static final String SESSION_ID = "sessionId";

    //market url
    public static final String MARKETURL = "marketUrl";

    //app name
    public static final String APP_NAME = "name";

    //---------------------- 广告轮动确认app跳转 end ------------------------------


    //---------------------- 广告组参数 start ------------------------------
    //广告播放群组名称
    public static final String ADGROUPNAME = "adGroupName";

    //SDK对象
    public static final String NETWORK_SDK = "networkSDK";

    /**
     * The constant name carries an AD_NETWORK prefix, but the field text is just "costTime".
     */
    public static final String AD_NETWORK_COST_TIME = "costTime";


    //---------------------- 广告组参数 end ------------------------------

    //---------------------- 包名 Start -------------------
    public static final String PACKAGE_NAME = "packageName";
    //---------------------- 包名 End ---------------------

    //---------------------- app推荐返回参数 Start -------------------
    public static final String APP_FRIEND_ID = "appFriendId";
    /**
     * The app friend link field is the bare word "url", just as the app id below is the bare "id".
     */
    public static final String APP_FRIEND_URL = "url";
    public static final String APP_FRIEND_ICON = "appIcon";
    /**
     * Field "pages"; the APP_FRIEND_PAGES_APPS and APP_FRIEND_PAGES_TITLE constants below carry
     * this name as a prefix.
     */
    public static final String APP_FRIEND_PAGES = "pages";

    /**
     * Field "id", which differs from APP_FRIEND_ID ("appFriendId") and AD_ID ("adId") above.
     */
    public static final String APP_ID = "id";
    /**
     * Same "iconUrl" text as ICON_URL in the scrolling-ad block, so both constants name one field.
     */
    public static final String APP_ICONURL = "iconUrl";

    /**
     * Third constant holding "packageName", after PACKAGE_NAME_KEY and PACKAGE_NAME; swapping one
     * for another changes nothing.
     */
    public static final String PACKAGENAME = "packageName";


    /**
     * Field "apps", named under the APP_FRIEND_PAGES prefix.
     */
    public static final String APP_FRIEND_PAGES_APPS = "apps";
    public static final String APP_FRIEND_PAGES_TITLE = "title";
    /**
     * The app name here is "appName", while APP_NAME in the market block is "name"; the two are
     * different fields.
     */
    public static final String APP_FRIEND_NAME = "appName";

    //---------------------- app推荐返回参数 End -------------------
}
