/*
 * Holds one package's tracking data as read from JSON: the package number, a list of detail
 * entries and a list of log entries. Each is bound to a named key by @SerializedName. The setters
 * store the given references as they are, and the getters hand back those same lists, so a change
 * a caller makes to a list shows here too.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class OrderTrackPackageLogListInfo {
    @SerializedName("PackageNumber")
    private String                          mPackageNumber;
    @SerializedName("PackageDetails")
    private List<OrderTrackPackageDetailsInfo> mPackageDetails;
    /**
     * No initializer, so it is null until the deserializer or setPackageLogs fills it; the other
     * two fields behave the same way.
     */
    @SerializedName("PackageLogs")
    private List<OrderTrackPackageLogInfo>     mPackageLogs;

    public void setPackageNumber(String number) {
        mPackageNumber = number;
    }

    public String getPackageNumber() {
        return mPackageNumber;
    }

    public void setPackageDetails(List<OrderTrackPackageDetailsInfo> info) {
        mPackageDetails = info;
    }

    public List<OrderTrackPackageDetailsInfo> getPackageDetails() {
        return mPackageDetails;
    }

    public void setPackageLogs(List<OrderTrackPackageLogInfo> log) {
        mPackageLogs = log;
    }

    public List<OrderTrackPackageLogInfo> getPackageLogs() {
        return mPackageLogs;
    }
}
