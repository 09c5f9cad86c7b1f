/*
 * Holds a product's return policy text, read from the JSON key Content.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

public class ProductReturnPolicyInfo {

	@SerializedName("Content")
	private String mContent;
	
	public String getContent() {
		return mContent;
	}
	
	public void setContent(String content) {
		this.mContent = content;
	}
}
