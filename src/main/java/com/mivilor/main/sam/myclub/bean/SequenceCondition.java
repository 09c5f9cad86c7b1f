/*
 * Coupon sort orders, each a Chinese label plus a code from 1 to 6; odd codes sort ascending and
 * even codes descending, paired for begin, issue and expiry time.
 */
package com.mivilor.main.sam.myclub.bean;

/**
 * 营销接口查询优惠券排序条件
 */
public enum SequenceCondition {

	BEGIN_TIME_ASC("开始时间升序", 1), BEGIN_TIME_DESC("开始时间降序", 2), CREAT_TIME_ASC(
			"发放时间升序", 3), CREAT_TIME_DESC("发放时间降序", 4), EXPIRED_TIME_ASC("过期时间升序",
			5), EXPIRED_TIME_DESC("过期时间降序", 6);

	private final String key;
	private final int value;

	public String getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}

	private SequenceCondition(String key, int value) {
		this.key = key;
		this.value = value;
	}
}
