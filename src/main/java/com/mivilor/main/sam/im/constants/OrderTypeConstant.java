/*
 * Two int row types for the order list; any other value matches neither.
 */
package com.mivilor.main.sam.im.constants;

/**
 * 订单列表的行类型：普通订单、手机订单
 */
public class OrderTypeConstant {
	public static final int GENERAL_ORDER = 0;
	public static final int MOBILE_ORDER = 1;
}
