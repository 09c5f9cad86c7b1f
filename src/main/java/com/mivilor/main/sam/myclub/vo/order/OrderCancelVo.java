/*
 * Serializable result of one cancel request: a return code and message, the parent and child order
 * ids, and whether the cancel succeeded. The class only stores values through plain getters and
 * setters, with no checks.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;

/**
 * 订单取消Vo
 */
public class OrderCancelVo implements Serializable {


	private static final long serialVersionUID = 7401446327442475561L;
	
	/**
	 * 返回code值
	 */
	private String returnCode;
	/**
	 * 父订单号
	 */
	private Long parentSoId;
	
	/**
	 * 子订单号
	 */
	private Long soId;
	
	/**
	 * 取消是否成功
	 */
	private Boolean isCancelled;
	
	/**
	 * 取消返回信息 
	 */
	private String returnInfo;

	
	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public Long getParentSoId() {
		return parentSoId;
	}

	public void setParentSoId(Long parentSoId) {
		this.parentSoId = parentSoId;
	}

	public Long getSoId() {
		return soId;
	}

	public void setSoId(Long soId) {
		this.soId = soId;
	}

	public Boolean getIsCancelled() {
		return isCancelled;
	}

	public void setIsCancelled(Boolean isCancelled) {
		this.isCancelled = isCancelled;
	}

	public String getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(String returnInfo) {
		this.returnInfo = returnInfo;
	} 
	
}
