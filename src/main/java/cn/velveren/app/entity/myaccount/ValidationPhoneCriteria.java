/*
 * Serializable criteria carrying a cell phone number, a confirmation key and an int action type
 * under their JSON key names, with plain getters and setters.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ValidationPhoneCriteria implements Serializable {

	private static final long serialVersionUID = 6239530476163489750L;

	@SerializedName("CellPhone")
	private String CellPhone;
	@SerializedName("ConfirmKey")
	private String ConfirmKey;
	/**
	 * Int code with no meaning assigned in this class; 0 when unset.
	 */
	@SerializedName("ActionType")
	private int ActionType;
	public String getCellPhone() {
		return CellPhone;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public String getConfirmKey() {
		return ConfirmKey;
	}
	public void setConfirmKey(String confirmKey) {
		ConfirmKey = confirmKey;
	}
	public int getActionType() {
		return ActionType;
	}
	public void setActionType(int actionType) {
		ActionType = actionType;
	}
	/**
	 * Static, so it returns the class's serialVersionUID constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
