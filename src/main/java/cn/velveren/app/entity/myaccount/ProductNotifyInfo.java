/*
 * Wraps one page of product notification items with its PageInfo, read from the JSON keys
 * UIProductNotifyInfoList and PageInfo. It implements HasCollection and HasPageInfo so that code
 * using those interfaces can reach both parts, and getNotifyInfoList and getList return the same
 * list.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class ProductNotifyInfo implements HasCollection<ProductNotifyItemInfo>, HasPageInfo {
    /**
     * The JSON key differs from the field name and from the accessor names, so renaming the field
     * does not change what is read.
     */
    @SerializedName("UIProductNotifyInfoList")
    private List<ProductNotifyItemInfo> ProductNotifyList;
    @SerializedName("PageInfo")
    private PageInfo                    pageInfo;

    public List<ProductNotifyItemInfo> getNotifyInfoList() {
        return ProductNotifyList;
    }

    public void setNotifyInfoList(List<ProductNotifyItemInfo> productNotifyList) {
        ProductNotifyList = productNotifyList;
    }
    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    /**
     * Returns the same list as getNotifyInfoList, seen as a Collection; it is null until set.
     */
    @Override
    public Collection<ProductNotifyItemInfo> getList() {
        return ProductNotifyList;
    }

}
