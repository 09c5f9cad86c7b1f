/*
 * Extends CommonResultInfo with check-in statistics, all ints: total earned points, the longest
 * and the current consecutive-day runs, month check-ins, and a points sum. It is Serializable so
 * it can be passed whole. Its accessors keep the m prefix in their names, as in
 * getmConsecutiveDays.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.CommonResultInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UICustomerCheckInDetailInfo extends CommonResultInfo implements Serializable {
    private static final long serialVersionUID = 7069589964701113262L;
    @SerializedName("SumEarnPoints")
    private int mSumEarnPoints;
    @SerializedName("MaxConsecutiveDays")
    private int mMaxConsecutiveDays;
    @SerializedName("MonthCheckIn")
    private int mMonthCheckIn;
    @SerializedName("ConsecutiveDays")
    private int mConsecutiveDays;
    /**
     * This key is "sumPoints" with a lowercase s, unlike the other keys here, so the annotation
     * must stay as written for the value to match. It is a separate field from SumEarnPoints, and
     * nothing here derives one from the other.
     */
    @SerializedName("sumPoints")
    private int mSumPoints;

    public int getmSumPoints() {
        return mSumPoints;
    }

    public void setmSumPoints(int mSumPoints) {
        this.mSumPoints = mSumPoints;
    }

    public int getmSumEarnPoints() {
        return mSumEarnPoints;
    }

    public void setmSumEarnPoints(int mSumEarnPoints) {
        this.mSumEarnPoints = mSumEarnPoints;
    }

    public int getmMaxConsecutiveDays() {
        return mMaxConsecutiveDays;
    }

    public void setmMaxConsecutiveDays(int mMaxConsecutiveDays) {
        this.mMaxConsecutiveDays = mMaxConsecutiveDays;
    }

    public int getmMonthCheckIn() {
        return mMonthCheckIn;
    }

    public void setmMonthCheckIn(int mMonthCheckIn) {
        this.mMonthCheckIn = mMonthCheckIn;
    }

    public int getmConsecutiveDays() {
        return mConsecutiveDays;
    }

    public void setmConsecutiveDays(int mConsecutiveDays) {
        this.mConsecutiveDays = mConsecutiveDays;
    }

}
