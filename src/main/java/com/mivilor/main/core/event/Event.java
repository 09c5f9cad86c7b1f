/*
 * Serializable event class whose only members are string constants naming app events: sharing,
 * login and logout, cart, favourites, price, orders, province, offline H5 packages, exit,
 * registration and captcha. The class declares no instance fields, so an Event object holds no
 * data of its own.
 */
package com.mivilor.main.core.event;

import java.io.Serializable;

public class Event implements Serializable {

	/**
	 * The version id is fixed, so Java serialization checks compatibility against this value
	 * rather than one computed from the class structure.
	 */
	private static final long serialVersionUID = 2135446476513636022L;
	
	/**
	 * Every value in the class is a distinct string, so each constant names exactly one event.
	 */
	public static final String EVENT_WX = "com.mivilor.main.event.EVENT_WX";

	public static final String EVENT_SHARE_WX = "com.mivilor.main.event.SHARE_WX";

	public static final String EVENT_SHARE_WX_FAIL = "com.mivilor.main.event.SHARE_WX_FAIL";

	public static final String EVENT_LOGIN = "com.mivilor.main.event.EVENT_LOGIN";

	public static final String EVENT_LOGOUT = "com.mivilor.main.event.EVENT_LOGOUT";

	public static final String EVENT_CARTADD = "com.mivilor.main.event.EVENT_CARTADD";

	 public final static String EVENT_START_APP = "com.mivilor.main.APP_START";
	
	/**
	 * This and some later constants use a different prefix from the rest, so the values do not all
	 * share one namespace.
	 */
	public static final String EVENT_CHANGE_FAVOURITE = "cn.velveren.app.event.CHANGE_FAVOURITE_STATE";

	public static final String EVENT_CHANGE_PRICE = "cn.velveren.app.event.CHANGE_PRICE";

	public static final String EVENT_ACTIVITY_CHANGED = "com.mivilor.main.event.EVENT_ACTIVITY_CHANGED";

	public static final String EVENT_SCHEDULE = "com.mivilor.main.event.SCHEDULE";

	/**
	 * 订单更新
	 */
	public static final String EVENT_ORDER_UPDATE = "cn.velveren.app.event.ORDER_UPDATE";

	/**
	 * 提交订单
	 */
	public static final String EVENT_ORDER_SUBMIT = "com.mivilor.main.event.ORDER_SUBMIT";

	public static final String EVENT_FINISH_RAYBUY_CHECK_ORDER = "com.mivilor.main.event.EVENT_FINISH_RAYBUY_CHECK_ORDER";

	/**
	 * 省份改变事件
	 */
	public static final String EVENT_PROVINCE_CHANGE = "com.mivilor.main.event.EVENT_PROVINCE_CHANGE";

	/**
	 * H5离线包安装完成
	 */
	public static final String EVENT_H5PACKAGE_INSTALL_DONE = "com.mivilor.main.event.EVENT_H5PACKAGE_INSTALL_DONE";

	/**
	 * APP 退出
	 */
	public static final String EVENT_EXIT = "com.mivilor.main.event.EXIT_APP";

	/**
	 * 注册成功
	 */
	public static final String EVENT_REGISTER = "cn.velveren.app.event.REGISTER";

	/**
	 * The value repeats the constant's full name after the shared prefix, the same pattern as
	 * EVENT_LOGIN and EVENT_WX.
	 */
	public static final String EVENT_MUST_CAPTCHA = "com.mivilor.main.event.EVENT_MUST_CAPTCHA";
}
