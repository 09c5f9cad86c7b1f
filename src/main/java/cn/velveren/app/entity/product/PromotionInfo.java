/*
 * Promotion page payload: an id, a type and a name, optional top and bottom banners, and two
 * product collections. ProductLists gives a flat list of PromotionProductCellInfo cells, while
 * SaleProductList gives PromotionProductGroupInfo groups that each hold their own cell list, so
 * the same cell type can appear at either level. Accessors store and return the values as given.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class PromotionInfo {

    /**
     * Named values 0 and 1; an unset Type also reads 0, the same value as MODE_IMAGE_AND_TEXT.
     */
    public static final int MODE_IMAGE_AND_TEXT = 0;
    public static final int MODE_LIST = 1;

    @SerializedName("ID")
    private int ID;
    @SerializedName("Type")
    private int Type;
    @SerializedName("TopBanner")
    private BannerInfo TopBanner;
    /**
     * The JSON key is the plural ProductLists, while the accessors use the singular getProductList
     * and setProductList.
     */
    @SerializedName("ProductLists")
    private List<PromotionProductCellInfo> mProductList;
    @SerializedName("SaleProductList")
    private List<PromotionProductGroupInfo> SaleProductList;
    @SerializedName("Name")
    private String Name;
    @SerializedName("BottomBanner")
    private BannerInfo BottomBanner;

    public void setID(int iD) {
        ID = iD;
    }

    public int getID() {
        return ID;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setTopBanner(BannerInfo topBaner) {
        this.TopBanner = topBaner;
    }

    public BannerInfo getTopBanner() {
        return TopBanner;
    }

    public void setBottomBanner(BannerInfo bottomBaner) {
        this.BottomBanner = bottomBaner;
    }

    public BannerInfo getBottomBanner() {
        return BottomBanner;
    }

    public void setProductList(List<PromotionProductCellInfo> mProductList) {
        this.mProductList = mProductList;
    }

    public List<PromotionProductCellInfo> getProductList() {
        return mProductList;
    }

    public List<PromotionProductGroupInfo> getSaleProductList() {
        return SaleProductList;
    }

    public void setSaleProductList(List<PromotionProductGroupInfo> saleProductList) {
        SaleProductList = saleProductList;
    }

}
