/*
 * Holds checkout string keys, numeric tags and request codes as constants, plus getSessionId,
 * which reads the session from Settings on each call. The PAY_CHECKOUT_* values from 1000 upward
 * are all derived from one base, while the 2000-range codes are written out. The two ranges do not
 * overlap. Some names also appear in ApiConst with different values.
 */
package com.mivilor.main.sam.pay.api;

import com.mivilor.main.core.datastorage.bean.Settings;

/**
 * 常量
 */
public class Constants {

	/**
	 * Read when each request is made, so a session value that rolls over later is sent too. The
	 * map-based requests in ApiUtil send this value.
	 */
	public static String getSessionId() {
		return Settings.getSessionValue();
	}

	/**
	 * Each upper-case key from here through KEY_WHAT_DATES_SELECTED holds its own name as text,
	 * and GENERATE_ORDER below does the same.
	 */
	public static final String CONFIRMING_RECEIVER = "CONFIRMING_RECEIVER";

	public static final String CONFIRMING_RECEIVER_COMMUNITY_RAY_BUY = "CONFIRMING_RECEIVER_COMMUNITY_RAY_BUY";
	public static final String CONFIRMING_RECEIVER_VDIAN = "CONFIRMING_RECEIVER_VDIAN";

	public static final String CONFIRMING_PAYMENT = "CONFIRMING_PAYMENT";

	public static final String CONFIRMING_PAYMENT_SIMPLE = "CONFIRMING_PAYMENT_SIMPLE";

	public static final String CONFIRMING_INVOICE = "CONFIRMING_INVOICE";

	public static final String CONFIRMING_DELIVERY = "CONFIRMING_DELIVERY";

	public static final String SUBBMITING_ORDER = "SUBBMITING_ORDER";

	public static final String PAY_SELFFETCH_SAVE_NEWUSER = "PAY_SELFFETCH_SAVE_NEWUSER";

	public static final String KEY_WHAT_DATES_SUPPORT = "KEY_WHAT_DATES_SUPPORT";

	public static final String KEY_WHAT_DATES_SELECTED = "KEY_WHAT_DATES_SELECTED";

	/**
	 * From here to EDIT_INVOICE the values are lower camel case, so they differ from the names.
	 */
	public static final String PRODUCT_LIST = "productList";

	public static final String EDIT_RECEIVER = "editReceiver";

	public static final String NEW_RECEIVER = "newReceiver";

	/**
	 * Not the same value as ApiConst.SAVE_RECEIVER, which is a request path, and the same holds
	 * for SAVE_DELIVERY below. Check which class a reference resolves to before using either.
	 */
	public static final String SAVE_RECEIVER = "saveReceiver";

	public static final String SAVE_SELF_FETCH = "saveSelfFetch";

	public static final String SAVE_DELIVERY = "saveDelivery";

	public static final String EDIT_INVOICE = "editInvoice";

	public static final String GENERATE_ORDER = "GENERATE_ORDER";

	/**
	 * Base for the tags that follow, each of which adds its own offset: PAY_CHECKOUT_SHOW_ORDER is
	 * 1001 and PAY_CHECKOUT_SITE_CAN_COVER is 1016. The offsets run from 1 to 16 without gaps or
	 * repeats, and changing this base moves all of them.
	 */
	public static final int PAY_CHECKOUT_CREATE_ORDER = 1000;
	public static final int PAY_CHECKOUT_SHOW_ORDER = PAY_CHECKOUT_CREATE_ORDER + 1;
	public static final int PAY_CHECKOUT_SAVE_RECEIVER = PAY_CHECKOUT_CREATE_ORDER + 2;
	public static final int PAY_CHECKOUT_SAVE_DELIVERY = PAY_CHECKOUT_CREATE_ORDER + 3;
	public static final int PAY_CHECKOUT_SAVE_PAYMENT = PAY_CHECKOUT_CREATE_ORDER + 4;
	public static final int PAY_CHECKOUT_SAVE_REMARK = PAY_CHECKOUT_CREATE_ORDER + 5;
	public static final int PAY_CHECKOUT_SAVE_INVOICE = PAY_CHECKOUT_CREATE_ORDER + 6;
	public static final int PAY_CHECKOUT_SUBMIT_ORDER = PAY_CHECKOUT_CREATE_ORDER + 7;
	public static final int PAY_CHECKOUT_EDIT_RECEIVER = PAY_CHECKOUT_CREATE_ORDER + 8;
	//保存自提
	public static final int PAY_CHECKOUT_SAVE_SELF_FETCH = PAY_CHECKOUT_CREATE_ORDER + 9;

