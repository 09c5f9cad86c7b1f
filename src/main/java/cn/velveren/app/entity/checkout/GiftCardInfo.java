/*
 * Mutable record of one gift card: ID, code, three double amounts (available, total, used), an int
 * use flag, an end date kept as a String, a status and a transaction number. Every field has a
 * plain getter and setter with no checks, so nothing here keeps the three amounts consistent with
 * each other. GiftCardResultInfo wraps it next to an error message.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GiftCardInfo implements Serializable{
    private static final long serialVersionUID = 4677594700021567297L;

    @SerializedName("ID")
    private int mID;
    
    @SerializedName("Code")
    private String mCode;
    
    /**
     * The amounts are doubles, so adding or subtracting them can leave binary rounding error; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("AvailAmount")
    private double mAvailAmount;
    
    @SerializedName("TotalAmount")
    private double mTotalAmount;

    @SerializedName("UseAmount")
    private double mUseAmount;
    
    /**
     * IsUse is an int rather than a boolean, and this class defines no constants for its values.
     */
    @SerializedName("IsUse")
    private int mIsUse;
    
    /**
     * EndDate stays an unparsed String, so any date parsing or format check has to happen outside
     * this class.
     */
    @SerializedName("EndDate")
    private String mEndDate;

    @SerializedName("Status")
    private int Status;

    @SerializedName("TransactionNumber")
    private int TransactionNumber;

    public void setID(int id) {
        this.mID = id;
    }
    
    public int getID() {
        return mID;
    }
    
    public void setCode(String code) {
        this.mCode = code;
    }
    
    public String getCode() {
        return mCode;
    }

    public void setAvailAmount(double availAmount) {
        this.mAvailAmount = availAmount;
    }

    public double getAvailAmount() {
        return mAvailAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.mTotalAmount = totalAmount;
    }

    public double getTotalAmount() {
        return mTotalAmount;
    }

    public void setUseAmount(double useAmount) {
        this.mUseAmount = useAmount;
    }

    public double getUseAmount() {
        return mUseAmount;
    }

    public void setIsUse(int isUse) {
        this.mIsUse = isUse;
    }

    public int getIsUse() {
        return mIsUse;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public int getTransactionNumber() {
        return TransactionNumber;
    }

    public void setTransactionNumber(int transactionNumber) {
        this.TransactionNumber = transactionNumber;
    }
}
