/*
 * Carries one gift voucher entry as three Strings: available amount, end date and voucher name,
 * each bound to its JSON key. The amount and the date are kept as text, so callers must parse them
 * before doing arithmetic or comparing dates.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GiftVoucherAccount implements Serializable
{
	private static final long serialVersionUID = 9026587464841500195L;
	
	/**
	 * The annotation text decides which JSON key fills this field.
	 */
	@SerializedName("AvailableMount")
	private String mAvailableMount;

	@SerializedName("EndDate")
	private String mEndDate;

	@SerializedName("GiftVoucherName")
	private String mGiftVoucherName;

	public String getmAvailableMount()
	{
		return mAvailableMount;
	}

	public void setmAvailableMount(String mAvailableMount)
	{
		this.mAvailableMount = mAvailableMount;
	}

	public String getmEndDate()
	{
		return mEndDate;
	}

	public void setmEndDate(String mEndDate)
	{
		this.mEndDate = mEndDate;
	}

	public String getmGiftVoucherName()
	{
		return mGiftVoucherName;
	}

	public void setmGiftVoucherName(String mGiftVoucherName)
	{
		this.mGiftVoucherName = mGiftVoucherName;
	}
}
