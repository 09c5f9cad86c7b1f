/*
 * Serializable membership card profile decoded from JSON. Holder name, card number, type, dates
 * and status are strings, along with an avatar string and a Boolean renewal-button flag. An int
 * member type is read only through getMemberTypeString.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UISamsMemberInfo implements Serializable {

	private static final long serialVersionUID = -8280261085829886193L;
	
	@SerializedName("Name")
	private String Name;
	@SerializedName("CardNumber")
	private String CardNumber;
	@SerializedName("CardType")
	private String CardType;
	/**
	 * Dates stay as raw strings; nothing here parses them or checks their format.
	 */
	@SerializedName("CardRegisterDate")
	private String CardRegisterDate;
	@SerializedName("CardExpireDate")
	private String CardExpireDate;
	/**
	 * The JSON key is "CardStatusText", while the field and its accessors use the name CardStatus.
	 */
	@SerializedName("CardStatusText")
	private String CardStatus;
	@SerializedName("SamsAvtar")
	private String SamsAvtar;
	@SerializedName("MemberType")
	private int MemberType;
	/**
	 * Boxed Boolean, so the getter returns null, not false, when the key is absent.
	 */
	@SerializedName("IsShowRenewalBtn")
	private Boolean IsShowRenewalBtn;
	
	public Boolean getIsShowRenewalBtn() {
		return IsShowRenewalBtn;
	}

	public void setIsShowRenewalBtn(Boolean renewalStatus) {
		IsShowRenewalBtn = renewalStatus;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCardNumber() {
		return CardNumber;
	}

	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getCardRegisterDate() {
		return CardRegisterDate;
	}

	public void setCardRegisterDate(String cardRegisterDate) {
		CardRegisterDate = cardRegisterDate;
	}

	public String getCardExpireDate() {
		return CardExpireDate;
	}

	public void setCardExpireDate(String cardExpireDate) {
		CardExpireDate = cardExpireDate;
	}

	public String getCardStatus() {
		return CardStatus;
	}

	public void setCardStatus(String cardStatus) {
		CardStatus = cardStatus;
	}

	public String getSamsAvtar() {
		return SamsAvtar;
	}

	public void setSamsAvtar(String samsAvtar) {
		SamsAvtar = samsAvtar;
	}

	/**
	 * Maps the numeric member type to a display label: 34 gives the business-member text, 42 the
	 * personal-member text, and any other value, including the 0 left when the key is missing,
	 * gives "N/A".
	 */
	public String getMemberTypeString() {
		if (MemberType == 34) {
			return "商业会员";
		}
		else if (MemberType == 42) {
			return "个人会员";
		}
		return "N/A";
	}
	
}
