/*
 * Describes one winning entry read from JSON: the consumption record and member card it belongs
 * to, the store, a terms ID and name, and the winning number, product and rank. It also holds a
 * review flag plus end and winning times. Every field, IDs and dates included, is a String stored
 * and returned unchanged, with no parsing or validation. The dates come in pairs,
 * EndDate/EndDateStr and WinningDate/WinningDateStr, held in separate fields, so setting one never
 * updates the other. The class is Serializable with a fixed UID.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class WiningInfo implements Serializable {
    /**
     * Keeping this UID fixed lets previously written streams deserialize after compatible field
     * changes. Changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1998944194818050479L;
    @SerializedName("ConsumRecordID")
    private String consumRecordID;
    /**
     * EndDate and EndTime are separate keys that nothing combines, so a caller needing the full
     * end moment must read both.
     */
    @SerializedName("EndDate")
    private String endDate;
    /**
     * EndDateStr is a separate key from EndDate; the class never derives one from the other, so
     * each must come from the payload or be set explicitly. WinningDateStr works the same way.
     */
    @SerializedName("EndDateStr")
    private String endDateStr;
    @SerializedName("EndTime")
    private String endTime;
    @SerializedName("MemberCardID")
    private String memberCardID;
    /**
     * ReviewFlag is text, not a boolean. A comparison must use the exact string the sender uses,
     * with equals and a null check.
     */
    @SerializedName("ReviewFlag")
    private String reviewFlag;
    /**
     * StoreID, like the other IDs here, is a String, so leading zeros or non-numeric values are
     * kept exactly as received.
     */
    @SerializedName("StoreID")
    private String storeID;
    @SerializedName("StoreName")
    private String storeName;
    @SerializedName("TermsID")
    private String termsID;
    @SerializedName("TermsName")
    private String termsName;
    @SerializedName("WinningDate")
    private String winningDate;
    @SerializedName("WinningDateStr")
    private String winningDateStr;
    @SerializedName("WinningNo")
    private String winningNo;
    @SerializedName("WinningProductName")
    private String winningProductName;
    /**
     * Rank ID and rank name are independent fields; setting one does not look up or change the
     * other.
     */
    @SerializedName("WinningRankID")
    private String winningRankID;
    @SerializedName("WinningRankName")
    private String winningRankName;

    /**
     * Explicit no-arg constructor that leaves every field null. It keeps a parameterless way to
     * create the object even if other constructors are added.
     */
    public WiningInfo() {
    }

    public String getConsumRecordID() {
        return this.consumRecordID;
    }

    public void setConsumRecordID(String consumRecordID) {
        this.consumRecordID = consumRecordID;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMemberCardID() {
        return this.memberCardID;
    }

    public void setMemberCardID(String memberCardID) {
        this.memberCardID = memberCardID;
    }

    public String getReviewFlag() {
        return this.reviewFlag;
    }

    public void setReviewFlag(String reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public String getStoreID() {
        return this.storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTermsID() {
        return this.termsID;
    }

    public void setTermsID(String termsID) {
        this.termsID = termsID;
    }

    public String getTermsName() {
        return this.termsName;
    }

    public void setTermsName(String termsName) {
        this.termsName = termsName;
    }

    public String getWinningDate() {
        return this.winningDate;
    }

    public void setWinningDate(String winningDate) {
        this.winningDate = winningDate;
    }

    public String getWinningNo() {
        return this.winningNo;
    }

    public void setWinningNo(String winningNo) {
        this.winningNo = winningNo;
    }

    public String getWinningProductName() {
        return this.winningProductName;
    }

    public void setWinningProductName(String winningProductName) {
        this.winningProductName = winningProductName;
    }

    public String getWinningRankID() {
        return this.winningRankID;
    }

    public void setWinningRankID(String winningRankID) {
        this.winningRankID = winningRankID;
    }

    public String getWinningRankName() {
        return this.winningRankName;
    }

    public void setWinningRankName(String winningRankName) {
        this.winningRankName = winningRankName;
    }

    /**
     * These accessors sit after the rest but behave the same way: each reads or writes one field
     * directly.
     */
    public String getEndDateStr() {
        return this.endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public String getWinningDateStr() {
        return this.winningDateStr;
    }

    public void setWinningDateStr(String winningDateStr) {
        this.winningDateStr = winningDateStr;
    }
}
