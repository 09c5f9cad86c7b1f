/*
 * Holds installment payment details: a name, an ID number, a credit number, a contract number, an
 * ExpirtDate and an installment amount. Every value, including the amount and the date, is kept as
 * a String. No parsing, range or format check happens here, and an unset value is null.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class InstallmentInfo implements Serializable {
    private static final long serialVersionUID = 2450283350175203848L;

    @SerializedName("IDNumber")
    private String mIDNumber;

    @SerializedName("CreditNumber")
    private String mCreditNumber;

    @SerializedName("ContractNumber")
    private String mContractNumber;

    @SerializedName("Name")
    private String mName;

    @SerializedName("ExpirtDate")
    private String mExpirtDate;

    /**
     * InstallmentAmount is text, unlike the double amounts in GiftCardInfo. Any arithmetic needs
     * parsing first, which fails on empty or malformed input.
     */
    @SerializedName("InstallmentAmount")
    private String mInstallmentAmount;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getCreditNumber() {
        return mCreditNumber;
    }

    public void setCreditNumber(String creditNumber) {
        this.mCreditNumber = creditNumber;
    }

    /**
     * The accessors spell it IdNumber while the key is IDNumber. Renaming the field or its
     * accessors leaves the annotation value unchanged.
     */
    public String getIdNumber() {
        return mIDNumber;
    }

    public void setIdNumber(String idNumber) {
        this.mIDNumber = idNumber;
    }

    public String getExpirtDate() {
        return mExpirtDate;
    }

    public void setExpirtDate(String expirtDate) {
        this.mExpirtDate = expirtDate;
    }

    public String getContractNumber() {
        return mContractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.mContractNumber = contractNumber;
    }

    public String getInstallmentAmount() {
        return mInstallmentAmount;
    }

    public void setInstallmentAmount(String installmentAmount) {
        this.mInstallmentAmount = installmentAmount;
    }
}
