/*
 * Describes one entry of a prepaid-account log: the customer, a log type code and its description,
 * a memo, a note, the amount, an order number and a time text, each mapped to a JSON key. Fields
 * are public and also exposed through getters and setters, so both paths read and write the same
 * storage.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类PrepayLogInfo.java的实现描述：预付款账户明细
 * 
 */
public class PrepayLogInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 3252182107692939038L;
    @SerializedName("CustomerID")
    public int CustomerID;
    /**
     * Plain int code; no conversion to the PrepayLogType enum happens in this class.
     */
    @SerializedName("LogType")
    public int logType;
    @SerializedName("LogTypeDesc")
    public String logTypeDesc;
    @SerializedName("Memo")
    public String memo;
    @SerializedName("Note")
    public String note;
    /**
     * A float holds about seven significant digits, so a large amount may not come back exactly as
     * it was sent.
     */
    @SerializedName("PrepayAmount")
    public float prepayAmount;
    /**
     * The field is named sOID, which is why its accessors are getsOID and setsOID.
     */
    @SerializedName("SOID")
    public int sOID;
    /**
     * The time is kept as text and is not parsed here.
     */
    @SerializedName("TimeString")
    public String timeString;

    /**
     * Reads the field logTypeDesc, bound to the LogTypeDesc key; the accessor name is longer than
     * the field name.
     */
    public String getLogTypeDescription() {
        return logTypeDesc;
    }

    public void setLogTypeDescription(String logTypeDescription) {
        this.logTypeDesc = logTypeDescription;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getPrepayAmount() {
        return prepayAmount;
    }

    public void setPrepayAmount(float prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public int getsOID() {
        return sOID;
    }

    public void setsOID(int sOID) {
        this.sOID = sOID;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
