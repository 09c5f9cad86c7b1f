/*
 * One named group of specifications: a group name plus a list of ProductSpecificationItemInfo
 * entries, itself an element of the list held by ProductSpecificationsInfo.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class ProductSpecificationInfo {

    @SerializedName("GroupName")
    private String mGroupName;
    @SerializedName("SpecificationList")
    private List<ProductSpecificationItemInfo> mSpecificationList;

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    /**
     * Returns the stored list reference, which is null until set.
     */
    public List<ProductSpecificationItemInfo> getSpecificationList() {
        return mSpecificationList;
    }

    public void setSpecificationList(List<ProductSpecificationItemInfo> specificationList) {
        this.mSpecificationList = specificationList;
    }

}
