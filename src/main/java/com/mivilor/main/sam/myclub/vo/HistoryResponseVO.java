/*
 * Serializable record of one history entry: a csr id, name, type and logo URL, a site number, a
 * merchant id, a count, an online flag, a position id and a start time.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class HistoryResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String csrId;
	private String csrName;
	/**
	 * The int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
	 */
	private int csrType;
	private String logoURL;
	private int mcSite;
	/**
	 * The merchant id is held as a String here.
	 */
	private String merchantId;
	private int num;
	/**
	 * A boxed Boolean, so it can be null as a third state beside true and false.
	 */
	private Boolean online;
	private int positionId;
	/**
	 * The start time is kept as a raw string and is never parsed here.
	 */
	private String startTime;

	public String getCsrId() {
		return csrId;
	}

	public void setCsrId(String csrId) {
		this.csrId = csrId;
	}

	public String getCsrName() {
		return csrName;
	}

	public void setCsrName(String csrName) {
		this.csrName = csrName;
	}

	public int getCsrType() {
		return csrType;
	}

	public void setCsrType(int csrType) {
		this.csrType = csrType;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public int getMcSite() {
		return mcSite;
	}

	public void setMcSite(int mcSite) {
		this.mcSite = mcSite;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public Boolean getOnline() {
		return online;
	}

	public void setOnline(Boolean online) {
		this.online = online;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
