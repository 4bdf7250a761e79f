/*
 * Groups the ad platform's shared constants: cache lifetime, datasource keys, and int or string
 * codes for show types, banner styles, ad types, popup types, statuses, roles and SDK ids. The
 * only logic sits in AdType. There, getAdType maps an (adCategory, adLevel) pair to a type code,
 * and getTarget extends that code into a cache key, adding a truncated suffix only to codes held
 * in specTypeList. That list is filled by AdType's static initializer, which runs when the class
 * is first loaded, so it is filled before either method can read it. EXPIRED_TIME evaluates to
 * 60*60*6 = 21600.
 */
package net.evtatia.ad.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 广告平台常量类
 */
public class AdLayoutConstant {

    //广告轮动平台sdkKey
    public static final String PASSWORD_KEY = "BBMF_key";

    //cookie 保存key 置换密钥
    public static final String COOKIE_KEY_PASSWORD_KEY = "<cookie-key-placeholder>";

    //Cache有效期 6小时
    public static final int EXPIRED_TIME = 60 * 60 * 6;

    /**
     * Separator placed between an ad type code and its truncated suffix in getTarget, for example
     * "BP1G" + "_" + "B".
     */
    public static final String UNDERLINE = "_";

    //数据源主键
    public static final String MASTER_DATASOURCE_KEY = "masterDataSourceKey";

    //数据源从库
    public static final String SLAVE_DATASOURCE_KEY = "slaveDataSourceKey";

    /**
     * 广告展示类型
     */
    public static class ShowType {

        //横幅广告
        public static final int BANNER = 0;

        //图标广告
        public static final int ICON = 1;

        //推送广告
        public static final int PUSH = 2;

    }

    /**
     * 横幅广告样式
     */
    public static class BannerType {

        //图文广告
        public static final int ICON_TEXT = 1;

        //只有icon
        public static final int ICON = 2;

        //应用伙伴
        public static final int APP_FRIEND = 3;
 
    }

    /**
     * 广告类型
     */
    public static class AdType {
        
        //地图-横幅 (banner Globe)
        public static final String BG = "BG";
        
        //地图-icon (icon  Globe)
        public static final String IG = "IG";
        
        //Push打开网页
        public static final String PPLG = "PPLG";

        //横幅广告1（自有）
        public static final String BP1G = "BP1G";

        //横幅广告2（联网）
        public static final String BP2G = "BP2G";

        //图标广告1（自有）
        public static final String IP1G = "IP1G";

        //图标广告2（联网）
        public static final String IP2G = "IP2G";

        //图标广告（级别3）
        public static final String IPLG = "IPLG";

        //Push广告1
        public static final String PP1G = "PP1G";

        //Push广告2
        public static final String PP2G = "PP2G";

        /**
         * Codes that getTarget gives a suffix to. BG, IG, PP1G, PP2G and PPLG are not in it, so
         * their cache keys come back unchanged whatever truncateMode is passed.
         */
        public static final List<String> specTypeList = new ArrayList<String>();

        //获取需要截取类型的特殊类型list
        static {
            // Each code added is four characters long, so both substring(0, 1) and substring(1, 3)
            // in getTarget stay in range; a code shorter than three characters would throw
            // StringIndexOutOfBoundsException under MIDDLE_TWO.
            specTypeList.add(BP1G);
            specTypeList.add(BP2G);
            specTypeList.add(IP1G);
            specTypeList.add(IP2G);
            specTypeList.add(IPLG);
        };
        
        /**
         * 取得广告缓存Key
         * 
         * @param adCategory
         * @param adLevel
         * @param truncateMode
         * @return String 广告缓存Key
         */
        public static String getTarget(int adCategory, int adLevel, int truncateMode) {
            // Null when the pair has no mapping; specTypeList.contains(null) is then false, so
            // null passes straight through to the return.
            String adType = getAdType(adCategory, adLevel);
            
            //如果为需要截取的类型
            if (specTypeList.contains(adType)) {
                // Compared against the TruncateMode values; a truncateMode that is neither 0 nor 1
                // leaves adType without a suffix.
                if (TruncateMode.START_ONLY_ONE == truncateMode) {
                    // START_ONLY_ONE keeps the first character: getTarget(0, 1, 0) gets "BP1G" and
                    // returns "BP1G_B".
                    adType = adType + AdLayoutConstant.UNDERLINE + adType.substring(0, 1);
                } else if (TruncateMode.MIDDLE_TWO == truncateMode) {
                    // MIDDLE_TWO keeps the characters at index 1 and 2: getTarget(1, 2, 1) gets
                    // "IP2G" and returns "IP2G_P2".
                    adType = adType + AdLayoutConstant.UNDERLINE + adType.substring(1, 3);
                }
                
            }
            
            return adType;
        }
        
