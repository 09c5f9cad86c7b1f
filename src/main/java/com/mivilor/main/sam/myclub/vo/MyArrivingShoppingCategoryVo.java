package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class MyArrivingShoppingCategoryVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer categoryNum;
	private Long topCategoryId;
	private String topCategoryName;

	public Integer getCategoryNum() {
		return categoryNum;
	}

	public void setCategoryNum(Integer categoryNum) {
		this.categoryNum = categoryNum;
	}

	public Long getTopCategoryId() {
		return topCategoryId;
	}

	public void setTopCategoryId(Long topCategoryId) {
		this.topCategoryId = topCategoryId;
	}

	public String getTopCategoryName() {
		return topCategoryName;
	}

	public void setTopCategoryName(String topCategoryName) {
		this.topCategoryName = topCategoryName;
	}
}
