/*
 * Holds one barcode search result: a resultType code, whose values are listed below, and the
 * SearchProductVO list found. Both start as null, and setProductList keeps the caller's list
 * rather than a copy.
 */
package com.mivilor.main.sam.scan.vo;

import java.io.Serializable;
import java.util.List;

public class SearchBarcodeProductVO implements Serializable {


	private static final long serialVersionUID = -6946595685000047051L;
	
	// 1正常
	// 2匹配到原标品
	// 3匹配到品类
	// 4精确匹配，但没有搜索到商品
	 private Integer resultType;
	/**
	 * 搜索返回的商品列表
	 */
	private List<SearchProductVO> productList;
	
	public void setResultType(Integer resultType){
		this.resultType=resultType;
	}
	public Integer getResultType() {
		return resultType;
	}
	
	public void setProductList(List<SearchProductVO> productList){
		this.productList=productList;
	}
	public List<SearchProductVO> getProductList() {
		return productList;
	}	
}
