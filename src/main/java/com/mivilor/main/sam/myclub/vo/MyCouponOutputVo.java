/*
 * Serializable page of MyUnusedCouponVo coupons with a total count.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class MyCouponOutputVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MyUnusedCouponVo> couponList;
	/**
	 * The total is separate from the list, so it need not equal couponList.size(), and it is null
	 * until set.
	 */
	private Integer totalNum;

	public List<MyUnusedCouponVo> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<MyUnusedCouponVo> couponList) {
		this.couponList = couponList;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}
}
