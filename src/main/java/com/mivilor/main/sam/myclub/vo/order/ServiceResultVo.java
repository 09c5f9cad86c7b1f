/*
 * Generic over T, so result and resultList share one element type. totalNum is set separately from
 * resultList's size, so the two can differ, and nothing here enforces any relation between the
 * three fields.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;
import java.util.List;

/**
 * 服务返回结果：单个结果或结果列表
 */
public class ServiceResultVo<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private T result;
	private List<T> resultList;
	private Integer totalNum;

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public List<T> getResultList() {
		return resultList;
	}

	public void setResultList(List<T> resultList) {
		this.resultList = resultList;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}
}
