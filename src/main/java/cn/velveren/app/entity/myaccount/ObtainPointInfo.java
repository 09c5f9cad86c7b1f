/*
 * Holds one earned-point record: source type, point amount, creation date and expiry date.
 * MyPointObtainInfo reads these as its list items, and the dates stay as Strings.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

public class ObtainPointInfo
{

	@SerializedName("ObtainType")
	private String mObtainType;

	@SerializedName("Point")
	private int mPoint;

	/**
	 * The field is named mCeateDate but is bound to key CreateDate and reached through
	 * getCreateDate and setCreateDate.
	 */
	@SerializedName("CreateDate")
	private String mCeateDate;
	
	@SerializedName("ExpireDate")
	private String mExpireDate;

	public String getObtainType()
	{
		return mObtainType;
	}

	public void setObtainType(String ObtainType)
	{
		this.mObtainType = ObtainType;
	}

	public int getPoint()
	{
		return mPoint;
	}

	public void setPoint(int Point)
	{
		this.mPoint = Point;
	}

	public String getCreateDate()
	{
		return mCeateDate;
	}

	public void setCreateDate(String CreateDate)
	{
		this.mCeateDate = CreateDate;
	}

	public String getExpireDate()
	{
		return mExpireDate;
	}

	public void setExpireDate(String ExpireDate)
	{
		this.mExpireDate = ExpireDate;
	}
}
