/*
 * Describes a membership card: identifiers, point totals, dates, distribution details, a nested
 * StorePoint object and a list of GiftVoucherAccount entries. Scalar values arrive as Strings
 * bound by @SerializedName, and every accessor reads or writes its field directly, with no parsing
 * or validation.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberShipCardBasicInfo implements Serializable
{
	
	private static final long serialVersionUID = 2573559635619976025L;

	@SerializedName("CardID")
	private String CardID;
	
	@SerializedName("CardType")
	private String CardType;
	
	/**
	 * Point counts are text, not numbers; a caller must parse AvailablePoint, TotalPoint and
	 * CurrentPeriodPoint before comparing or adding them, and must handle null or non-numeric
	 * text.
	 */
	@SerializedName("AvailablePoint")
	private String AvailablePoint;
	
	@SerializedName("TotalPoint")
	private String TotalPoint;
	
	@SerializedName("CurrentPeriodPoint")
	private String CurrentPeriodPoint;
	
	@SerializedName("CreateDate")
	private String CreateDate;
	
	/**
	 * The annotation text, AvailbalDate, is what must match the incoming key; the accessor names
	 * keep the same spelling.
	 */
	@SerializedName("AvailbalDate")
	private String AvailbalDate;
	
	@SerializedName("DistributionUnit")
	private String DistributionUnit;
	
	@SerializedName("DistributionShop")
	private String DistributionShop;
	
	@SerializedName("JineAccount")
	private String JineAccount;
	
	/**
	 * The field shares its name with its type. Inside this class a bare StorePoint used in an
	 * expression resolves to the field, as in the getter and setter, while in a declaration it
	 * names the type.
	 */
	@SerializedName("StorePoint")
	private StorePoint StorePoint;

	/**
	 * Holds the same list reference passed to the setter; getGiftVoucherAccountList returns it
	 * uncopied, so edits made through either side are shared.
	 */
	@SerializedName("GiftVoucherAccountList")
	private List<GiftVoucherAccount> GiftVoucherAccountList;

	public String getCardID() {
		return CardID;
	}

	public void setCardID(String cardID) {
		CardID = cardID;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getAvailablePoint() {
		return AvailablePoint;
	}

	public void setAvailablePoint(String availablePoint) {
		AvailablePoint = availablePoint;
	}

	public String getTotalPoint() {
		return TotalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		TotalPoint = totalPoint;
	}

	public String getCurrentPeriodPoint() {
		return CurrentPeriodPoint;
	}

	public void setCurrentPeriodPoint(String currentPeriodPoint) {
		CurrentPeriodPoint = currentPeriodPoint;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getAvailbalDate() {
		return AvailbalDate;
	}

	public void setAvailbalDate(String availbalDate) {
		AvailbalDate = availbalDate;
	}

	public String getDistributionUnit() {
		return DistributionUnit;
	}

	public void setDistributionUnit(String distributionUnit) {
		DistributionUnit = distributionUnit;
	}

	public String getDistributionShop() {
		return DistributionShop;
	}

	public void setDistributionShop(String distributionShop) {
		DistributionShop = distributionShop;
	}

	public String getJineAccount() {
		return JineAccount;
	}

	public void setJineAccount(String jineAccount) {
		JineAccount = jineAccount;
	}
	
	public List<GiftVoucherAccount> getGiftVoucherAccountList() {
		return GiftVoucherAccountList;
	}

	public void setGiftVoucherAccountList(
			List<GiftVoucherAccount> giftVoucherAccountList) {
		GiftVoucherAccountList = giftVoucherAccountList;
	}

	public StorePoint getStorePoint() {
		return StorePoint;
	}

	public void setStorePoint(StorePoint storePoint) {
		StorePoint = storePoint;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