        /**
         * Finds the type code by exact match on both arguments. adCategory uses the same numbers
         * as ShowType (0 banner, 1 icon, 2 push) and adLevel runs from 0 to 3, but only ten pairs
         * are mapped.
         */
        public static String getAdType(int adCategory, int adLevel) {
            // Stays null when no branch matches, for example (2, 0), (0, 3) or a negative
            // category, so callers get null and not an exception.
            String adType = null;            
            if (adCategory == 0 && adLevel == 0) {
                //地图页面
                adType = BG;
            } else if (adCategory == 0 && adLevel == 1) {
                //自有
                adType = BP1G;
            } else if (adCategory == 0 && adLevel == 2) {
                //联网
                adType = BP2G;
            } else if (adCategory == 1 && adLevel == 0) {
                //地图页面
                adType = IG;
            } else if (adCategory == 1 && adLevel == 1) {
                //自有
                adType = IP1G;
            } else if (adCategory == 1 && adLevel == 2) {
                //联网
                adType = IP2G;
            } else if (adCategory == 1 && adLevel == 3) {
                // Level 3 exists only for icon and push; banner stops at level 2.
                adType = IPLG;
            } else if (adCategory == 2 && adLevel == 1) {
                // Push has no level 0, so (2, 0) falls through to null.
                adType = PP1G;
            } else if (adCategory == 2 && adLevel == 2) {
                adType = PP2G;
            } else if (adCategory == 2 && adLevel == 3) {
                //Push打开网页
                adType = PPLG;
            }
            
            return adType;
        }

        /**
         * getTarget tests these with ==, so only the exact ints 0 and 1 select a suffix.
         */
        public static class TruncateMode {
            //只取前一位
            public static final int START_ONLY_ONE = 0;

            //取第二、三位
            public static final int MIDDLE_TWO = 1;
        }
    }

    /**
     * 弹出类型
     */
    public static class PopupType {
        //点击直接跳转
        public static final int JUMP = 0;

        //包含描述文字
        public static final int POPUP_AD1 = 1;

        //不包含描述文字
        public static final int POPUP_AD2 = 2;

        //交叉推广
        public static final int POPUP_APP_LIST = 3;

    }

    /**
     * 广告状态
     */
    public static class StatusType {
        //有效
        public static final int VALIDATE = 0;

        //无效
        public static final int INVALIDATE = -1;

    }
    
    /**
     * 角色类型
     */
    public static class RoleType {
        //广告开发者
        public static final int DEVELOPER = 1;
        
        //广告主
        public static final int ADVERTISER = 2;

    }

    /**
     * Holds the same numeric codes as the matching SDKList constants (1 to 15 and 1001 to 1007),
     * plus NONE. One name differs: ADLANT_IS_AD here and SDKList.ADLANTIS_AD are both 1004.
     */
    public static class SdkType {

        /**
         * 0 lies below SDKList.MIN_SDK_CODE_LEVEL_1 (1), so it falls outside both SDK code ranges.
         */
        public static final int NONE = 0;

        /**
         * Equals SDKList.MIN_SDK_CODE_LEVEL_1 and is the code held by SDKList.defaultAdBean.
         */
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

        //MoPub SDK
        public static final int MOPUB_AD = 1001;
        
        //AdMarvel SDK
        public static final int ADMARVEL_AD = 1002;
        
        //AMoad SDK
        public static final int AMOAD_AD = 1003;
        
        //Adlantis SDK
        public static final int ADLANT_IS_AD = 1004;
        
        //i-mobile SDK
        public static final int IMOBILE_AD = 1005;
        
        //Smartap SDK
        public static final int SMARTAP_AD = 1006;
        
        //ADSTIR SDK
        public static final int ADSTIR_AD = 1007;

    }
}
