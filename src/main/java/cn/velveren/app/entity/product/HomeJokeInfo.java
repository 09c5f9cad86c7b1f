package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * The accessors keep the m prefix in their names, so bean-style property lookups see names such as
 * mSysNo rather than sysNo.
 */
public class HomeJokeInfo implements Serializable {

    /**
     * This holds the same value as HomeInfo's serialVersionUID. Serialization tells classes apart
     * by name, so the shared value does not cause a clash.
     */
    private static final long serialVersionUID = 5115999705461037241L;

    @SerializedName("SysNo")
    private int mSysNo;
    @SerializedName("Content")
    private String mContent;
    /**
     * The recommend and unrecommend counts are stored separately as sent, and no total or ratio is
     * derived here.
     */
    @SerializedName("RecommendTimes")
    private int mRecommendTimes;
    @SerializedName("UnRecommendTimes")
    private int mUnRecommendTimes;

    @SerializedName("Image")
    private String mImage;

    /**
     * @return the mSysNo
     */
    public int getmSysNo() {
        return mSysNo;
    }

    /**
     * @param mSysNo the mSysNo to set
     */
    public void setmSysNo(int mSysNo) {
        this.mSysNo = mSysNo;
    }

    /**
     * @return the mContent
     */
    public String getmContent() {
        return mContent;
    }

    /**
     * @param mContent the mContent to set
     */
    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    /**
     * @return the mRecommendTimes
     */
    public int getmRecommendTimes() {
        return mRecommendTimes;
    }

    /**
     * @param mRecommendTimes the mRecommendTimes to set
     */
    public void setmRecommendTimes(int mRecommendTimes) {
        this.mRecommendTimes = mRecommendTimes;
    }

    /**
     * @return the mUnRecommendTimes
     */
    public int getmUnRecommendTimes() {
        return mUnRecommendTimes;
    }

    /**
     * @param mUnRecommendTimes the mUnRecommendTimes to set
     */
    public void setmUnRecommendTimes(int mUnRecommendTimes) {
        this.mUnRecommendTimes = mUnRecommendTimes;
    }

    /**
     * @return the mImage
     */
    public String getmImage() {
        return mImage;
    }

    /**
     * @param mImage the mImage to set
     */
    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}
