/*
 * Carries a vendor's short name, number and seller type as bound from JSON, with plain accessors
 * and a static getter for its serialization stamp.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UIVendorInfo implements Serializable{
    
    private static final long serialVersionUID = 6096458286463071835L;

	@SerializedName("VendorBriefName")
	private String mVendorBriefName;
	
	@SerializedName("VendorSysno")
	private int mVendorSysno;
	
	/**
	 * Held as a raw int; this class defines no constants for its values.
	 */
	@SerializedName("SellerType")
	private int mSellerType;

	public String getVendorBriefName() {
		return mVendorBriefName;
	}
	public void setVendorBriefName(String vendorBriefName) {
		this.mVendorBriefName = vendorBriefName;
	}
	public int getVendorSysno() {
		return mVendorSysno;
	}
	public void setVendorSysno(int vendorSysno) {
		this.mVendorSysno = vendorSysno;
	}
	public int getSellerType() {
		return mSellerType;
	}
	public void setSellerType(int sellerType) {
		this.mSellerType = sellerType;
	}
	/**
	 * Static, so it reports the class's serialization stamp without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

    
}
