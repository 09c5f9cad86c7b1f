package cn.velveren.app.entity.myaccount;

import java.io.Serializable;

/**
 * 手机验证码的基础信息
 *
 */
public class CellPhoneValidationCriteria implements Serializable {

	private static final long serialVersionUID = -8721568992389164302L;
	/** 获取手机验证码  */
	public static final int CELL_PHONE_VALIDATION_PROCESS_CONFIRM_KEY_GET = 1;
	/** 提交手机验证码  */
	public static final int CELL_PHONE_VALIDATION_PROCESS_CONFIRM_KEY_SUBMIT = 2;
	/** 手机号码  */
	private String cellPhone;
	/** 验证码（提交时使用）  */
	private String confirmKey;
	/** 操作（获取或提交）  */
	private int process;
	
	
	/**
	 * @return the cellPhone
	 */
	public String getCellPhone() {
		return cellPhone;
	}
	/**
	 * @param cellPhone the cellPhone to set
	 */
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	/**
	 * @return the confirmKey
	 */
	public String getConfirmKey() {
		return confirmKey;
	}
	/**
	 * @param confirmKey the confirmKey to set
	 */
	public void setConfirmKey(String confirmKey) {
		// The field comment says the key is used on submit. Nothing here ties it to the process
		// value.
		this.confirmKey = confirmKey;
	}
	/**
	 * @return the process
	 */
	public int getProcess() {
		return process;
	}
	/**
	 * @param process the process to set
	 */
	public void setProcess(int process) {
		// Takes any int. Callers pass CELL_PHONE_VALIDATION_PROCESS_CONFIRM_KEY_GET (1) or
		// ..._SUBMIT (2). An unset process stays 0, which matches neither constant.
		this.process = process;
	}

}
