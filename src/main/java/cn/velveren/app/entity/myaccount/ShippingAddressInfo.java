/*
 * Carries one shipping address record as read from JSON: an int record number, contact and phone
 * fields, an area name with its numeric area id, a zip code, a street address, a title and a
 * receiver name. It implements Serializable so a whole address can be passed or stored as one
 * object. Each accessor reads or writes a single field with no checks, so nulls and empty strings
 * pass through unchanged.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ShippingAddressInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 452251637405448539L;
	
	@SerializedName("SysNo")
    private int mSysNo;
    @SerializedName("Contact")
    private String mContact;
    @SerializedName("CellPhone")
    private String mCellPhone;
    @SerializedName("Phone")
    private String mPhone;
    /**
     * The area is kept twice, as text here and as a numeric id below. Nothing keeps the two in
     * step, so setting one leaves the other as it was.
     */
    @SerializedName("ReceiveArea")
    private String mReceiveArea;
    @SerializedName("AddressAreaID")
    private int mAddressAreaID;
    @SerializedName("ZipCode")
    private String mZipCode;
    @SerializedName("Address")
    private String mAddress;
    /**
     * The default flag is an int rather than a boolean, so it holds 0 until set and callers must
     * compare the number themselves.
     */
    @SerializedName("IsDefault")
    private int mIsDefault;
    @SerializedName("AddressTitle")
    private String mAddressTitle;
    @SerializedName("ReceiveName")
    private String mReceiveName;

    public int getSysNo() {
        return mSysNo;
    }

    public void setSysNo(int sysNo) {
        mSysNo = sysNo;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public String getCellPhone() {
        return mCellPhone;
    }

    public void setCellPhone(String cellPhone) {
        mCellPhone = cellPhone;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getReceiveArea() {
        return mReceiveArea;
    }

    public void setReceiveArea(String receiveArea) {
        mReceiveArea = receiveArea;
    }

    public int getAddressAreaID() {
        return mAddressAreaID;
    }

    public void setAddressAreaID(int addressAreaID) {
        mAddressAreaID = addressAreaID;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public int getIsDefault() {
        return mIsDefault;
    }

    public void setIsDefault(int isDefault) {
        mIsDefault = isDefault;
    }

    public String getAddressTitle() {
        return mAddressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        mAddressTitle = addressTitle;
    }

    public String getReceiveName() {
        return mReceiveName;
    }

    public void setReceiveName(String receiveName) {
        this.mReceiveName = receiveName;
    }
}
