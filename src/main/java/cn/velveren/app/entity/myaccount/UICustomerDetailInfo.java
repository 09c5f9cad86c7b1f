/*
 * Customer details read from JSON: name, ID number and type, birthday, phones, zip and address as
 * plain fields, plus nested objects for the current province, the contract address and the Sams
 * member info. Each field has a getter and setter that store or return it as is, with no checks or
 * conversion. Some JSON keys begin with "m", and the fields and accessors for them keep that
 * letter.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class UICustomerDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A nested object, not a name or code; it stays null when never set.
	 */
	@SerializedName("CurrentProvince")
	private AddressProvinceInfo mCurrentProvince;

	@SerializedName("Name")
	private String mName;
	@SerializedName("IDNumber")
	private String mIDNumber;
	/**
	 * The ID type is a bare int; nothing here says which values are allowed.
	 */
	@SerializedName("IDType")
	private int mIDType;
	/**
	 * The birthday stays the string the JSON gave; no date parsing happens in this class.
	 */
	@SerializedName("Birthday")
	private String mBirthday;
	@SerializedName("Phone")
	private String mPhone;
	@SerializedName("DwellZip")
	private String mDwellZip;
	@SerializedName("CellPhone")
	private String mCellPhone;
	@SerializedName("Address")
	private String mAddress;
	@SerializedName("ContractAddress")
	private UIContractAddressInfo mContractAddress;
	@SerializedName("SamsMemberInfo")
	private UISamsMemberInfoWrapper mSamsMemberInfo;
	@SerializedName("Description")
	private String mDescription;
	/**
	 * The JSON key itself is "mCode", so the field is mmCode and the accessors are getmCode and
	 * setmCode; renaming either side breaks the mapping.
	 */
	@SerializedName("mCode")
	private int mmCode;
	@SerializedName("mDescription")
	private String mmDescription;
	/**
	 * Held as one string, although the name suggests a list; this class never splits it into
	 * items.
	 */
	@SerializedName("ShoppingItemList")
	private String mShoppingItemList;

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}

	public String getIDNumber() {
		return mIDNumber;
	}

	public void setIDNumber(String value) {
		mIDNumber = value;
	}

	public int getIDType() {
		return mIDType;
	}

	public void setIDType(int value) {
		mIDType = value;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public void setBirthday(String value) {
		mBirthday = value;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String value) {
		mPhone = value;
	}

	public String getDwellZip() {
		return mDwellZip;
	}

	public void setDwellZip(String value) {
		mDwellZip = value;
	}

	public String getCellPhone() {
		return mCellPhone;
	}

	public void setCellPhone(String value) {
		mCellPhone = value;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String value) {
		mAddress = value;
	}

	public UIContractAddressInfo getContractAddress() {
		return mContractAddress;
	}

	public void setContractAddress(UIContractAddressInfo value) {
		mContractAddress = value;
	}

	public UISamsMemberInfoWrapper getSamsMemberInfo() {
		return mSamsMemberInfo;
	}

	public void setSamsMemberInfo(UISamsMemberInfoWrapper value) {
		mSamsMemberInfo = value;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String value) {
		mDescription = value;
	}

	public int getmCode() {
		return mmCode;
	}

	public void setmCode(int value) {
		mmCode = value;
	}

	public String getmDescription() {
		return mmDescription;
	}

	public void setmDescription(String value) {
		mmDescription = value;
	}

	public String getShoppingItemList() {
		return mShoppingItemList;
	}

	public void setShoppingItemList(String value) {
		mShoppingItemList = value;
	}

	public AddressProvinceInfo getCurrentProvince() {
		return mCurrentProvince;
	}

	public void setCurrentProvince(AddressProvinceInfo value) {
		mCurrentProvince = value;
	}
}
