package com.mivilor.main.core.vo.push;

/** A push message: its text, the link it opens, the page it belongs to and, for promotions, its name. */
public class PushInformationVO {
    private String taskId;
    private String msgContent;
    private String msgUrl;
    private String pageId;
    private String promotionName;
    /** Seconds until the next poll. */
    private Integer nextTimePull;
    private String sendDate;

    public String getTaskId() {
        return taskId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public Integer getNextTimePull() {
        return nextTimePull;
    }

    public String getSendDate() {
        return sendDate;
    }
}
