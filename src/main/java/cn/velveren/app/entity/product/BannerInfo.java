/*
 * Describes one banner as mapped from JSON keys such as BannerType, BannerLink and PromotionSysno,
 * and is Serializable so it can be passed as a whole. Almost every method reads or writes one
 * field unchanged. The one derived value comes from getOmnitureIcid, which reads the icid query
 * parameter out of the banner link, and only does so when the banner carries a positive promotion
 * number.
 */
package cn.velveren.app.entity.product;

import android.net.Uri;

import cn.velveren.app.util.StringUtil;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    /**
     * Single-letter codes that mBannerType is expected to hold; nothing in this class compares
     * mBannerType with them, so callers decide how each type is shown.
     */
    public static final String BANNER_TYPE_HTML = "H";
    public static final String BANNER_TYPE_IMAGE = "I";
    public static final String BANNER_TYPE_TEXT = "T";
    public static final String BANNER_TYPE_VIDEO = "V";
    public static final String BANNER_TYPE_FLASH = "F";

    /**
     * Fixed version id; changing it stops earlier serialized BannerInfo data from being read back.
     */
    private static final long serialVersionUID = -6369159635801858864L;
    /**
     * Each field below is filled from the JSON key in its annotation; a field that is never set
     * keeps the Java default, 0 for an int and null for a String.
     */
    @SerializedName("SysNo")
    private int mSysNo;
    @SerializedName("BannerLink")
    private String mBannerLink;
    @SerializedName("BannerResourceUrl")
    private String mBannerResourceUrl;
    @SerializedName("BannerText")
    private String mBannerText;
    @SerializedName("BannerTitle")
    private String mBannerTitle;
    /**
     * Holds one of the BANNER_TYPE_* codes as sent in the response; no validation is done here.
     */
    @SerializedName("BannerType")
    private String mBannerType;

    @SerializedName("BannerHeight")
    private int mBannerHeight;
    @SerializedName("BannerWidth")
    private int mBannerWidth;
    @SerializedName("BannerPosition")
    private int mBannerPosition;
    @SerializedName("PageType")
    private int mPageType;
    @SerializedName("PageID")
    private int mPageID;

    /**
     * getOmnitureIcid only looks at the link when this number is above 0, so 0 or a negative value
     * turns the icid lookup off.
     */
    @SerializedName("PromotionSysno")
    private int mPromotionSysno;
    /**
     * These fields drop the m prefix used above; their accessors below still just read and write
     * them.
     */
    @SerializedName("ProductID")
    private String ProductID;
    @SerializedName("GroupBuySysNo")
    private int GroupBuySysNo;
    @SerializedName("Keywords")
    private String Keywords;
    /**
     * Both dates are kept as raw strings from the response; nothing here parses or compares them,
     * so any format or range check is left to the caller.
     */
    @SerializedName("BeginDate")
    private String BeginDate;
    @SerializedName("EndDate")
    private String EndDate;

    /**
     * @return the SysNo
     */
    public int getSysNo() {
        return mSysNo;
    }

    /**
     * @param sysNo the SysNo to set
     */
    public void setSysNo(int sysNo) {
        mSysNo = sysNo;
    }

    /**
     * @return the BannerLink
     */
    public String getBannerLink() {
        return mBannerLink;
    }

    /**
     * @param bannerLink the BannerLink to set
     */
    public void setBannerLink(String bannerLink) {
        mBannerLink = bannerLink;
    }

    /**
     * @return the BannerResourceUrl
     */
    public String getBannerResourceUrl() {
        return mBannerResourceUrl;
    }

    /**
     * @param bannerResourceUrl the BannerResourceUrl to set
     */
    public void setBannerResourceUrl(String bannerResourceUrl) {
        mBannerResourceUrl = bannerResourceUrl;
    }

    /**
     * @return the BannerText
     */
    public String getBannerText() {
        return mBannerText;
    }

    /**
     * @param bannerText the BannerText to set
     */
    public void setBannerText(String bannerText) {
        mBannerText = bannerText;
    }

    /**
     * @return the BannerTitle
     */
    public String getBannerTitle() {
        return mBannerTitle;
    }

    /**
     * @param bannerTitle the BannerTitle to set
     */
    public void setBannerTitle(String bannerTitle) {
        mBannerTitle = bannerTitle;
    }

    /**
     * @return the BannerType
     */
    public String getBannerType() {
        return mBannerType;
    }

    /**
     * @param bannerType the BannerType to set
     */
    public void setBannerType(String bannerType) {
        mBannerType = bannerType;
    }

    /**
     * @return the BannerHeight
     */
    public int getBannerHeight() {
        return mBannerHeight;
    }

    /**
     * @param bannerHeight the BannerHeight to set
     */
    public void setBannerHeight(int bannerHeight) {
        mBannerHeight = bannerHeight;
    }

    /**
     * @return the BannerWidth
     */
    public int getBannerWidth() {
        return mBannerWidth;
    }

    /**
     * @param bannerWidth the BannerWidth to set
     */
    public void setBannerWidth(int bannerWidth) {
        mBannerWidth = bannerWidth;
    }

    /**
     * @return the BannerPosition
     */
    public int getBannerPosition() {
        return mBannerPosition;
    }

    /**
     * @param bannerPosition the BannerPosition to set
     */
    public void setBannerPosition(int bannerPosition) {
        mBannerPosition = bannerPosition;
    }

    /**
     * @return the PageType
     */
    public int getPageType() {
        return mPageType;
    }

    /**
     * @param pageType the PageType to set
     */
    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    /**
     * @return the PageID
     */
    public int getPageID() {
        return mPageID;
    }

    /**
     * @param pageID the PageID to set
     */
    public void setPageID(int pageID) {
        mPageID = pageID;
    }

    /**
     * @return the PromotionSysno
     */
    public int getPromotionSysno() {
        return mPromotionSysno;
    }

    /**
     * @param promotionSysno the PromotionSysno to set
     */
    public void setPromotionSysno(int promotionSysno) {
        mPromotionSysno = promotionSysno;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public int getGroupBuySysNo() {
        return GroupBuySysNo;
    }

    public void setGroupBuySysNo(int groupBuySysNo) {
        GroupBuySysNo = groupBuySysNo;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Returns the icid query parameter of mBannerLink, or an empty string when the promotion
     * number is not positive or the link is empty. For example, a link ending in ?icid=abc with
     * mPromotionSysno 5 yields abc, while the same link with mPromotionSysno 0 yields an empty
     * string.
     */
    public String getOmnitureIcid() {
        // Starts as empty rather than null, so both skip cases return an empty string.
        String ret = "";
        if (mPromotionSysno > 0 && !StringUtil.isEmpty(mBannerLink)) {
            Uri uri = Uri.parse(mBannerLink);
            // Android's Uri.getQueryParameter returns null when the link has no icid parameter, so
            // callers can get null as well as an empty string. It throws
            // UnsupportedOperationException for an opaque link such as one with no slashes after
            // the scheme.
            ret = uri.getQueryParameter("icid");
        }
        return ret;
    }

}
