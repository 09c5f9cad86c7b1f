package com.mivilor.main.core.vo.home;

import java.io.Serializable;
import java.util.List;

/** One card of the home page: its type (1 gallery, 2 modules, 3 channel ad, 4 product list, 5 announcements, 6 cart products), title and entries. */
public class ContainerVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private List<CloudSourceVO> ads;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CloudSourceVO> getAds() {
        return ads;
    }

    public void setAds(List<CloudSourceVO> ads) {
        this.ads = ads;
    }

}
