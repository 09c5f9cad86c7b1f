/*
 * Wraps one page of UITSinaSingleCommentInfo items together with its PageInfo. Code written
 * against HasCollection and HasPageInfo can therefore walk and page it without knowing the
 * concrete type.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class UITSinaCommentInfo implements HasCollection<UITSinaSingleCommentInfo>, HasPageInfo {
    @SerializedName("Comments")
    private List<UITSinaSingleCommentInfo> mComments;
    @SerializedName("PageInfo")
    private PageInfo pageInfo;

    public List<UITSinaSingleCommentInfo> getmComments() {
        return this.mComments;
    }

    public void setmComments(List<UITSinaSingleCommentInfo> mComments) {
        this.mComments = mComments;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * getList and getmComments return the same list reference, so edits through either are seen by
     * both. Both return null until Comments is set.
     */
    public Collection<UITSinaSingleCommentInfo> getList() {
        return this.mComments;
    }
}
