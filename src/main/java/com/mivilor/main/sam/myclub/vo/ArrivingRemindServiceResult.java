/*
 * Serializable result that carries a list of MyArrivingShoppingListVo items, a list of
 * MyArrivingShoppingCategoryVo categories and a total count, all set and read as they are.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class ArrivingRemindServiceResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both lists are stored and returned by reference and are null until set.
	 */
	private List<MyArrivingShoppingListVo> objlist;
	private List<MyArrivingShoppingCategoryVo> samMyCategoryOutVoList;
	/**
	 * Boxed, so it stays null when absent instead of 0. It is kept apart from objlist, so it need
	 * not equal the list size.
	 */
	private Integer totalNum;

	public List<MyArrivingShoppingListVo> getObjlist() {
		return objlist;
	}

	public void setObjlist(List<MyArrivingShoppingListVo> objlist) {
		this.objlist = objlist;
	}

	public List<MyArrivingShoppingCategoryVo> getSamMyCategoryOutVoList() {
		return samMyCategoryOutVoList;
	}

	public void setSamMyCategoryOutVoList(List<MyArrivingShoppingCategoryVo> samMyCategoryOutVoList) {
		this.samMyCategoryOutVoList = samMyCategoryOutVoList;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}
}
