/*
 * JSON-mapped pair of strings, a card number and a card date, stored as given; nothing here checks
 * their format, so callers must supply what the service expects.
 */
package cn.velveren.app.entity.membercard;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class MemberCardBindRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("CardNo")
	private String mCardNo;
	@SerializedName("CardDate")
	private String mCardDate;

	public String getCardNo() {
		return mCardNo;
	}

	public void setCardNo(String value) {
		mCardNo = value;
	}

	public String getCardDate() {
		return mCardDate;
	}

	public void setCardDate(String value) {
		mCardDate = value;
	}
}
