/*
 * Describes one product price-notice registration: its identifiers, title and image, notice and
 * expected prices, statuses, stock and unit data, and registration time. Prices and time are kept
 * as text, so nothing in the class parses or compares them. It has no @SerializedName annotations,
 * unlike ProductNotifyItemInfo.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;

/**
 * 类ProductPriceNotify.java的实现描述：商品通知登记信息
 * 
 */
public class ProductPriceNotify implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = -7323392330357233735L;
    private int               ID;
    private String            Code;
    private String            Title;
    private String            ImageUrl;
    private String            NotifyPrice;
    /**
     * A String here but a double in ProductNotifySubmitInfo, so a value moving between the two
     * must be converted.
     */
    private String            ExpectedPrice;
    /**
     * The product status is an int code while NotifyStatus is text; no values for either are
     * defined here.
     */
    private int               ProductStatus;
    private String            NotifyStatus;
    /**
     * A Boolean object rather than a boolean, so it can be null when unset, and unboxing a null
     * throws NullPointerException.
     */
    private Boolean           InventoryCanBuy;
    private Boolean           IsSellbyWeightorEA;
    private String            PriceUnit;
    private String            SubscribeTime;// 登记时间
    /**
     * The same int flag as on ProductNotifyItemInfo; it is 0 until set.
     */
    private int  WhetherExistPersonalProperty;
    

    
    public int getWhetherExistPersonalProperty() {
        return WhetherExistPersonalProperty;
    }

    public void setWhetherExistPersonalProperty(int whetherExistPersonalProperty) {
        WhetherExistPersonalProperty = whetherExistPersonalProperty;
    }

    public String getSubscribeTime() {
        return SubscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.SubscribeTime = subscribeTime;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getNotifyPrice() {
        return NotifyPrice;
    }

    public void setNotifyPrice(String notifyPrice) {
        NotifyPrice = notifyPrice;
    }

    public String getExpectedPrice() {
        return ExpectedPrice;
    }

    public void setExpectedPrice(String expectedPrice) {
        ExpectedPrice = expectedPrice;
    }

    public int getProductStatus() {
        return ProductStatus;
    }

    public void setProductStatus(int productStatus) {
        ProductStatus = productStatus;
    }

    public String getNotifyStatus() {
        return NotifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        NotifyStatus = notifyStatus;
    }

    /**
     * Returns the Boolean object; using a null result directly in an if test auto-unboxes it and
     * throws NullPointerException.
     */
    public Boolean getInventoryCanBuy() {
        return InventoryCanBuy;
    }

    public void setInventoryCanBuy(Boolean inventoryCanBuy) {
        InventoryCanBuy = inventoryCanBuy;
    }

    /**
     * May return null, like getInventoryCanBuy, so check it before unboxing.
     */
    public Boolean getIsSellbyWeightorEA() {
        return IsSellbyWeightorEA;
    }

    public void setIsSellbyWeightorEA(Boolean isSellbyWeightorEA) {
        IsSellbyWeightorEA = isSellbyWeightorEA;
    }

    public String getPriceUnit() {
        return PriceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        PriceUnit = priceUnit;
    }

}
