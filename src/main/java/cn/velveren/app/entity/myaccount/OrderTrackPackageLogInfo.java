/*
 * Holds one log entry as seven strings read from JSON by SerializedName key. Each field has a
 * setter and a getter that store and return it unchanged. It shares the Provider, OperateTime and
 * OperateDetail keys with OrderTrackOrderLogInfo but has no common parent with it here, so code
 * handling both must treat them separately.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

public class OrderTrackPackageLogInfo {
    /**
     * Kept as free text rather than a code, and nothing here limits its values.
     */
    @SerializedName("ActionType")
    private String mActionType;
    @SerializedName("OperateDetail")
    private String mOperateDetail;
    @SerializedName("PackageOperator")
    private String mPackageOperator;
    /**
     * The time is kept as text, so comparing entries by time would need parsing first.
     */
    @SerializedName("OperateTime")
    private String mOperateTime;
    /**
     * Stays a String, so leading zeros and letters survive intact.
     */
    @SerializedName("TrackingNumber")
    private String mTrackingNumber;
    @SerializedName("Provider")
    private String mProvider;
    @SerializedName("StationName")
    private String mStationName;

    /**
     * The accessors appear in a different order from the fields. Each pair simply stores and
     * returns its own field.
     */
    public void setProvider(String provider) {
        this.mProvider = provider;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setStationName(String stationName) {
        this.mStationName = stationName;
    }

    public String getStationName() {
        return mStationName;
    }

    public void setActionType(String actionType) {
        this.mActionType = actionType;
    }

    public String getActionType() {
        return mActionType;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.mTrackingNumber = trackingNumber;
    }

    public String getTrackingNumber() {
        return mTrackingNumber;
    }

    public void setPackageOperator(String packageOperator) {
        this.mPackageOperator = packageOperator;
    }

    public String getPackageOperator() {
        return mPackageOperator;
    }

    public void setOperateTime(String operateTime) {
        this.mOperateTime = operateTime;
    }

    public String getOperateTime() {
        return mOperateTime;
    }

    public void setOperateDetail(String operateDetail) {
        this.mOperateDetail = operateDetail;
    }

    public String getOperateDetail() {
        return mOperateDetail;
    }
}
