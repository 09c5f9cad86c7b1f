/*
 * Carries a product's ProductSysno with a BuyQuantity count, bound to those JSON keys and
 * Serializable. Unlike UIShoppingCartProduct, it has no product code.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UIShoppingCartProductView implements Serializable {
    private static final long serialVersionUID = 3100995262063644327L;
    @SerializedName("ProductSysno")
    private int ProductSysno;
    /**
     * BuyQuantity is an int with no range check, so zero or negative values are stored and
     * returned as given.
     */
    @SerializedName("BuyQuantity")
    private int BuyQuantity;

    public int getProductSysno() {
        return this.ProductSysno;
    }

    public void setProductSysno(int productSysno) {
        this.ProductSysno = productSysno;
    }

    public int getBuyQuantity() {
        return this.BuyQuantity;
    }

    public void setBuyQuantity(int buyQuantity) {
        this.BuyQuantity = buyQuantity;
    }

    /**
     * Static accessor for the serialization constant, independent of any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
