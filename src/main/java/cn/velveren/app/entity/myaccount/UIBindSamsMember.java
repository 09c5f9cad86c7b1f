/*
 * Holds a member-binding request: an int member type plus a personal registration record and a
 * company registration record. Both records can be set at once, and nothing here ties either one
 * to the value of DBMemberType. Which record applies is left to the code that reads this object.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;

public class UIBindSamsMember implements Serializable {
    private static final long serialVersionUID = 6390228503159515489L;

    private int DBMemberType;

    private PersonalMemberRegisterInfo PersonalMember;

    private RegisterCompanyInfo CompanyMember;

    public int getDBMemberType() {
        return DBMemberType;
    }

    public void setDBMemberType(int dBMemberType) {
        DBMemberType = dBMemberType;
    }

    public PersonalMemberRegisterInfo getPersonalMember() {
        return PersonalMember;
    }

    public void setPersonalMember(PersonalMemberRegisterInfo personalMember) {
        PersonalMember = personalMember;
    }

    public RegisterCompanyInfo getCompanyMember() {
        return CompanyMember;
    }

    public void setCompanyMember(RegisterCompanyInfo companyMember) {
        CompanyMember = companyMember;
    }
}
