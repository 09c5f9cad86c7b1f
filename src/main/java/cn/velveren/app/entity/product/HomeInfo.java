/*
 * Home page payload holding banners and recommended products. Both getters create and store an
 * empty ArrayList when their field is null, so callers can iterate without null checks, and later
 * adds go into that stored list.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeInfo implements Serializable{

    private static final long serialVersionUID = 5115999705461037241L;
    @SerializedName("BannerInfos")
    private List<BannerInfo> mBannerInfos;
    @SerializedName("RecommendProducts")
    private List<RecommendInfo> mRecommendList;

    /**
     * Accepts null, in which case the next getBannerInfos call replaces it with a new empty list.
     */
    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.mBannerInfos = bannerInfos;
    }

    public void setRecommendList(List<RecommendInfo> recommendList) {
        this.mRecommendList = recommendList;
    }

    public List<RecommendInfo> getRecommendList() {
        if(mRecommendList == null){
            mRecommendList = new ArrayList<RecommendInfo>();
        }
        return mRecommendList;
    }

    public List<BannerInfo> getBannerInfos() {
        if(mBannerInfos == null){
            mBannerInfos = new ArrayList<BannerInfo>();
        }
        return mBannerInfos;
    }
}
