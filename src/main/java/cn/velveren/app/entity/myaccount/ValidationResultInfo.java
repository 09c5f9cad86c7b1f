/*
 * Serializable validation outcome: a success flag and a tips string, decoded from "IsSuccessful"
 * and "ValidationTips".
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ValidationResultInfo implements Serializable {

	private static final long serialVersionUID = 9052858989886133691L;

	/**
	 * Primitive boolean, so a missing key reads as false rather than null.
	 */
	@SerializedName("IsSuccessful")
	private boolean IsSuccessful;
	@SerializedName("ValidationTips")
	private String ValidationTips;
	
	public boolean isIsSuccessful() {
		return IsSuccessful;
	}
	public void setIsSuccessful(boolean isSuccessful) {
		IsSuccessful = isSuccessful;
	}
	/**
	 * Returned as stored, so it may be null when the JSON carries no tips.
	 */
	public String getValidationTips() {
		return ValidationTips;
	}
	public void setValidationTips(String validationTips) {
		ValidationTips = validationTips;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
