/*
 * Extends ProductInfo with three review figures: a review score as a float, plus a review count
 * and an egg count as ints.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

public class RecommendInfo extends ProductInfo {

    /**
     * Serialization version id for this subclass; it must stay fixed for instances stored earlier
     * to keep deserializing.
     */
    private static final long serialVersionUID = 2958505516887988918L;

    @SerializedName("ReviewScore")
    private float mReviewScore;

    /**
     * Both counts read 0 when unset.
     */
    @SerializedName("ReviewCount")
    private int mReviewCount;

    @SerializedName("ReviewEggCount")
    private int mReviewEggCount;

    public float getReviewScore() {
        return mReviewScore;
    }

    public void setReviewScore(float reviewScore) {
        this.mReviewScore = reviewScore;
    }

    public int getReviewCount() {
        return mReviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.mReviewCount = reviewCount;
    }

    public int getReviewEggCount() {
        return mReviewEggCount;
    }

    public void setReviewEggCount(int reviewEggCount) {
        this.mReviewEggCount = reviewEggCount;
    }

}
