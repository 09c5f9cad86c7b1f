/*
 * Wraps one boolean read from key result; it defaults to false when never set.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

public class LogResultInfo {

	@SerializedName("result")
	private boolean mResult;

	public boolean isResult() {
		return mResult;
	}

	public void setResult(boolean result) {
		this.mResult = result;
	}
}
