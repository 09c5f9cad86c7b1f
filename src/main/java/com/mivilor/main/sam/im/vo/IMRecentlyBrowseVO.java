/*
 * Pairs one RecentlyProductVO with an int dataType, the same shape IMOrderInfoVO uses.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class IMRecentlyBrowseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setData is called; getData hands back that same object.
	 */
	private RecentlyProductVO data;
	private int dataType;

	public RecentlyProductVO getData() {
		return data;
	}

	public void setData(RecentlyProductVO data) {
		this.data = data;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
