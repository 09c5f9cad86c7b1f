/*
 * Pairs a product with its list of reviews, read from the SingleReviewInfo and ProductInfo JSON
 * keys. The accessors pass references through without copying, so each field stays null unless the
 * parser or a setter fills it.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class CommentInfo {
    @SerializedName("SingleReviewInfo")
    private List<SingleReviewInfo> singleReviewInfos;
    @SerializedName("ProductInfo")
    private ProductInfo productInfo;


    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public List<SingleReviewInfo> getSingleReviewInfos() {
        return singleReviewInfos;
    }

    public void setSingleReviewInfos(List<SingleReviewInfo> singleReviewInfos) {
        this.singleReviewInfos = singleReviewInfos;
    }

}