	//保存优惠券
	public static final int PAY_CHECKOUT_SAVE_COUPON = PAY_CHECKOUT_CREATE_ORDER + 10;
	
	//获取支付方式列表
	public static final int PAY_CHECKOUT_LOAD_PAYMENT_LIST = PAY_CHECKOUT_CREATE_ORDER + 11;
	
	/**
	 * Offset 12, value 1012.
	 */
	public static final int PAY_CHECKOUT_SAVE_DEFAULT_GATEWAY = PAY_CHECKOUT_CREATE_ORDER + 12;

	public static final int PAY_CHECKOUT_SAVE_RECEIVER_BACK = PAY_CHECKOUT_CREATE_ORDER + 13;
	public static final int PAY_CHECKOUT_SAVE_SELF_FECH_NAMEYADRESS = PAY_CHECKOUT_CREATE_ORDER + 14;
	public static final int PAY_CHECKOUT_DEL_RECIVER = PAY_CHECKOUT_CREATE_ORDER + 15;
	public static final int PAY_CHECKOUT_SITE_CAN_COVER = PAY_CHECKOUT_CREATE_ORDER + 16;

	/**
	 * These codes are written out rather than derived. All thirteen are distinct, cover 2001 to
	 * 2013 and stay outside the 1000 to 1016 range above.
	 */
	public static final int PAY_CHECKOUT_ADD_ADDRESS_REQUEST_CODE = 2001;
	public static final int PAY_CHECKOUT_EDIT_ADDRESS_REQUEST_CODE = 2002;
	/**
	 * 2011 sits out of order here. Every code from 2001 to 2013 is taken, so the next free one is
	 * 2014.
	 */
	public static final int PAY_CHECKOUT_ADD_ADDRESS_IN_LIST_REQEUST_CODE = 2011;
	public static final int PAY_CHECKOUT_CHOOSE_RECEIVER = 2003;
	public static final int PAY_CHECKOUT_EDIT_INVOICE_REQUEST_CODE = 2004;
	public static final int PAY_CHECKOUT_CHOOSE_SAM_TIME_REQUEST_CODE = 2005;
	public static final int PAY_CHECKOUT_CHOOSE_SELF_FETCH_REQUEST_CODE = 2006;
	public static final int PAY_CHECKOUT_CHOOSE_PAYMENT_REQUEST_CODE = 2007;
	public static final int PAY_CHECKOUT_EDIT_REMARK_REQUEST_CODE = 2008;
	//省份城市选择跳转
	public static final int PAY_CHECKOUT_CHOOSE_PROVICE_CITY_REQUEST_CODE = 2009;
	//自提点开门时间跳转
	public static final int PAY_CHECKOUT_SELF_FETCH_CHOOSE_TIME_REQUEST_CODE = 2010;
	//优惠券跳转
	public static final int PAY_CHECKOUT_USE_PAYMENT_COUPON_REQUEST_CODE = 2012;
	//跳转配送日期
	public static final int PAY_CHECKOUT_SELF_DATE_PICK_REQUEST_CODE =2013;

	//微信支付
	public static final String GATEWAY_CODE_WECHAT = "wechat";
}
