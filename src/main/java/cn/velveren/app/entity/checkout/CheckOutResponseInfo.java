/*
 * Holds a checkout response: the chosen address, shipping, pay and invoice details, the cart lines
 * as ShoppingItemInfo, order amounts, customer, split and order type, vouchers, an error message,
 * and gift and gift-card lists. Fields are filled by JSON binding under the keys in their
 * annotations. Every accessor passes the stored value or reference through unchanged.
 */
package cn.velveren.app.entity.checkout;

import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.entity.myaccount.VoucherInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckOutResponseInfo implements Serializable {

    /**
     * Fixed Java serialization stamp; changing it stops older serialized instances from reading
     * back.
     */
    private static final long serialVersionUID = 2427441455397883269L;

	@SerializedName("ShippingAddressInfo")
	private ShippingAddressInfo shippingAddressInfo;

	@SerializedName("ShipTypeInfo")
	private ShippingTypeInfo shipTypeInfo;

	@SerializedName("PayTypeInfo")
	private PayTypeInfo payTypeInfo;

	@SerializedName("InvoiceInfo")
	private InvoiceInfo invoiceInfo;

	/**
	 * Bound from ListShoppingItem but exposed through getShoppingItem and setShoppingItem; the
	 * list is returned by reference and is null until it is set.
	 */
	@SerializedName("ListShoppingItem")
	private List<ShoppingItemInfo> listShoppingItem;

	@SerializedName("SOAmountInfo")
	private SOAmountInfo sOAmountInfo;

	@SerializedName("CustomerInfo")
	private CustomerInfo customer;

	/**
	 * This and soType are plain ints with no constants in this class.
	 */
	@SerializedName("SplitType")
	private int splitType;

	@SerializedName("SOType")
	private int soType;

	@SerializedName("PromotionList")
	private List<VoucherInfo> voucherInfoList;

	/**
	 * Null until bound or set, so callers need a null check before reading it.
	 */
	@SerializedName("ErrorMsg")
	private ErrorMsg errorMsg;
	
	/**
	 * Exposed through the SelectedShoppingGift accessors, whose name differs from the JSON key.
	 */
	@SerializedName("NeweggGiftList")
	private List<ShoppingGift> mSelectedShoppingGiftList;
	
	//有效的兑换卷
	@SerializedName("GiftCardList")
	private List<GiftCardInfo> mGiftCardList;
	
	//Welfare(禮券額度)
	@SerializedName("WelfareList")
	private List<GiftCardInfo> mWelfareList;
	

	public ShippingAddressInfo getShippingAddressInfo() {
		return shippingAddressInfo;
	}

	public void setShippingAddressInfo(ShippingAddressInfo shippingAddressInfo) {
		this.shippingAddressInfo = shippingAddressInfo;
	}

	public ShippingTypeInfo getShipTypeInfo() {
		return shipTypeInfo;
	}

	public void setShipTypeInfo(ShippingTypeInfo shipTypeInfo) {
		this.shipTypeInfo = shipTypeInfo;
	}

	public PayTypeInfo getPayTypeInfo() {
		return payTypeInfo;
	}

	public void setPayTypeInfo(PayTypeInfo payTypeInfo) {
		this.payTypeInfo = payTypeInfo;
	}

	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public List<ShoppingItemInfo> getShoppingItem() {
		return listShoppingItem;
	}

	public void setShoppingItem(List<ShoppingItemInfo> listShoppingItem) {
		this.listShoppingItem = listShoppingItem;
	}

	public SOAmountInfo getSOAmountInfo() {
		return sOAmountInfo;
	}

	public void setSOAmountInfo(SOAmountInfo amountInfo) {
		this.sOAmountInfo = amountInfo;
	}

	/**
	 * Bound from the CustomerInfo key but kept in a field named customer.
	 */
	public CustomerInfo getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}

	public int getSplitType() {
		return splitType;
	}

	public void setSplitType(int splitType) {
		this.splitType = splitType;
	}

	public int getSoType() {
		return soType;
	}

	public void setSoType(int soType) {
		this.soType = soType;
	}

	public List<VoucherInfo> getVoucherInfoList() {
		return voucherInfoList;
	}

	/**
	 * Despite its name, this setter writes voucherInfoList, the field that getVoucherInfoList
	 * reads and the PromotionList key fills.
	 */
	public void setNeweggTicketList(List<VoucherInfo> voucherInfoList) {
		this.voucherInfoList = voucherInfoList;
	}

	public ErrorMsg getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(ErrorMsg errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setSelectedShoppingGiftList(List<ShoppingGift> selectedShoppingGiftList) {
		this.mSelectedShoppingGiftList = selectedShoppingGiftList;
	}

	public List<ShoppingGift> getSelectedShoppingGiftList() {
		return mSelectedShoppingGiftList;
	}

	public void setGiftCardList(List<GiftCardInfo> giftCardList) {
		this.mGiftCardList = giftCardList;
	}

	public List<GiftCardInfo> getGiftCardList() {
		return mGiftCardList;
	}
}
