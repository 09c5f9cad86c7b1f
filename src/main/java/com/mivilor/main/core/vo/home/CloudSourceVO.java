/*
 * Holds one entry of a home card as plain serializable fields: a name, a banner picture, a web
 * link and an in-app link, display text, a keyword, a reserved string, the tc and tc_e values and
 * a nested product. It only carries data; no accessor reads or changes any field but its own, and
 * any field that was never set stays null.
 */
package com.mivilor.main.core.vo.home;

import com.mivilor.main.core.vo.product.ProductVO;
import java.io.Serializable;

/** One entry of a home card: picture, text, links and the product it shows. */
public class CloudSourceVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String bannerPicture;
    /**
     * Kept apart from appLinkUrl; both hold whatever URL they were given, unchecked.
     */
    private String linkUrl;
    private String appLinkUrl;
    private String displayContent;
    private String keyword;
    private String reserved;
    private String tc;
    private String tc_e;
    /**
     * A nested ProductVO, which is itself Serializable, so serializing an entry also serializes
     * its product; null when the entry has none.
     */
    private ProductVO product;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBannerPicture() {
        return bannerPicture;
    }

    public void setBannerPicture(String bannerPicture) {
        this.bannerPicture = bannerPicture;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    public void setAppLinkUrl(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getTc_e() {
        return tc_e;
    }

    public void setTc_e(String tc_e) {
        this.tc_e = tc_e;
    }

    public ProductVO getProduct() {
        return product;
    }

    public void setProduct(ProductVO product) {
        this.product = product;
    }

}
