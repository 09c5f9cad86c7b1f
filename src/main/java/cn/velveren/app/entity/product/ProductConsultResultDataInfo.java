/*
 * Carries the single result code returned after a consultation is submitted; a missing
 * ResultStatus leaves the int at 0, which equals STATUS_FAILURE.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * 咨询返回信息
 */
public class ProductConsultResultDataInfo {

	/** 返回结果：1 为成功；0 为失败；*/
	@SerializedName("ResultStatus")
	private int mResultStatus;
	
	/** 发布状态: 执行成功 */
	public static final int STATUS_SUCCESS = 1;
	/** 发布状态: 执行失败 */
	public static final int STATUS_FAILURE = 0;

	public void setResultStatus(int resultStatus) {
		this.mResultStatus = resultStatus;
	}

	public int getResultStatus() {
		return mResultStatus;
	}
}
