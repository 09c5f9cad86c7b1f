/*
 * Holds the company part of a registration: name, type, ID number, area, address, phone, zip and
 * fax, plus two int switches about the address, each bound to a JSON key. It does not extend
 * RegisterInfo, so it carries no account email or password of its own.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * 类RegisterCompanyInfo的实现描述：companyInfo
 */
public class RegisterCompanyInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = -5941744645061362361L;
	/** 公司名称 */
	@SerializedName("CompanyName")
	private String CompanyName;
	/** 公司类型 */
	@SerializedName("CompanyType")
	private int CompanyType;
	/** 公司证件号码 */
	@SerializedName("CompanyIDNumber")
	private String CompanyIDNumber;
	/** Area编号 */
	@SerializedName("CompanyArea")
	private int CompanyArea;
	/** 公司详细地址 */
	@SerializedName("CompanyDetailedAddress")
	private String CompanyDetailedAddress;
	/** 公司电话 */
	@SerializedName("CompanyTelephone")
	private String CompanyTelephone;
	/** 公司邮编 */
	@SerializedName("CompanyZip")
	private String CompanyZip;
	/** 公司传真 */
	@SerializedName("CompanyFax")
	private String CompanyFax;
	/** 是否设为默认公司地址 */
	@SerializedName("IsDefaultAddress")
	private int IsDefaultAddress;
	/** 是否保存公司地址 */
	@SerializedName("SaveCompanyAddress")
	private int SaveCompanyAddress;

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	/**
	 * Int code whose values are not defined in this class; it is 0 until set.
	 */
	public int getCompanyType() {
		return CompanyType;
	}

	public void setCompanyType(int companyType) {
		CompanyType = companyType;
	}

	public String getCompanyIDNumber() {
		return CompanyIDNumber;
	}

	public void setCompanyIDNumber(String companyIDNumber) {
		CompanyIDNumber = companyIDNumber;
	}

	/**
	 * Int area number; it is 0 until set, and the setter does not check it.
	 */
	public int getCompanyArea() {
		return CompanyArea;
	}

	public void setCompanyArea(int companyArea) {
		CompanyArea = companyArea;
	}

	public String getCompanyDetailedAddress() {
		return CompanyDetailedAddress;
	}

	public void setCompanyDetailedAddress(String companyDetailedAddress) {
		CompanyDetailedAddress = companyDetailedAddress;
	}

	public String getCompanyTelephone() {
		return CompanyTelephone;
	}

	public void setCompanyTelephone(String companyTelephone) {
		CompanyTelephone = companyTelephone;
	}

	public String getCompanyZip() {
		return CompanyZip;
	}

	public void setCompanyZip(String companyZip) {
		CompanyZip = companyZip;
	}

	public String getCompanyFax() {
		return CompanyFax;
	}

	public void setCompanyFax(String companyFax) {
		CompanyFax = companyFax;
	}

	/**
	 * Int switch rather than boolean; the setter takes any int.
	 */
	public int getIsDefaultAddress() {
		return IsDefaultAddress;
	}

	public void setIsDefaultAddress(int isDefaultAddress) {
		IsDefaultAddress = isDefaultAddress;
	}

	/**
	 * Int switch like IsDefaultAddress, with no constants or checks here.
	 */
	public int getSaveCompanyAddress() {
		return SaveCompanyAddress;
	}

	public void setSaveCompanyAddress(int saveCompanyAddress) {
		SaveCompanyAddress = saveCompanyAddress;
	}
}
