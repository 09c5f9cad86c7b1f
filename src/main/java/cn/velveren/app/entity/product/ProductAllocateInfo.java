/*
 * Carries the allocation messages as a list of strings and a single limit message, read from
 * "ProductAllcateMessage" and "ProductLimitMessage"; the class only stores and returns them.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductAllocateInfo implements Serializable {

	private static final long serialVersionUID = -7740531962718581669L;

	@SerializedName("ProductAllcateMessage")
	private List<String> mProductAllcateMessage;
	
	@SerializedName("ProductLimitMessage")
	private String mProductLimitMessage;

	public List<String> getmProductAllcateMessage() {
		return mProductAllcateMessage;
	}

	public void setmProductAllcateMessage(List<String> mProductAllcateMessage) {
		this.mProductAllcateMessage = mProductAllcateMessage;
	}

	public String getmProductLimitMessage() {
		return mProductLimitMessage;
	}

	public void setmProductLimitMessage(String mProductLimitMessage) {
		this.mProductLimitMessage = mProductLimitMessage;
	}
	
}
