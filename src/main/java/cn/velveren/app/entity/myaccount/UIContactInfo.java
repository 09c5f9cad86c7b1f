/*
 * Pairs a customer's contact details, read under "ContactInfo" as a UICustomerDetailRequestInfo,
 * with company registration data read under "CompanyInfo". Either part is null if never set, and
 * the accessors add no checks.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UIContactInfo implements Serializable {
    private static final long serialVersionUID = -8653414411471595965L;
    @SerializedName("ContactInfo")
    private UICustomerDetailRequestInfo ContactInfo;


    @SerializedName("CompanyInfo")
    private RegisterCompanyInfo CompanyInfo;

    public UICustomerDetailRequestInfo getContactInfo() {
        return ContactInfo;
    }

    public void setContactInfo(UICustomerDetailRequestInfo contactInfo) {
        ContactInfo = contactInfo;
    }

    public RegisterCompanyInfo getCompanyInfo() {
        return CompanyInfo;
    }

    public void setCompanyInfo(RegisterCompanyInfo companyInfo) {
        CompanyInfo = companyInfo;
    }
}
