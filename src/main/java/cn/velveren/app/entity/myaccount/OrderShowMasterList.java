/*
 * Wraps one page of OrderShowMaster entries read from JSON. It exposes them through HasCollection
 * and the paging data through HasPageInfo.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class OrderShowMasterList implements HasPageInfo, HasCollection<OrderShowMaster> {

    @SerializedName("ShowList")
    private List<OrderShowMaster> ShowList;
    /**
     * The field has the same name as its type. In declarations PageInfo still means the type, but
     * in an expression such as PageInfo.x it means this field, so static members of the type need
     * the qualified name in this class.
     */
    @SerializedName("PageInfo")
    private PageInfo PageInfo;

    /**
     * Returns the stored list, or null when the ShowList key was absent.
     */
    @Override
    public Collection<OrderShowMaster> getList() {
        return ShowList;
    }

    public void setList(List<OrderShowMaster> showList) {
        ShowList = showList;
    }

    @Override
    public PageInfo getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        PageInfo = pageInfo;
    }
}
