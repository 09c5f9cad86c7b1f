/*
 * Describes one product entry as read from JSON by key: its count, name, code and ProductSysNo,
 * exposed through plain accessors.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

public class OrderTrackPackageDetailsInfo {
    /**
     * A primitive int, so a missing count reads 0.
     */
    @SerializedName("ProductCount")
    private int mProductCount;
    @SerializedName("ProductName")
    private String mProductName;
    @SerializedName("ProductCode")
    private String mProductCode;
    /**
     * Held as a String while the count is an int. The value is kept exactly as received and never
     * converted.
     */
    @SerializedName("ProductSysNo")
    private String mProductSysNo;

    public void setProductCount(int productCount) {
        this.mProductCount = productCount;
    }

    public int getProductCount() {
        return mProductCount;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductSysNo(String productSysNo) {
        this.mProductSysNo = productSysNo;
    }

    public String getProductSysNo() {
        return mProductSysNo;
    }
}
