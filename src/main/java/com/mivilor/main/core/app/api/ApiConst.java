/*
 * Server endpoint strings: most are slash-led paths with no host, so callers must join them to a
 * base address.
 */
package com.mivilor.main.core.app.api;

public class ApiConst {

	/**
	 * 获得秘钥
	 */
	public static final String getMySecretKey = "/samservice/mobile/getMySecretKey";

	
	/**
	 * 接口功能：自动登录
	 */
	public static final String autoLogin = "/samservice/passport/sam/autoLogin";

	// 查看消息
	public static final String messageStatistics = "/mobileservice/messageStatistics";
	
	/**
	 * 接口功能：获取自定义的TAB
	 */
	public static final String getAppTab = "/mobileservice/getAppTab";

    /**
     * 购物车接口
     */
    public static final String countCart = "/samservice/cart/countCart";

	/**
	 * This entry and the next are absolute URLs, and this one already carries a query string.
	 */
	public static final String getPushInformation = "http://interface.store.example/mobilepush/mobileservice/getPushInformationForApp.do?siteType=3";
	
	public static final String receiveAction = "http://interface.store.example/mobilelog/receive.action";
}
