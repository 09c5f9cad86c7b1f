/*
 * Coupon status filters, each a Chinese label plus a numeric code; get maps a code back to its
 * constant.
 */
package com.mivilor.main.sam.myclub.bean;

/**
 * 营销接口优惠券查询类型
 */
public enum CouponQueryType {

	UNUSED("未使用", 0), USED("已使用", 1), CANCEL("已作废", 2), EXPIRED("已过期", -1);

	private final String key;
	private final int value;

	public String getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}

	private CouponQueryType(String key, int value) {
		this.key = key;
		this.value = value;
	}
	
	/**
	 * Scans values() in order; get(-1) returns EXPIRED, and any code that is not listed, such as
	 * 3, returns null.
	 */
	public static CouponQueryType get(int value){
		for(CouponQueryType cqt : values()){
			if(cqt.getValue()==value){
				return cqt;
			}
		}
		return null;
	}
}
