/*
 * Pairs a member type code with an optional company profile. isBizMember reports whether that code
 * is 34, the value UISamsMemberInfo labels as a business member.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UISamsMemberInfoWrapper implements Serializable {

	private static final long serialVersionUID = 2081564223290969423L;
	@SerializedName("MemberType")
	private int MemberType;
	@SerializedName("CompanyInfo")
	public UISamsMemberCompanyInfo companyInfo;
	
	/**
	 * Always returns a non-null Boolean.
	 */
	public Boolean isBizMember() {
		if (MemberType == 34) {
			return true;
		}
		return false;
	}

	public UISamsMemberCompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(UISamsMemberCompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}
	
}
