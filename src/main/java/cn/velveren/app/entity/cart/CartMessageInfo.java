/*
 * Holds a message made of a code, a description and a list of CartMessageItemInfo entries, mapped
 * from the JSON keys Code, Description and Data. The tag field has no SerializedName annotation,
 * so it declares no JSON key and is read and written through its accessors.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartMessageInfo implements Serializable {

	private static final long serialVersionUID = -8088676063143775699L;
	
	@SerializedName("Code")
	private String mCode;
	
	@SerializedName("Description")
	private String mDescription;
	
	@SerializedName("Data")
	private List<CartMessageItemInfo> mMessageData;
	
	private int mtag;

	public void setCode(String code) {
		mCode = code;
	}

	public String getCode() {
		return mCode;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setMessageData(List<CartMessageItemInfo> messageData) {
		mMessageData = messageData;
	}

	public List<CartMessageItemInfo> getMessageData() {
		return mMessageData;
	}
	
	public int getTag() {
		return mtag;
	}

	public void setTag(int tag) {
		mtag = tag;
	}

}
