/*
 * A numbered, named group of promotion cells, used as the element type of PromotionInfo's
 * SaleProductList.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class PromotionProductGroupInfo {

    /**
     * Each contained cell also carries a group number, and nothing here checks that the two agree.
     */
    @SerializedName("GroupNo")
    private int mGroupNo;
    @SerializedName("GroupName")
    private String mGroupName;
    @SerializedName("GroupProductList")
    private List<PromotionProductCellInfo> mGroupProductList;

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

    /**
     * Stores the caller's list reference without copying it, so later edits to that list show
     * through getGroupProductList.
     */
    public void setGroupProductList(List<PromotionProductCellInfo> groupProductList) {
        mGroupProductList = groupProductList;
    }

    public List<PromotionProductCellInfo> getGroupProductList() {
        return mGroupProductList;
    }
}
