package cn.velveren.app.entity.product;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

/**
 * It's packaging information for search, include product list, filters etc.
 */
public class BrowseResultInfo implements HasPageInfo, HasCollection<ProductDetailsInfo> {

    @SerializedName("PageInfo")
    private PageInfo mPageInfo;

    /**
     * Held apart from the product list. getList() does not include these items.
     */
    @SerializedName("NoResultItemList")
    private List<ProductDetailsInfo> mNoResultItems;

    @SerializedName("ProductListItems")
    private List<ProductDetailsInfo> mProductListItems;
    
    @SerializedName("Filters")
    private List<ProductFilter> mFilters;

    /**
     * @return The product list.
     */
    public List<ProductDetailsInfo> getProductListItems() {
        return mProductListItems;
    }

    /**
     * @param productListItems The product list.
     */
    public void setProductListItems(List<ProductDetailsInfo> productListItems) {
        // getList() returns this same list, so setting it here also changes what getList() yields.
        this.mProductListItems = productListItems;
    }

    /**
     * @return The page information, include the information for page, page size, total page, total item count etc.
     */
    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * @param pageInfo The page information, include the information for page, page size, total page, total item count
     *        etc.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.mPageInfo = pageInfo;
    }

    /**
     * @return The filter list, include the filter conditions and values.
     */
    public List<ProductFilter> getFilters() {
        return mFilters;
    }

    /**
     * @param filter The filter list, include the filter conditions and values.
     */
    public void setFilters(List<ProductFilter> filter) {
        this.mFilters = filter;
    }

    /**
     * Returns the same list object as getProductListItems(). It is null whenever that list is
     * null, and it never includes the no-result items.
     */
    @Override
    public Collection<ProductDetailsInfo> getList() {
        return mProductListItems;
    }

    public void setNoResultItems(List<ProductDetailsInfo> noResultItems) {
        this.mNoResultItems = noResultItems;
    }

    public List<ProductDetailsInfo> getNoResultItems() {
        return mNoResultItems;
    }

}
