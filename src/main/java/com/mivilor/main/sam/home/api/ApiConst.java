/*
 * Holds the relative paths of the home module's service requests as string constants. Callers
 * combine them with a host that is not set here.
 */
package com.mivilor.main.sam.home.api;

public class ApiConst {
    /**
     * The paths share the "/samservice" prefix; the last one sits under msgCenter and the guess
     * one under brain.
     */
    public static final String findSupportCitys   = "/samservice/mobile/findSupportCitys";//获取支持省份/城市
    public static final String getAnnouncements   = "/samservice/mobile/getAppHotspot";
    public static final String getCidByCname   = "/samservice/mobile/getCidByCname";//获取城市信息
    public static final String getGuessYour   = "/samservice/brain/guessYour";
    public static final String getBuinessTag = "/samservice/mobile/getBusinessTag";//商标
    public static final String getPrecisionHomePageAD	= "/samservice/mobile/getPrecisionHomePageAD";//精准广告投放接口
    public static final String getMessageCenterNoRead = "/samservice/msgCenter/getNoReadCountWithUserIdForPlatform";//消息中心
}
