/*
 * Carries the summary of one order as delivered in a JSON payload, with each field bound to a key
 * by its SerializedName annotation. OrderDetailsInfo extends it with nested detail. Values are
 * stored as received: amounts are split between double and String fields, dates and status labels
 * stay as text, and flags stay booleans. The getters and setters do no conversion, validation or
 * copying. It implements Serializable so an instance can be handed on through Java serialization.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    /**
     * Must stay unchanged for instances serialized earlier to be read back. OrderDetailsInfo
     * declares its own value for its part of the stream.
     */
    private static final long serialVersionUID = -5010701566847332941L;
    /**
     * Kept as a double while SOAmount below is a String, so the two amounts are read differently.
     * This one can be used in arithmetic directly, while the other must be parsed first.
     */
    @SerializedName("PayAmount")
    private double mPayAmount;
    @SerializedName("PayTypeID")
    private int mPayTypeID;
    /**
     * This number and OrderSysNo further down are separate int fields filled from different keys.
     * Neither is derived from the other here.
     */
    @SerializedName("SONumber")
    private int mSONumber;
    @SerializedName("OrderDate")
    private String mOrderDate;
    /**
     * Status and StatusStr are independent text fields taken from separate keys. Neither is
     * computed from the other.
     */
    @SerializedName("Status")
    private String mStatus;
    /**
     * Held as text exactly as received. Any arithmetic needs parsing first, and Double.parseDouble
     * throws on an empty or non-numeric string.
     */
    @SerializedName("SOAmount")
    private String mSOAmount;
    /**
     * Primitive flags read false when the payload leaves them out, so a missing key looks the same
     * as an explicit false.
     */
    @SerializedName("IsCancelOrder")
    private boolean mIsCancelOrder;
    @SerializedName("IsShowOrderTracking")
    private boolean mIsShowOrderTracking;
    @SerializedName("IsShowPayType")
    private boolean mIsShowPayType;
    /**
     * List of OrderProductInfo entries. It stays null, not empty, when the key is missing, and the
     * getter returns the stored list without copying.
     */
    @SerializedName("MasterItemList")
    private List<OrderProductInfo> mMasterItemList;
    /**
     * From here on the fields use capitalised names without the m prefix. Binding goes by the
     * annotation key, so the key text, not the field name, must match the payload.
     */
    @SerializedName("GroupBuyingSysNo")
    private int GroupBuyingSysNo;
    @SerializedName("GroupBuyingTitle")
    private String GroupBuyingTitle;
    @SerializedName("OrderSysNo")
    private int OrderSysNo;
    @SerializedName("StatusStr")
    private String StatusStr;
    /**
     * The dates in this group are strings held as received. Nothing here parses or compares them.
     */
    @SerializedName("UsedDateStr")
    private String UsedDateStr;
    @SerializedName("RefundDate")
    private String RefundDate;
    @SerializedName("AvailableDateStr")
    private String AvailableDateStr;
    @SerializedName("CreateDateStr")
    private String CreateDateStr;
    /**
     * A primitive double, so an absent amount reads 0.0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("TicketAmt")
    private double TicketAmt;
    @SerializedName("TicketID")
    private String TicketID;
    @SerializedName("CompanyCode")
    private int CompanyCode;
    @SerializedName("StoreName")
    private String StoreName;
    @SerializedName("CartAll")
    private int CartAll;

    public double getPayAmount() {
        return mPayAmount;
    }

    public void setPayAmount(double payAmount) {
        this.mPayAmount = payAmount;
    }

    public int getPayTypeID() {
        return mPayTypeID;
    }

    public void setPayTypeID(int payTypeID) {
        this.mPayTypeID = payTypeID;
    }

    public int getSONumber() {
        return mSONumber;
    }

    public void setSONumber(int number) {
        this.mSONumber = number;
    }

    public String getOrderDate() {
        return mOrderDate;
    }

    public void setOrderDate(String orderDate) {
        this.mOrderDate = orderDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getSOAmount() {
        return mSOAmount;
    }

    public void setSOAmount(String amount) {
        this.mSOAmount = amount;
    }

    public boolean isCancelOrder() {
        return mIsCancelOrder;
    }

    /**
     * The setter name differs from the field. setCancelOrder writes mIsCancelOrder, which is read
     * back by isCancelOrder().
     */
    public void setCancelOrder(boolean isCancelOrder) {
        this.mIsCancelOrder = isCancelOrder;
    }

    public void setIsShowOrderTracking(boolean isShowOrderTracking) {
        mIsShowOrderTracking = isShowOrderTracking;
    }

    public boolean isShowOrderTracking() {
        return mIsShowOrderTracking;
    }

    public void setIsShowPayType(boolean isShowPayType) {
        mIsShowPayType = isShowPayType;
    }

    public boolean isShowPayType() {
        return mIsShowPayType;
    }

    public void setMasterItemList(List<OrderProductInfo> masterItemList) {
        this.mMasterItemList = masterItemList;
    }

    public List<OrderProductInfo> getMasterItemList() {
        return mMasterItemList;
    }

    public int getGroupBuyingSysNo() {
        return GroupBuyingSysNo;
    }

    public void setGroupBuyingSysNo(int groupBuyingSysNo) {
        GroupBuyingSysNo = groupBuyingSysNo;
    }

    public String getGroupBuyingTitle() {
        return GroupBuyingTitle;
    }

    public void setGroupBuyingTitle(String groupBuyingTitle) {
        GroupBuyingTitle = groupBuyingTitle;
    }

    public int getOrderSysNo() {
        return OrderSysNo;
    }

    public void setOrderSysNo(int orderSysNo) {
        OrderSysNo = orderSysNo;
    }

    public String getStatusStr() {
        return StatusStr;
    }

    public void setStatusStr(String statusStr) {
        StatusStr = statusStr;
    }

    public String getUsedDateStr() {
        return UsedDateStr;
    }

    public void setUsedDateStr(String usedDateStr) {
        UsedDateStr = usedDateStr;
    }

    public String getRefundDate() {
        return RefundDate;
    }

    public void setRefundDate(String refundDate) {
        RefundDate = refundDate;
    }

    public String getAvailableDateStr() {
        return AvailableDateStr;
    }

    public void setAvailableDateStr(String availableDateStr) {
        AvailableDateStr = availableDateStr;
    }

    public String getCreateDateStr() {
        return CreateDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        CreateDateStr = createDateStr;
    }

    public double getTicketAmt() {
        return TicketAmt;
    }

    public void setTicketAmt(double ticketAmt) {
        TicketAmt = ticketAmt;
    }

    public String getTicketID() {
        return TicketID;
    }

    public void setTicketID(String ticketID) {
        TicketID = ticketID;
    }

    public int getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(int companyCode) {
        CompanyCode = companyCode;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public int getCartAll() {
        return CartAll;
    }

    public void setCartAll(int cartAll) {
        CartAll = cartAll;
    }

}
