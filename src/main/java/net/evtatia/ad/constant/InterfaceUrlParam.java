package net.evtatia.ad.constant;

/**
 * 接口URL常量类
 */
public class InterfaceUrlParam {
    //服务器地址
    public static final String DOMAIN = "http://ads.example/bbmf_boss";
    
    //广告横幅获取URL
    public static final String BANNER_URL = "/ad_getAdForBanner.action";
    
    //获取icon广告组ID URL
    public static final String ICON_GROUPINFO_URL = "/ad_getAdGroupForIcon.action";
    
    //获取icon广告URL
    public static final String ICON_AD_URL = "/ad_getAdForIcon.action";
    
    //获取取得Push广告
    public static final String PUSH_AD_URL = "/ad_getAdForPush.action";
    
    //获取推荐应用列表接口地址
    public static final String APPS_URL = "/ad_getRecommendAppsForIcon.action";
    
    //广告Log保存地址
    public static final String SAVE_LOG_URL = "/ad_saveAdLog.action";
    
    //推荐应用列表接口地址(Push推荐需要结合广告表和推荐应用表)
    public static final String PUSH_APP_LIST_URL = "/ad_getRecommendAppsForPush.action";
    
    //广告和推荐应用列表接口地址(Push推荐需要结合广告表和推荐应用表)
    public static final String PUSH_AD_APP_URL = "/ad_geAdOrRecommendAppsForPush.action";

    //获取广告信息
    public static final String GET_ADVERTISING = "/application_getAdvertising.action";
    
    //创建session加密Key
    public static final String CREATE_SESSION = "/application_createSession.action";
 
    //获取应用伙伴列表
    public static final String GET_APP_FRIEND_LIST = "/application_getAppFriendList.action";

    //广告应用点击通知
    public static final String CLICK_ADVERTISING= "/application_clickAdvertising.action";
    
    //应用伙伴列表应用点击通知
    public static final String CLICK_APP_FRIEND = "/application_clickAppFriend.action";

    //应用安装信息通知
    public static final String INSTALL_APP = "/application_installApp.action";

    //广告网络请求通知
    public static final String REQUEST_ADNETWORK = "/application_requestAdNetwork.action";

    //Push推荐开封应用数量通知
    public static final String PUSH_COUNT = "/application_pushCount.action";
    
    //广告网络点击通知
    public static final String CLICK_ADNETWORK = "/application_clickAdNetwork.action";
}
