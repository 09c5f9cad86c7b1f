/*
 * Data for a trade-in order: bank details for a repayment, certificate and licence details, a
 * note, a customer status string and an int order status. The STATUS_ constants name four stages
 * of that int status, from 0 (material collection) through audit and waiting for repayment to 3
 * (done and repaid). Callers compare getSoOldChangeNewStatus against these constants. Every value
 * is stored as given, with no checks.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class OldChangeNewInfo implements Serializable {
    /**
     * The stages run from 0 to 3, but the setter accepts any int, so nothing keeps the status in
     * that range or moving forward.
     */
    public static final int STATUS_MATERIAL_COLLECT = 0;
    public static final int STATUS_MATERIAL_AUDIT = 1;
    public static final int STATUS_MATERIAL_AUDIT_AND_WAITING_REPAY = 2;
    public static final int STATUS_DONE_REPAY = 3;// 换新通过并已回款

    private static final long serialVersionUID = 276897054397959036L;

    /**
     * mBankAvoucherNameccount backs the BankCustomerName key and is reached only through
     * getBankCustomerName and setBankCustomerName.
     */
    @SerializedName("BankCustomerName")
    private String mBankAvoucherNameccount;

    @SerializedName("BankName")
    private String mBankName;

    @SerializedName("BranchBankName")
    private String mBranchBankName;

    @SerializedName("BankAccount")
    private String mBankAccount;

    @SerializedName("Note")
    private String mNote;

    /**
     * CustomerStatus is a free String kept apart from the int SOOldChangeNewStatus, and nothing
     * here keeps the two in agreement.
     */
    @SerializedName("CustomerStatus")
    private String mCustomerStatus;

    /**
     * Defaults to 0, which equals STATUS_MATERIAL_COLLECT, so an unset status reads as the first
     * stage.
     */
    @SerializedName("SOOldChangeNewStatus")
    private int mSoOldChangeNewStatus;

    @SerializedName("CertificateName")
    private String mCertificateName;

    /**
     * CertificateType is a String with no fixed set of allowed values in this class.
     */
    @SerializedName("CertificateType")
    private String mCertificateType;

    @SerializedName("Licence")
    private String mLicence;

    @SerializedName("CertificateNo")
    private String mCertificateNo;

    public String getLicence() {
        return mLicence;
    }

    public void setLicence(String licence) {
        this.mLicence = licence;
    }

    public String getCertificateType() {
        return mCertificateType;
    }

    public void setCertificateType(String certificateType) {
        this.mCertificateType = certificateType;
    }

    public String getCertificateName() {
        return mCertificateName;
    }

    public void setCertificateName(String certificateName) {
        this.mCertificateName = certificateName;
    }

    public String getCertificateNo() {
        return mCertificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.mCertificateNo = certificateNo;
    }

    public String getBankCustomerName() {
        return mBankAvoucherNameccount;
    }

    /**
     * The argument is stored as the bank customer name. The account number itself is set only
     * through setBankAccount.
     */
    public void setBankCustomerName(String bankAccount) {
        this.mBankAvoucherNameccount = bankAccount;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        this.mBankName = bankName;
    }

    public String getBranchBankName() {
        return mBranchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.mBranchBankName = branchBankName;
    }

    public String getBankAccount() {
        return mBankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.mBankAccount = bankAccount;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    public String getCustomerStatus() {
        return mCustomerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.mCustomerStatus = customerStatus;
    }

    public int getSoOldChangeNewStatus() {
        return mSoOldChangeNewStatus;
    }

    public void setSoOldChangeNewStatus(int soOldChangeNewStatus) {
        this.mSoOldChangeNewStatus = soOldChangeNewStatus;
    }

}
