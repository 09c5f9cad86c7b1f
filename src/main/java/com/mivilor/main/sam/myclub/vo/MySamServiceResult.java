/*
 * Wraps one call's outcome: a ServiceResult status, a message, and a payload whose type R is
 * chosen by the caller.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

/**
 * 封装samService接口调用结果
 */
public class MySamServiceResult<R> implements Serializable{
    private static final long serialVersionUID = 3037255277491164239L;
    private ServiceResult serviceResult;
    /**
     * Typed by R, so getResult returns the payload to the caller without a cast.
     */
    private R result;
    private String serviceResultMsg;
    
    
	public ServiceResult getServiceResult() {
		return serviceResult;
	}
	public void setServiceResult(ServiceResult serviceResult) {
		this.serviceResult = serviceResult;
	}
	public String getServiceResultMsg() {
		return serviceResultMsg;
	}
	public void setServiceResultMsg(String serviceResultMsg) {
		this.serviceResultMsg = serviceResultMsg;
	}
	public R getResult() {
		return result;
	}
   
    
    
}
