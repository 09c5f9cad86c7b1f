/*
 * Reads the LoginStatus value of a register or login reply into an int, and names the two outcomes
 * as constants.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * 类RegisterResultInfo.java的实现描述：会员注册以及登入结果
 * 
 */
public class RegisterResultInfo {

    /**
     * Expected values for getStatus; setStatus accepts any int, and an instance reads 0
     * (REGISTER_FAILURE) until set.
     */
    public static final int REGISTER_FAILURE = 0;
    public static final int REGISTER_SUCCESS = 1;

    @SerializedName("LoginStatus")
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

}
