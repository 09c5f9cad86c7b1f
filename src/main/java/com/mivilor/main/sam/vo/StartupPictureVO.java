package com.mivilor.main.sam.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** The pictures that the start screen shows, how long, when, and the page that a tap opens. */
public class StartupPictureVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> picUrls;
    private int waitTime;
    private boolean showOnce;
    private String cmsUrl;
    private Date startDate;
    private Date endDate;

    public List<String> getPicUrls() {
        return picUrls;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public boolean isShowOnce() {
        return showOnce;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
