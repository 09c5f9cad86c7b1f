/*
 * Data holder for a single product review as it arrives in JSON: each private field is bound to
 * the key in its SerializedName annotation, and every accessor just reads or replaces that field
 * with no checks or conversion. Nested data comes in through two fields, a ProductInfo object and
 * a list of image strings, and both are kept by reference.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class ProductReviewItemInfo {

    @SerializedName("AvtarImage")
    private String mAvtarImage;
    /**
     * Stored as an int, so a missing value leaves it at 0 instead of marking it as absent.
     */
    @SerializedName("ReviewEggCount")
    private int mReviewEggCount;
    @SerializedName("Title")
    private String mTitle;
    /**
     * Float rating; like the count above, an unset value reads back as 0.0, which cannot be told
     * apart from a real zero score.
     */
    @SerializedName("Score")
    private float mScore;
    @SerializedName("CustomerName")
    private String mCustomerName;
    /**
     * Kept as the raw string from the payload; nothing here parses it into a date, so any
     * formatting or comparison is up to the caller.
     */
    @SerializedName("CreateTime")
    private String mCreateTime;
    @SerializedName("RegionName")
    private String mRegionName;
    @SerializedName("Prons")
    private String mProns;
    @SerializedName("Cons")
    private String mCons;
    @SerializedName("Service")
    private String mService;
    @SerializedName("CustomerRank")
    private String mCustomerRank;
    /**
     * Bound to the key ProductBaseInfo, while ProductSpecificationsInfo binds the same ProductInfo
     * type under ProductBasicInfo, so the two keys are not interchangeable.
     */
    @SerializedName("ProductBaseInfo")
    private ProductInfo mProductBaseInfo;
    @SerializedName("UIImageList")
    private List<String> mUIImageList;

    public String getAvtarImage() {
        return mAvtarImage;
    }

    public void setAvtarImage(String avtarImage) {
        this.mAvtarImage = avtarImage;
    }

    public int getReviewEggCount() {
        return mReviewEggCount;
    }

    public void setReviewEggCount(int reviewEggCount) {
        this.mReviewEggCount = reviewEggCount;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float socre) {
        this.mScore = socre;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String customerName) {
        this.mCustomerName = customerName;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String regionName) {
        this.mRegionName = regionName;
    }

    public String getProns() {
        return mProns;
    }

    public void setProns(String prons) {
        this.mProns = prons;
    }

    public String getCons() {
        return mCons;
    }

    public void setCons(String cons) {
        this.mCons = cons;
    }

    public String getService() {
        return mService;
    }

    public void setService(String service) {
        this.mService = service;
    }

    public String getCustomerRank() {
        return mCustomerRank;
    }

    public void setCustomerRank(String customerRank) {
        this.mCustomerRank = customerRank;
    }

    public ProductInfo getProductBaseInfo() {
        return mProductBaseInfo;
    }

    public void setProductBaseInfo(ProductInfo productBaseInfo) {
        this.mProductBaseInfo = productBaseInfo;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it stays null
     * until set.
     */
    public List<String> getUIImageList() {
        return mUIImageList;
    }

    public void setUIImageList(List<String> uIImageList) {
        this.mUIImageList = uIImageList;
    }

}
