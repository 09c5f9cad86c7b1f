/*
 * Pairs one OrderInfoVO with an int dataType; IMRecentlyBrowseVO has the same shape around
 * RecentlyProductVO.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class IMOrderInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderInfoVO data;
	/**
	 * A primitive, so it reads 0 until set.
	 */
	private int dataType;

	public OrderInfoVO getData() {
		return data;
	}

	public void setData(OrderInfoVO data) {
		this.data = data;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
