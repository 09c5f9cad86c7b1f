/*
 * Serializable list payload holding a count and a list of UITSinaInfo items, exposed both as
 * public fields and through accessors whose names keep the m prefix.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UINewSinaBlogList implements Serializable {

    private static final long serialVersionUID = -4768096775899270799L;
    
    /**
     * Nothing here ties the count to the list's size, so the two can differ.
     */
    @SerializedName("Count")
    public int mCount;
    @SerializedName("Items")
    public List<UITSinaInfo> mItems;
    
    public int getmCount() {
        return mCount;
    }
    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
    public List<UITSinaInfo> getmItems() {
        return mItems;
    }
    public void setmItems(List<UITSinaInfo> mItems) {
        this.mItems = mItems;
    }
}
