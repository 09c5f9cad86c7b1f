/*
 * Holds one entry of the list wrapped by OrderShowMasterList, filled from JSON keys through
 * SerializedName. It carries product and review text, image strings, a price, a reply count and an
 * order date kept as text. It implements Serializable so an entry can be passed whole through Java
 * serialization. Its accessors store and return values unchanged.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderShowMaster implements Serializable {

    private static final long serialVersionUID = 7901112740592271756L;

    /**
     * A primitive int, so it reads 0 when the key is absent.
     */
    @SerializedName("ReplyCount")
    private int ReplyCount;
    @SerializedName("ProductTitle")
    private String ProductTitle;
    @SerializedName("ReviewTitle")
    private String ReviewTitle;
    @SerializedName("Prons")
    private String Prons;
    @SerializedName("ProductImage")
    private String ProductImage;
    /**
     * A primitive double, so a missing price reads 0.0.
     */
    @SerializedName("CurrentPrice")
    private double CurrentPrice;
    /**
     * Kept as a string. Nothing here parses it or turns it into a date.
     */
    @SerializedName("OrderDateStr")
    private String OrderDateStr;
    @SerializedName("ProductCode")
    private String ProductCode;
    /**
     * A list of image strings that is null when the key is absent. The getter returns this stored
     * list itself, not a copy.
     */
    @SerializedName("UIImageList")
    private List<String> UIImageList;
    
    public List<String> getUIImageList() {
        return UIImageList;
    }

    public void setUIImageList(List<String> uIImageList) {
        UIImageList = uIImageList;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public String getProductTitle() {
        return ProductTitle;
    }

    public void setProductTitle(String productTitle) {
        ProductTitle = productTitle;
    }

    public String getReviewTitle() {
        return ReviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        ReviewTitle = reviewTitle;
    }

    public String getProns() {
        return Prons;
    }

    public void setProns(String prons) {
        Prons = prons;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public double getCurrentPrice() {
        return CurrentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        CurrentPrice = currentPrice;
    }

    public String getOrderDateStr() {
        return OrderDateStr;
    }

    public void setOrderDateStr(String orderDateStr) {
        OrderDateStr = orderDateStr;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    /**
     * A static accessor that returns the serialization constant above and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
