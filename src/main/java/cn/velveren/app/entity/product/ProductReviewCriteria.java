/*
 * Query parameters held in public fields, with no JSON mapping. A new instance has type 0, which
 * equals REVIEW_TYPE_ALL, and its pageNumber and pageSize are both 0.
 */
package cn.velveren.app.entity.product;

public class ProductReviewCriteria {

    public String itemCode;

    public int type;

    public int pageNumber;

    public int pageSize;

    public static final int REVIEW_TYPE_ALL = 0;
    public static final int REVIEW_TYPE_VERY_GOOD = 11;
    public static final int REVIEW_TYPE_GOOD = 12;
    public static final int REVIEW_TYPE_OK = 13;
    public static final int REVIEW_TYPE_BAD = 14;
    public static final int REVIEW_TYPE_VERY_BAD = 15;

}
