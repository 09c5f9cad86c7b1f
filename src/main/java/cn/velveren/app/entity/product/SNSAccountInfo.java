/*
 * Serializable record of a linked account's credentials and identity: an open id, access and
 * refresh tokens, a user id and name, a channel and an expiry date. Unlike the other entities here
 * it has no SerializedName keys, and its values go in through plain setters that simply replace
 * the fields.
 */
package cn.velveren.app.entity.product;

import java.io.Serializable;
import java.util.Date;

public class SNSAccountInfo implements Serializable {

    private static final long serialVersionUID = -3616994219060323991L;

    private String mOpenId;

    // 访问token
    private String mAccessTokenString;
    private String mUserIdString;
    // 刷新token
    private String mRefulshTokenString;
    private String mUserNameString;
    // 来源
    private String mChannelString;
    /**
     * Null until set; the setter keeps the caller's Date object itself, so changing that Date
     * afterwards changes the stored expiry too.
     */
    private Date mExpiresDate;

    public void setOpenId(String opentno) {
        mOpenId = opentno;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getAccessToken() {
        return mAccessTokenString;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessTokenString = accessToken;
    }

    public String getUserId() {
        return mUserIdString;
    }

    public void setUserId(String userId) {
        this.mUserIdString = userId;
        
    }

    public String getUserName() {
        return mUserNameString;
    }

    public void setUserName(String userName) {
        this.mUserNameString = userName;
    }

    public void setExpiresDate(Date mExpiresDate) {
        this.mExpiresDate = mExpiresDate;
    }

    public Date getExpiresDate() {
        return mExpiresDate;
    }

    /**
     * The name is spelled Refulsh in the field and in both accessors, so any renaming has to cover
     * all three.
     */
    public void setRefulshToken(String refulshToken) {
        this.mRefulshTokenString = refulshToken;
    }

    public String getRefulshToken() {
        return mRefulshTokenString;
    }

    public String getChannel() {
        return mChannelString;
    }

    public void setChannel(String channel) {
        this.mChannelString = channel;
    }
}
