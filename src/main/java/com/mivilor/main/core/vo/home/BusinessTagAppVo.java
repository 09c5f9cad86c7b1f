/*
 * Carries one business tag of a product, a code, an image URL and a remark text, as plain
 * serializable fields with getters and setters.
 */
package com.mivilor.main.core.vo.home;

import java.io.Serializable;

/** A product's business tag (e.g. a purchase limit): its code, picture and remark. */
public class BusinessTagAppVo implements Serializable {
    /**
     * Fixed at 1, so stored copies still deserialize after field changes that keep the serialized
     * form compatible.
     */
    private static final long serialVersionUID = 1L;

    private String tagCode;
    private String tagImageUrl;
    private String remarkPmInfo;

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public String getRemarkPmInfo() {
        return remarkPmInfo;
    }

    public void setRemarkPmInfo(String remarkPmInfo) {
        this.remarkPmInfo = remarkPmInfo;
    }

}
