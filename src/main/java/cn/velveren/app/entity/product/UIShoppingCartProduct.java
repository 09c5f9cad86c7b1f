/*
 * Pairs a product's numeric ProductSysno with its ProductCode string for JSON binding and Java
 * serialization; the accessors read and write the fields directly.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UIShoppingCartProduct implements Serializable {
    /**
     * A fixed UID lets streams written earlier still be read while the field layout stays
     * compatible. Change it only when old streams should be rejected.
     */
    private static final long serialVersionUID = -3041521331403767491L;
    @SerializedName("ProductSysno")
    private int ProductSysno;
    @SerializedName("ProductCode")
    private String ProductCode;

    public String getProductCode() {
        return this.ProductCode;
    }

    public void setProductCode(String productCode) {
        this.ProductCode = productCode;
    }

    public int getProductSysno() {
        return this.ProductSysno;
    }

    public void setProductSysno(int productSysno) {
        this.ProductSysno = productSysno;
    }

    /**
     * Static accessor that returns the class constant and touches no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
