/*
 * Wraps one page of point-consumption detail items together with its PageInfo, read from the JSON
 * keys ItemList and PageInfo. It implements HasCollection and HasPageInfo so that code written
 * against those interfaces can reach both parts.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class PointConsumDetailInfos implements HasCollection<PointConsumDetailInfo>, HasPageInfo {
    @SerializedName("ItemList")
    private List<PointConsumDetailInfo> itemList;
    @SerializedName("PageInfo")
    private PageInfo                    pageInfo;

    public List<PointConsumDetailInfo> getItemList() {
        return itemList;
    }

    /**
     * Despite its name, this sets the ItemList field, which is the same list that getItemList and
     * getList return.
     */
    public void setPointList(List<PointConsumDetailInfo> itemList) {
        this.itemList = itemList;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Returns the same list as getItemList, typed as a Collection for HasCollection; it is null
     * until set.
     */
    @Override
    public Collection<PointConsumDetailInfo> getList() {
        return itemList;
    }



}
