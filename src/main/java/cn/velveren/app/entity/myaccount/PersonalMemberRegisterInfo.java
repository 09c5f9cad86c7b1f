/*
 * Carries a personal member's registration form. It extends RegisterInfo, so an instance has the
 * inherited account fields with their own JSON keys alongside the personal contact, address and
 * ID-document fields declared here. Flag-like values are ints rather than booleans, and every
 * field is a plain stored value with no checks in its setter.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 类PersonalMemberRegisterInfo的实现描述：个人注册信息
 */
public class PersonalMemberRegisterInfo extends RegisterInfo implements
		Serializable {

	/**
	 * Fixed so that Java serialization does not derive a new ID when the class changes; changing
	 * this value makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 2297034428500451201L;
	/** 推荐人ID */
	@SerializedName("RecommendedByCustomerID")
	private String RecommendedByCustomerID;
	/** 姓名 */
	@SerializedName("Name")
	private String Name;
	/** 手机 */
	@SerializedName("CellPhone")
	private String CellPhone;
	/** 电话 */
	@SerializedName("Phone")
	private String Phone;
	/** 生日 */
	@SerializedName("BirthDay")
	private Date BirthDay;
	/** 地区ID */
	@SerializedName("AddressAreaID")
	private int AddressAreaID;
	/** 详细地址 */
	@SerializedName("Address")
	private String Address;
	/** 邮编 */
	@SerializedName("Zip")
	private String Zip;
	/** 是否默认地址 */
	@SerializedName("IsDefaultAddress")
	private int IsDefaultAddress;
	
	/**
	 * Int type code whose values are not defined in this class; it is 0 until set.
	 */
	@SerializedName("DBCustomerIDType")
	private int DBCustomerIDType;
	@SerializedName("CustomerIDNumber")
	private String CustomerIDNumber;// 证件号码
	/**
	 * Int rather than boolean, like IsDefaultAddress and SavePersonalAddress, so it defaults to 0
	 * and the setter accepts any int.
	 */
	@SerializedName("RssWmEmail")
	private int RssWmEmail;
	/**
	 * Int switch with no constants or checks in this class; the caller decides which values to
	 * send.
	 */
	@SerializedName("SavePersonalAddress")
	private int SavePersonalAddress;

	public String getRecommendedByCustomerID() {
		return RecommendedByCustomerID;
	}

	public void setRecommendedByCustomerID(String recommendedByCustomerID) {
		RecommendedByCustomerID = recommendedByCustomerID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this
	 * object's birthday.
	 */
	public Date getBirthDay() {
		return BirthDay;
	}

	/**
	 * Keeps the passed Date by reference; later changes to that object by the caller show up here.
	 */
	public void setBirthDay(Date birthDay) {
		BirthDay = birthDay;
	}

	public int getAddressAreaID() {
		return AddressAreaID;
	}

	public void setAddressAreaID(int addressAreaID) {
		AddressAreaID = addressAreaID;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getZip() {
		return Zip;
	}

	public void setZip(String zip) {
		Zip = zip;
	}

	public int getIsDefaultAddress() {
		return IsDefaultAddress;
	}

	public void setIsDefaultAddress(int isDefaultAddress) {
		IsDefaultAddress = isDefaultAddress;
	}

	public int getDBCustomerIDType() {
		return DBCustomerIDType;
	}

	public void setDBCustomerIDType(int dBCustomerIDType) {
		DBCustomerIDType = dBCustomerIDType;
	}

	public String getCustomerIDNumber() {
		return CustomerIDNumber;
	}

	public void setCustomerIDNumber(String customerIDNumber) {
		CustomerIDNumber = customerIDNumber;
	}

	public int getRssWmEmail() {
		return RssWmEmail;
	}

	public void setRssWmEmail(int rssWmEmail) {
		RssWmEmail = rssWmEmail;
	}

	public int getSavePersonalAddress() {
		return SavePersonalAddress;
	}

	public void setSavePersonalAddress(int savePersonalAddress) {
		SavePersonalAddress = savePersonalAddress;
	}
}
