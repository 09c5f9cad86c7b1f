/*
 * Top-level specification payload for a product, combining a free-text SpecificationContent
 * string, the product's ProductInfo, an integer Type, a weight string and a list of
 * ProductSpecificationInfo groups. The grouped list nests two levels deep, groups and then items,
 * and every accessor stores or returns values as given.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class ProductSpecificationsInfo {

    @SerializedName("SpecificationContent")
    private String mSpecificationContent;
    @SerializedName("ProductBasicInfo")
    private ProductInfo mProductBasicInfo;
    /**
     * Integer type that is 0 when unset; this class gives its values no meaning of its own.
     */
    @SerializedName("Type")
    private int mType;

    @SerializedName("SpecificationInfo")
    private List<ProductSpecificationInfo> mSpecificationInfo;
    
    /**
     * Weight is a string, so units and number format are whatever the payload supplies.
     */
    @SerializedName("Weight")
    private String mWeight;

    public String getSpecificationContent() {
        return mSpecificationContent;
    }

    public void setSpecificationContent(String specificationContent) {
        this.mSpecificationContent = specificationContent;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public ProductInfo getProductBasicInfo() {
        return mProductBasicInfo;
    }

    public void setProductBasicInfo(ProductInfo basicInfo) {
        this.mProductBasicInfo = basicInfo;
    }

    public List<ProductSpecificationInfo> getSpecificationInfo() {
        return mSpecificationInfo;
    }

    public void setSpecificationInfo(List<ProductSpecificationInfo> specificationInfo) {
        this.mSpecificationInfo = specificationInfo;
    }

    public String getWeight() {
        return mWeight;
    }

    public void setWeight(String mWeight) {
        this.mWeight = mWeight;
    }

}
