/*
 * Holds the data an app launch needs as one serializable object: a HomeGameVO, a StartupPictureVO
 * and a PopUpsVO sit beside plain strings, a Long and an Integer. Every field has a getter and
 * setter pair that stores or returns the value as given, with no checks or defaults, so anything
 * not set stays null.
 */
package com.mivilor.main.sam.vo;

import java.io.Serializable;

public class AppLaunchData implements Serializable{
	private HomeGameVO homegame;
	//首页游戏数据
	private String plugins;
	private String addressVersion;
	private String h5packages;
	private String ckey;
	private Long stime;
	/**
	 * Boxed Integer, so it can be null when the launch data left it out; unboxing it to compare
	 * with a number would then throw NullPointerException.
	 */
	private Integer isShowMarketPrice;
	
	private StartupPictureVO startupPics;
	
	private String flashBag;
	private String flowRecharge;//流量充值页面的地址
	/**
	 * This field and IntegrationMall start with capitals, so their setters can assign without
	 * this. because the parameter names differ in case.
	 */
	private String VIPCentre;//vip码中心地址
	private String IntegrationMall;//积分商城地址
	
	private PopUpsVO popUpsAd;//弹窗广告信息
	
	private String switches;
	
	/**
	 * Fixed stream id: changing it makes objects serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8418390720298755957L;
	
	
	public HomeGameVO getHomegame() {
		return homegame;
	}
	public void setHomegame(HomeGameVO homegame) {
		this.homegame = homegame;
	}
	public String getPlugins() {
		return plugins;
	}
	public void setPlugins(String plugins) {
		this.plugins = plugins;
	}
	public String getH5packages() {
		return h5packages;
	}
	public void setH5packages(String h5packages) {
		this.h5packages = h5packages;
	}
	public String getCkey() {
		return ckey;
	}
	public void setCkey(String ckey) {
		this.ckey = ckey;
	}
	public Long getStime() {
		return stime;
	}
	public void setStime(Long stime) {
		this.stime = stime;
	}
	public Integer getIsShowMarketPrice() {
		return isShowMarketPrice;
	}
	public void setIsShowMarketPrice(Integer isShowMarketPrice) {
		this.isShowMarketPrice = isShowMarketPrice;
	}
	public StartupPictureVO getStartupPics() {
		return startupPics;
	}
	public void setStartupPics(StartupPictureVO startupPics) {
		this.startupPics = startupPics;
	}
	/**
	 * The flashBag getter and setter are split around the flowRecharge pair; the order of members
	 * has no effect.
	 */
	public String getFlashBag() {
		return flashBag;
	}
	public String getFlowRecharge() {
		return flowRecharge;
	}
	public void setFlowRecharge(String flowRecharge) {
		this.flowRecharge = flowRecharge;
	}
	public void setFlashBag(String flashBag) {
		this.flashBag = flashBag;
	}
	public String getAddressVersion() {
		return addressVersion;
	}
	public void setAddressVersion(String addressVersion) {
		this.addressVersion = addressVersion;
	}
	
	public String getVIPCentre() {
		return VIPCentre;
	}
	public void setVIPCentre(String vIPCentre) {
		VIPCentre = vIPCentre;
	}
	public String getIntegrationMall() {
		return IntegrationMall;
	}
	public void setIntegrationMall(String integrationMall) {
		IntegrationMall = integrationMall;
	}

	public String getSwitches() {
		return switches;
	}
	public void setSwitches(String switches) {
		this.switches = switches;
	}
	
	public PopUpsVO getPopUpsAd() {
		return popUpsAd;
	}
	public void setPopUpsAd(PopUpsVO popUpsAd) {
		this.popUpsAd = popUpsAd;
	}
	
	
}
