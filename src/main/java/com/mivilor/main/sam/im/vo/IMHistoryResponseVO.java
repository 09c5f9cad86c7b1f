/*
 * Serializable record for one entry in a chat history list. It holds the merchant and agent ids,
 * the agent name, a position id, mcSite, the start time, a logo URL, an online flag and num. It
 * has only plain getters and setters, with no validation or derived values.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class IMHistoryResponseVO implements Serializable {
	/**
	 * Fixed id that serialized instances must match to be read back.
	 */
	private static final long serialVersionUID = 2188958813913185940L;
	/**
	 * A String here, while ChatMsgVO stores merchantId as a Long, so moving values between them
	 * needs a conversion.
	 */
	private String merchantId;
    private String csrId;
    private String csrName;
    private int positionId;
    private int mcSite;
    /**
     * Kept as the text it was set with; nothing here parses it as a time.
     */
    private String startTime;
    private String logoURL;
    private boolean online;
    /**
     * A plain int with no range check that defaults to 0.
     */
    private int num;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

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

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getMcSite() {
        return mcSite;
    }

    public void setMcSite(int mcSite) {
        this.mcSite = mcSite;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    /**
     * The boolean is read through getOnline, not isOnline, and reads false until set.
     */
    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
    
    public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
