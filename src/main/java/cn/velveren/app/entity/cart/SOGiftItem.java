/*
 * Records one chosen gift as a product number and a quantity, mapped from the JSON keys
 * ProductSysNo and Quantity. Lists of these sit inside SOGiftMaster, which ties them to a
 * promotion.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class SOGiftItem implements Serializable
{
    private static final long serialVersionUID = 3312509503639302833L;

    @SerializedName("ProductSysNo")
    private int mProductSysNo;
    @SerializedName("Quantity")
    private int mQuantity;
    
    public void setProductSysNo(int productSysNo)
    {
        mProductSysNo = productSysNo;
    }

    public int getProductSysNo()
    {
        return mProductSysNo;
    }

    public void setQuantity(int quantity)
    {
        mQuantity = quantity;
    }

    public int getQuantity()
    {
        return mQuantity;
    }
}
