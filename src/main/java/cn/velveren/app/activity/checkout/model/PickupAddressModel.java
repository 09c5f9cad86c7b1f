package cn.velveren.app.activity.checkout.model;

import java.io.Serializable;

/**
 * One pickup address of the list to choose from, and whether it is the chosen one.
 */
public class PickupAddressModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mAddress;
	private boolean mIsSelect;

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public boolean isSelect() {
		return mIsSelect;
	}

	public void setIsSelect(boolean isSelect) {
		mIsSelect = isSelect;
	}
}
