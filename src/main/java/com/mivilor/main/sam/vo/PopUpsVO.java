/*
 * A serializable bean for the popup ad: an end Date, two URL strings, integer x and y values and
 * an integer hidden flag, each with a plain getter and setter that store or return the value
 * unchanged.
 */
package com.mivilor.main.sam.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 弹窗广告信息
 */
public class PopUpsVO implements Serializable{
	
	/**
	 * Changing this id stops objects serialized under it from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * getEndTime returns this same Date object, so calling setTime on the result also changes the
	 * value held here.
	 */
	private Date endTime;
	
	private String cmsUrl;
	private String picUrl;
	private Integer xaxis;
	private Integer yaxis;
	private Integer isHidden;
	
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public String getCmsUrl() {
		return cmsUrl;
	}
	public void setCmsUrl(String cmsUrl) {
		this.cmsUrl = cmsUrl;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public Integer getXaxis() {
		return xaxis;
	}
	public void setXaxis(Integer xaxis) {
		this.xaxis = xaxis;
	}
	public Integer getYaxis() {
		return yaxis;
	}
	public void setYaxis(Integer yaxis) {
		this.yaxis = yaxis;
	}
	public Integer getIsHidden() {
		return isHidden;
	}
	public void setIsHidden(Integer isHidden) {
		this.isHidden = isHidden;
	}
	
}
