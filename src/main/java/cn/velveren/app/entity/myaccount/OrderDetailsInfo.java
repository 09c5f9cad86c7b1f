/*
 * Holds the full detail of one order as read from a JSON payload. It adds nested sub-objects,
 * lists of items and gifts, an order type code and a memo to the summary fields it inherits from
 * OrderInfo. Each field is filled by key through its SerializedName annotation. The getters and
 * setters only store and return references, with no copying or checks. Because the parent
 * implements Serializable, an instance can also be passed whole through Java serialization, which
 * is where serialVersionUID matters.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.checkout.InstallmentInfo;
import cn.velveren.app.entity.checkout.InvoiceInfo;
import cn.velveren.app.entity.checkout.OldChangeNewInfo;
import cn.velveren.app.entity.checkout.PayTypeInfo;
import cn.velveren.app.entity.checkout.SOAmountInfo;
import cn.velveren.app.entity.checkout.ShippingTypeInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class OrderDetailsInfo extends OrderInfo {
    /**
     * Java serialization compares this value with the one in the stream, so changing it makes
     * instances written earlier unreadable. Adding fields under the same value is tolerated.
     */
    private static final long serialVersionUID = -5065048825065231347L;
    /**
     * The key must match the payload exactly, including case. If the payload omits it, the list
     * keeps its default of null rather than being empty, so callers must check for null before
     * iterating.
     */
    @SerializedName("ListShoppingItem")
    private List<ShoppingItemInfo> mListShoppingItem;
    @SerializedName("SOAmountInfo")
    private SOAmountInfo mSOAmountInfo;
    @SerializedName("InstallmentInfo")
    private InstallmentInfo mInstallmentInfo;
    @SerializedName("ShipTypeInfo")
    private ShippingTypeInfo mShipTypeInfo;
    @SerializedName("PayTypeInfo")
    private PayTypeInfo mPayTypeInfo;
    @SerializedName("ShippingAddressInfo")
    private ShippingAddressInfo mShippingAddressInfo;
    @SerializedName("InvoiceInfo")
    private InvoiceInfo mInvoiceInfo;
    @SerializedName("OldChangeNewInfo")
    private OldChangeNewInfo mOldChangeNewInfo;
    @SerializedName("CustomerInfo")
    private CustomerInfo mCustomerInfo;
    @SerializedName("SOChinaPostInfo")
    private SOChinaPostInfo mSoChinaPostInfo;
    /**
     * This key begins with a lower-case letter, unlike the others here. Renaming it to follow
     * their pattern would stop the field from being filled.
     */
    @SerializedName("shippingTypeOtherInfo")
    private ShippingTypeOtherInfo mShippingTypeOtherInfo;
    /**
     * Holds one of the SOTYPE_ codes below. As a primitive int it reads 0, which equals
     * SOTYPE_NORMAL, when the key is absent from the payload.
     */
    @SerializedName("SOType")
    private int mSOType;
    @SerializedName("OrderMemo")
    private String mOrderMemo;
    /**
     * Two gift collections are kept. This one uses the same ShoppingItemInfo type as the shopping
     * items, while the next uses ShoppingGift, and each is filled from its own key independently
     * of the other.
     */
    @SerializedName("ListNeweggGiftItem")
    private List<ShoppingItemInfo> mListGiftItem;
    @SerializedName("NeweggGiftList")
    private List<ShoppingGift> mNeweggGiftList;
    /**
     * The field name starts with a capital letter and is read through IsGiftVolumesOrder(). It
     * defaults to false when the key is absent.
     */
    @SerializedName("IsGiftVolumesOrder")
    private boolean IsGiftVolumesOrder;

    /**
     * Codes meant for mSOType. The class never checks the stored value, so setSOType accepts any
     * int, and none of these constants has the value 3.
     */
    public static final int SOTYPE_NORMAL = 0;
    public static final int SOTYPE_TRADED_IN = 1;
    public static final int SOTYPE_INSTALLMENT = 2;
    public static final int SOTYPE_ELECTRONIC_GIFTCARD = 4;
    public static final int SOTYPE_PHYSICAL_GIFTCARD = 5;

    public ShippingAddressInfo getShippingAddressInfo() {
        return mShippingAddressInfo;
    }

    public void setShippingAddressInfo(ShippingAddressInfo shippingAddressInfo) {
        mShippingAddressInfo = shippingAddressInfo;
    }

    public ShippingTypeInfo getShipTypeInfo() {
        return mShipTypeInfo;
    }

    public void setShipTypeInfo(ShippingTypeInfo shipTypeInfo) {
        mShipTypeInfo = shipTypeInfo;
    }

    public PayTypeInfo getPayTypeInfo() {
        return mPayTypeInfo;
    }

    public void setPayTypeInfo(PayTypeInfo payTypeInfo) {
        mPayTypeInfo = payTypeInfo;
    }

    public InvoiceInfo getInvoiceInfo() {
        return mInvoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        mInvoiceInfo = invoiceInfo;
    }

    /**
     * Returns the stored list itself, so a change made by one caller is seen by every other holder
     * of this object.
     */
    public List<ShoppingItemInfo> getListShoppingItem() {
        return mListShoppingItem;
    }

    /**
     * Keeps the given reference, so later changes to the passed list show through
     * getListShoppingItem().
     */
    public void setListShoppingItem(List<ShoppingItemInfo> listShoppingItem) {
        this.mListShoppingItem = listShoppingItem;
    }

    public SOAmountInfo getSOAmountInfo() {
        return mSOAmountInfo;
    }

    public void setSOAmountInfo(SOAmountInfo amountInfo) {
        this.mSOAmountInfo = amountInfo;
    }

    public InstallmentInfo getInstallmentInfo() {
        return mInstallmentInfo;
    }

    public void setInstallmentInfo(InstallmentInfo installmentInfo) {
        this.mInstallmentInfo = installmentInfo;
    }

    public OldChangeNewInfo getOldChangeNewInfo() {
        return mOldChangeNewInfo;
    }

    public void setOldChangeNewInfo(OldChangeNewInfo oldChangeNewInfo) {
        this.mOldChangeNewInfo = oldChangeNewInfo;
    }

    public CustomerInfo getCustomerInfo() {
        return mCustomerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.mCustomerInfo = customerInfo;
    }

    public SOChinaPostInfo getSoChinaPostInfo() {
        return mSoChinaPostInfo;
    }

    public void setSoChinaPostInfo(SOChinaPostInfo soChinaPostInfo) {
        this.mSoChinaPostInfo = soChinaPostInfo;
    }

    public ShippingTypeOtherInfo getShippingTypeOtherInfo() {
        return mShippingTypeOtherInfo;
    }

    public void setShippingTypeOtherInfo(ShippingTypeOtherInfo shippingTypeOtherInfo) {
        this.mShippingTypeOtherInfo = shippingTypeOtherInfo;
    }

    public int getSOType() {
        return mSOType;
    }

    public void setSOType(int type) {
        this.mSOType = type;
    }

    public String getOrderMemo() {
        return mOrderMemo;
    }

    public void setOrderMemo(String orderMemo) {
        this.mOrderMemo = orderMemo;
    }

    public void setListGiftItem(List<ShoppingItemInfo> mListGiftItem) {
        this.mListGiftItem = mListGiftItem;
    }

    public List<ShoppingItemInfo> getListGiftItem() {
        return mListGiftItem;
    }

    public List<ShoppingGift> getNeweggGiftList() {
        return mNeweggGiftList;
    }

    public void setNeweggGiftList(List<ShoppingGift> neweggGiftList) {
        this.mNeweggGiftList = neweggGiftList;
    }

    /**
     * The name lacks the usual lower-case is-prefix, so callers must write IsGiftVolumesOrder()
     * exactly.
     */
    public boolean IsGiftVolumesOrder() {
        return IsGiftVolumesOrder;
    }

    public void setIsGiftVolumesOrder(boolean isGiftVolumesOrder) {
        this.IsGiftVolumesOrder = isGiftVolumesOrder;
    }

}
