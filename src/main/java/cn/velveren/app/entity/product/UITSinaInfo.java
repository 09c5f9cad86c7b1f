/*
 * Holds one UITSina post record bound to JSON keys: creation time, text, source, the poster's
 * screen name, three image URL strings and two counts. Every field is a String, including the
 * counts and the ID, so callers must parse numbers or times themselves and handle null or
 * non-numeric text. The class is Serializable with a fixed UID, and its accessors read and write
 * fields with no conversion.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UITSinaInfo implements Serializable {
    private static final long serialVersionUID = 6547309220451496632L;
    @SerializedName("CreateTime")
    private String mCreateTime;
    @SerializedName("Content")
    private String mContent;
    /**
     * ImageUrl, BmiddlePic and OriginalPic are three independent keys; nothing here falls back
     * from one to another when one is null.
     */
    @SerializedName("ImageUrl")
    private String mImageUrl;
    @SerializedName("BmiddlePic")
    private String mBmiddlePic;
    @SerializedName("OriginalPic")
    private String mOriginalPic;
    /**
     * The counts arrive as text. Integer.parseInt throws NumberFormatException on null, empty or
     * non-numeric values, so guard before converting ReviewCount or TransferCount.
     */
    @SerializedName("ReviewCount")
    private String mReviewCount;
    @SerializedName("TransferCount")
    private String mTransferCount;
    /**
     * ID is a String here, unlike the int ID in UIProductAlsoBuys, so compare it with equals
     * rather than ==.
     */
    @SerializedName("ID")
    private String mID;
    @SerializedName("Source")
    private String mSource;
    @SerializedName("UserScreenName")
    private String mUserScreenName;

    /**
     * Accessor names keep the m prefix of the fields, as in getmCreateTime, so property names
     * derived from them differ from the JSON keys.
     */
    public String getmCreateTime() {
        return this.mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getmContent() {
        return this.mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmImageUrl() {
        return this.mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmBmiddlePic() {
        return this.mBmiddlePic;
    }

    public void setmBmiddlePic(String mBmiddlePic) {
        this.mBmiddlePic = mBmiddlePic;
    }

    public String getmOriginalPic() {
        return this.mOriginalPic;
    }

    public void setmOriginalPic(String mOriginalPic) {
        this.mOriginalPic = mOriginalPic;
    }

    public String getmReviewCount() {
        return this.mReviewCount;
    }

    public void setmReviewCount(String mReviewCount) {
        this.mReviewCount = mReviewCount;
    }

    public String getmTransferCount() {
        return this.mTransferCount;
    }

    public void setmTransferCount(String mTransferCount) {
        this.mTransferCount = mTransferCount;
    }

    public String getmID() {
        return this.mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getmSource() {
        return this.mSource;
    }

    public void setmSource(String mSource) {
        this.mSource = mSource;
    }

    public String getmUserScreenName() {
        return this.mUserScreenName;
    }

    public void setmUserScreenName(String mUserScreenName) {
        this.mUserScreenName = mUserScreenName;
    }
}
