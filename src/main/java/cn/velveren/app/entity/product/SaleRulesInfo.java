/*
 * Serializable sale rule that ties a system number to a ProductInfo and a buy count.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class SaleRulesInfo implements Serializable {

    private static final long serialVersionUID = -8523905036486393766L;
    @SerializedName("SysNo")
    private int SysNo;
    /**
     * The field has the same name as its type; inside this class Java reads a bare ProductInfo as
     * the field wherever a variable is allowed, so static members of the type need the fully
     * qualified name here.
     */
    @SerializedName("ProductInfo")
    private ProductInfo ProductInfo;
    @SerializedName("BuyCount")
    private int BuyCount;

    public int getSysNo() {
        return SysNo;
    }

    public void setSysNo(int sysNo) {
        SysNo = sysNo;
    }

    public ProductInfo getProductInfo() {
        return ProductInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        ProductInfo = productInfo;
    }

    public int getBuyCount() {
        return BuyCount;
    }

    public void setBuyCount(int buyCount) {
        BuyCount = buyCount;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
