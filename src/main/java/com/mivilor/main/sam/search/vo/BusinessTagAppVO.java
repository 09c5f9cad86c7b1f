package com.mivilor.main.sam.search.vo;

import java.io.Serializable;

public class BusinessTagAppVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagCode;
    private String tagImageUrl;
    private String remarkPmInfo;

    public String getTagCode() {
        return tagCode;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public String getRemarkPmInfo() {
        return remarkPmInfo;
    }
}
