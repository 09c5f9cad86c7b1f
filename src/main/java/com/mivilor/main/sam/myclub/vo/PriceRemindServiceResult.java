/*
 * Bundles one response: a list of PriceRemindVo items, a list of MyRemindCategoryVo categories and
 * a total count. The setters store the list references they are given, so later edits to a list
 * passed in show through the getters.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class PriceRemindServiceResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PriceRemindVo> objlist;
	private List<MyRemindCategoryVo> samMyCategoryOutVoList;
	/**
	 * totalNum is set on its own and is not derived from objlist's size, so the two can differ.
	 */
	private Integer totalNum;

	public List<PriceRemindVo> getObjlist() {
		return objlist;
	}

	public void setObjlist(List<PriceRemindVo> objlist) {
		this.objlist = objlist;
	}

	public List<MyRemindCategoryVo> getSamMyCategoryOutVoList() {
		return samMyCategoryOutVoList;
	}

	public void setSamMyCategoryOutVoList(List<MyRemindCategoryVo> samMyCategoryOutVoList) {
		this.samMyCategoryOutVoList = samMyCategoryOutVoList;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}
}
