/*
 * Serializable company profile mapped field for field from JSON keys of the same names. Names, ID
 * number, address text, phone, zip and fax are strings, type and area are int codes, and it also
 * holds a nested UIContractAddressInfo and two int flags. Each getter and setter reads or writes
 * one field with no validation.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UISamsMemberCompanyInfo implements Serializable {

	private static final long serialVersionUID = -5941744645061362361L;
	@SerializedName("CompanyName")
	private String CompanyName;
	@SerializedName("CompanyType")
	private int CompanyType;
	@SerializedName("CompanyIDNumber")
	private String CompanyIDNumber;
	/**
	 * Stored as an int, so the area arrives as a number, or 0 if absent.
	 */
	@SerializedName("CompanyArea")
	private int CompanyArea;
	@SerializedName("CompanyDetailedAddress")
	private String CompanyDetailedAddress;
	@SerializedName("CompanyTelephone")
	private String CompanyTelephone;
	@SerializedName("CompanyZip")
	private String CompanyZip;
	@SerializedName("CompanyFax")
	private String CompanyFax;
	/**
	 * Nested object decoded from "ContractAddress"; null unless the JSON supplies it or
	 * setContractAddress is called.
	 */
	@SerializedName("ContractAddress")
	private UIContractAddressInfo contractAddress;
	/**
	 * Kept as an int, not a boolean, so callers compare it against the numeric value they receive;
	 * an absent key leaves 0.
	 */
	@SerializedName("IsDefaultAddress")
	private int IsDefaultAddress;
	/**
	 * Same int-as-flag form as IsDefaultAddress, with the same default of 0.
	 */
	@SerializedName("SaveCompanyAddress")
	private int SaveCompanyAddress;

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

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

	public int getIsDefaultAddress() {
		return IsDefaultAddress;
	}

	public void setIsDefaultAddress(int isDefaultAddress) {
		IsDefaultAddress = isDefaultAddress;
	}

	public int getSaveCompanyAddress() {
		return SaveCompanyAddress;
	}

	public void setSaveCompanyAddress(int saveCompanyAddress) {
		SaveCompanyAddress = saveCompanyAddress;
	}

	public UIContractAddressInfo getContractAddress() {
		return contractAddress;
	}

	public void setContractAddress(UIContractAddressInfo contractAddress) {
		this.contractAddress = contractAddress;
	}

}
