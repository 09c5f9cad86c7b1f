/*
 * Extends PersonalMemberRegisterInfo with one RegisterCompanyInfo object bound to the JSON key
 * CompanyInfo, so a company registration carries the inherited member fields plus the company
 * details.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 注册企业的对象
 *
 */
public class CompanyRegisterInfo extends PersonalMemberRegisterInfo implements Serializable {
	private static final long serialVersionUID = 64553834292842792L;
	
	/**
	 * @param companyInfo
	 *            the companyInfo to set
	 */
	public void setCompanyInfo(RegisterCompanyInfo companyInfo) {
		CompanyInfo = companyInfo;
	}

	/**
	 * @return the companyInfo
	 */
	public RegisterCompanyInfo getCompanyInfo() {
		return CompanyInfo;
	}

	@SerializedName("CompanyInfo")
	private RegisterCompanyInfo CompanyInfo;

}
