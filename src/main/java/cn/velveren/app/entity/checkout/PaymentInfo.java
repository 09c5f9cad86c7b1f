/*
 * Payment details for an order: an amount kept as a String, a pay type ID, an order ID (SOID), a
 * change action type and an event message. ACTION_TYPE_BEFORE (0) and ACTION_TYPE_AFTER (1) name
 * the two change action values. An unset action type is 0, so it reads as BEFORE.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class PaymentInfo implements Serializable {

    public static final int ACTION_TYPE_BEFORE = 0;
    public static final int ACTION_TYPE_AFTER = 1;

    /**
     * PayAmount is text, so any arithmetic must parse it first and handle empty or malformed
     * input.
     */
    @SerializedName("PayAmount")
    private String mPayAmount;

    @SerializedName("PayTypeID")
    private int mPayTypeID;

    @SerializedName("SOID")
    private int mSOID;

    @SerializedName("ChangeActionType")
    private int mChangeActionType;
    
    @SerializedName("EventMessage")
    private String mEventMessage;

    public String getPayAmount() {
        return mPayAmount;
    }

    public void setPayAmount(String payAmount) {
        this.mPayAmount = payAmount;
    }

    public int getPayTypeID() {
        return mPayTypeID;
    }

    public void setPayTypeID(int payTypeID) {
        this.mPayTypeID = payTypeID;
    }

    public int getSOID() {
        return mSOID;
    }

    public void setSOID(int sOID) {
        this.mSOID = sOID;
    }

    public int getChangeActionType() {
        return mChangeActionType;
    }

    /**
     * Any int is accepted here, not only the two ACTION_TYPE constants.
     */
    public void setChangeActionType(int ChangeActionType) {
        this.mChangeActionType = ChangeActionType;
    }
    
    public String getEventMessage() {
        return mEventMessage;
    }

    public void setEventMessage(String eventMessage) {
        this.mEventMessage = eventMessage;
    }
}
