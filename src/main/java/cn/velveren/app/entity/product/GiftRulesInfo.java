/*
 * One gift entry of a promotion: the gift stair number, the gift ProductInfo and how many of it
 * are given, each mapped from the JSON key in its annotation.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GiftRulesInfo implements Serializable {
    private static final long serialVersionUID = -5186424283401957531L;
    @SerializedName("GiftStairSysNo")
    private int GiftStairSysNo;
    /**
     * The field is named the same as its type; in declarations the name still means the type,
     * while in expressions it means this field.
     */
    @SerializedName("ProductInfo")
    private ProductInfo ProductInfo;
    /**
     * Count defaults to 0 when it is never set.
     */
    @SerializedName("Count")
    private int Count;

    public int getGiftStairSysNo() {
        return GiftStairSysNo;
    }

    public void setGiftStairSysNo(int giftStairSysNo) {
        GiftStairSysNo = giftStairSysNo;
    }

    public ProductInfo getProductInfo() {
        return ProductInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        ProductInfo = productInfo;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
