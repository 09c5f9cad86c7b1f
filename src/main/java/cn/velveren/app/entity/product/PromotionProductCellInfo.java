/*
 * One product cell within a promotion, carrying a group number and name, an introduction, a
 * recommend type string and a ProductDetailsInfo. Cells appear both in PromotionInfo's flat
 * product list and inside each PromotionProductGroupInfo, so each cell repeats its group number
 * and name.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

public class PromotionProductCellInfo {

    @SerializedName("GroupNo")
    private int mGroupNo;
    @SerializedName("GroupName")
    private String mGroupName;
    @SerializedName("Introduction")
    private String mIntroduction;
    @SerializedName("RecommendType")
    private String mRecommendType;
    /**
     * Unlike the other keys here, this one begins with a lowercase letter; the annotation string,
     * not the field name, decides which JSON property is read.
     */
    @SerializedName("uiProductDetailInfo")
    private ProductDetailsInfo mUIProductDetailInfo;

    public void setGroupNo(int groupNo) {
        mGroupNo = groupNo;
    }

    public int getGroupNo() {
        return mGroupNo;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setRecommendType(String recommendType) {
        mRecommendType = recommendType;
    }

    public String getRecommendType() {
        return mRecommendType;
    }

    public void setUiProductDetailInfo(ProductDetailsInfo uiProductDetailInfo) {
        mUIProductDetailInfo = uiProductDetailInfo;
    }

    public ProductDetailsInfo getUiProductDetailInfo() {
        return mUIProductDetailInfo;
    }

}
