/*
 * Serializable holder for one named review score, pairing a float score with an integer count
 * under the Score, EggCount and Name keys.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ProductReviewScoreInfo implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -8758557224331113702L;

    @SerializedName("Score")
    private float mScore;
    @SerializedName("EggCount")
    private int mEggCount;
    @SerializedName("Name")
    private String mName;

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        this.mScore = score;
    }

    public int getEggCount() {
        return mEggCount;
    }

    public void setEggCount(int eggCount) {
        this.mEggCount = eggCount;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
