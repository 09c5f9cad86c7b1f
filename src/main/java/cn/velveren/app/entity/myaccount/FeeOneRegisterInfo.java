/*
 * Holds a registration payload that adds phone, phone code, name, personal card and two
 * verification values to the fields inherited from RegisterInfo. Each field is a String filled
 * from the JSON key named in its @SerializedName. The accessors read and write the fields directly
 * with no checks, so null or empty values pass through unchanged.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class FeeOneRegisterInfo extends RegisterInfo implements Serializable 
{

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 2297034428500451201L;

	/**
	 * 联系方式
	 */
	@SerializedName("CellPhone")
	private String CellPhone;

	/**
	 * 验证码
	 */
	@SerializedName("CellPhoneCode")
	private String CellPhoneCode;
	
	/**
	 * 用户名
	 */
	@SerializedName("Name")
	private String Name;
	
	/**
	 * Personal Card
	 */
	@SerializedName("PersonalCard")
	private String PersonalCard;
	
	/**
	 * 验证码
	 */
	@SerializedName("VerifyCode")
	private String VerifyCode;
	
	/**
	 * 验证Id
	 */
	@SerializedName("VerifyID")
	private String VerifyID;

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public String getCellPhoneCode() {
		return CellPhoneCode;
	}

	public void setCellPhoneCode(String cellPhoneCode) {
		CellPhoneCode = cellPhoneCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPersonalCard() {
		return PersonalCard;
	}

	public void setPersonalCard(String personalCard) {
		PersonalCard = personalCard;
	}

	public String getVerifyCode() {
		return VerifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		VerifyCode = verifyCode;
	}

	public String getVerifyID() {
		return VerifyID;
	}

	public void setVerifyID(String verifyID) {
		VerifyID = verifyID;
	}

	/**
	 * Returns the same constant as serialVersionUID; it is static, so it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
