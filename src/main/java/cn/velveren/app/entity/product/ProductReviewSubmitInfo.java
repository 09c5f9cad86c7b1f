/*
 * Outgoing review form whose public fields are written directly by callers, with no accessors or
 * validation; each field's SerializedName annotation gives its JSON key.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ProductReviewSubmitInfo implements Serializable {

    private static final long serialVersionUID = -8103670772572316905L;

    @SerializedName("ReviewType")
    public int reviewType;
    /**
     * All four scores are strings, not numbers, so any numeric formatting has to happen before
     * assignment.
     */
    @SerializedName("Score1")
    public String score1;
    @SerializedName("Score2")
    public String score2;
    @SerializedName("Score3")
    public String score3;
    @SerializedName("Score4")
    public String score4;
    @SerializedName("Title")
    public String title;
    @SerializedName("Prons")
    public String prons;
    @SerializedName("Cons")
    public String cons;
    @SerializedName("Service")
    public String service;
    @SerializedName("Image")
    public String image;
}
