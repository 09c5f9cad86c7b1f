/*
 * Extends ProductInfo with a quantity mapped from the JSON key Quantity, so a gift carries every
 * product field plus a count.
 */
package cn.velveren.app.entity.cart;

import cn.velveren.app.entity.product.ProductInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * 即为赠品
 * 继承产品信息
 */
public class ShoppingGift extends ProductInfo
{
    private static final long serialVersionUID = 6041868493408515724L;

    @SerializedName("Quantity")
    private int mQuantity; /* 购买赠品数量 */

    public int getQuantity()
    {
        return mQuantity;
    }

    public void setQuantity(int quantity)
    {
        mQuantity = quantity;
    }
}
