/*
 * Extends ProductInfo with the per-order facts of one ordered product read from JSON: a quantity,
 * purchase flags, personal-property data, a name-link flag and a source type. Each field is bound
 * by its SerializedName key and exposed through plain accessors that store and return values
 * unchanged.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.product.ProductInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

public class OrderProductInfo extends ProductInfo {
    /**
     * CanBuy and InventoryCanBuy come from separate keys and are stored independently. No accessor
     * combines them.
     */
    @SerializedName("CanBuy")
    private boolean CanBuy;
    /**
     * Declared for Java serialization of this subclass. It takes effect only if ProductInfo or one
     * of its ancestors implements Serializable.
     */
    private static final long serialVersionUID = 964379962536654243L;
    @SerializedName("ProductQuantity")
    private int mProductQuantity;
    @SerializedName("PersonalProp")
    private String PersonalProp;
    @SerializedName("InventoryCanBuy")
    private boolean InventoryCanBuy;
    /**
     * An int rather than a boolean, stored as received. This class gives its values no meaning.
     */
    @SerializedName("WhetherExistPersonalProperty")
    private int WhetherExistPersonalProperty;
    @SerializedName("IsProductNameHaveLink")
    private boolean IsProductNameHaveLink;
    @SerializedName("ProductSourceType")
    private int mProductSourceType;

    /**
     * Overriding both quantity accessors keeps reads and writes on this class's mProductQuantity,
     * which is filled from the ProductQuantity key. Calls made through a ProductInfo reference
     * therefore use this field, not the parent's implementation.
     */
    @Override
    public void setProductQuantity(int productQuantity) {
        this.mProductQuantity = productQuantity;
    }

    @Override
    public int getProductQuantity() {
        return mProductQuantity;
    }

    public String getPersonalProp() {
        return PersonalProp;
    }

    public void setPersonalProp(String personalProp) {
        PersonalProp = personalProp;
    }

    public boolean isInventoryCanBuy() {
        return InventoryCanBuy;
    }

    public void setInventoryCanBuy(boolean inventoryCanBuy) {
        InventoryCanBuy = inventoryCanBuy;
    }

    public int getWhetherExistPersonalProperty() {
        return WhetherExistPersonalProperty;
    }

    public void setWhetherExistPersonalProperty(int whetherExistPersonalProperty) {
        WhetherExistPersonalProperty = whetherExistPersonalProperty;
    }

    /**
     * This boolean getter uses the get prefix instead of is, so callers must use
     * getIsProductNameHaveLink().
     */
    public boolean getIsProductNameHaveLink() {
        return IsProductNameHaveLink;
    }

    public void setIsProductNameHaveLink(boolean isProductNameHaveLink) {
        IsProductNameHaveLink = isProductNameHaveLink;
    }

    public int getProductSourceType() {
        return mProductSourceType;
    }

    public void setProductSourceType(int productSourceType) {
        mProductSourceType = productSourceType;
    }

    public boolean isCanBuy() {
        return CanBuy;
    }

    public void setCanBuy(boolean canBuy) {
        CanBuy = canBuy;
    }
}
