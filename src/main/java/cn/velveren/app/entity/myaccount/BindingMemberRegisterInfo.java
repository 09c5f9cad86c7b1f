package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * 与老会员绑定的注册对象
 * 
 * 
 */
public class BindingMemberRegisterInfo extends RegisterInfo implements Serializable {
	/**
	 * Adds card number, join date and the mail opt-in flag on top of the fields inherited from
	 * RegisterInfo.
	 */
	public BindingMemberRegisterInfo() {
	}

	private static final long serialVersionUID = -4547714780287671437L;

	/*
	 * 会员卡号码
	 */
	@SerializedName("CardNum")
	private String CardNum;

	/*
	 * 入会时间
	 */
	@SerializedName("SamsMemberDate")
	private Date SamsMemberDate;

	/*
	 * 是否接收Wm邮件营销 0代表否 1表示是
	 */
	@SerializedName("RssWmEmail")
	private int RssWmEmail;

	
	public String getCardNum() {
		return CardNum;
	}

	public void setCardNum(String cardNum) {
		this.CardNum = cardNum;
	}
	
	/**
	 * @return the samsMemberDate
	 */
	public Date getSamsMemberDate() {
		return SamsMemberDate;
	}

	/**
	 * @param samsMemberDate
	 *            the samsMemberDate to set
	 */
	public void setSamsMemberDate(Date samsMemberDate) {
		// The field differs from the parameter only in case, so no "this." is needed. Renaming the
		// parameter to SamsMemberDate would shadow the field and make this line a self-assignment.
		SamsMemberDate = samsMemberDate;
	}

	/**
	 * @return the rssWmEmail
	 */
	public int getRssWmEmail() {
		return RssWmEmail;
	}

	/**
	 * @param rssWmEmail
	 *            the rssWmEmail to set
	 */
	public void setRssWmEmail(int rssWmEmail) {
		// Expected values are 0 (no) or 1 (yes). No check is made, and other ints are stored as
		// given.
		RssWmEmail = rssWmEmail;
	}
	
}
