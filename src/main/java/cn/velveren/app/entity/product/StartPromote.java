package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 广告信息
 */
public class StartPromote implements Serializable {
    
    private static final long serialVersionUID = 2358220950870835000L;
    
    @SerializedName("BannerInfos")
    private List<BannerInfo> BannerInfos;
    /**
     * Both lists are stored as received. ValidBannerInfos is not derived from BannerInfos by any
     * filtering here.
     */
    @SerializedName("ValidBannerInfos")
    private List<BannerInfo> ValidBannerInfos;
    
    /**
     * Getter method for property <tt>bannerInfos</tt>.
     * @return property value of bannerInfos
     */
    public List<BannerInfo> getBannerInfos() {
        // Returns the stored list itself, not a copy, and returns null when nothing was set.
        return BannerInfos;
    }

    /**
     * Setter method for property <tt>bannerInfos</tt>.
     * @param bannerInfos value to be assigned to property bannerInfos
     */
    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        BannerInfos = bannerInfos;
    }

    /**
     * Getter method for property <tt>validBannerInfos</tt>.
     * @return property value of validBannerInfos
     */
    public List<BannerInfo> getValidBannerInfos() {
        return ValidBannerInfos;
    }

    /**
     * Setter method for property <tt>validBannerInfos</tt>.
     * @param validBannerInfos value to be assigned to property validBannerInfos
     */
    public void setValidBannerInfos(List<BannerInfo> validBannerInfos) {
        ValidBannerInfos = validBannerInfos;
    }

    /**
     * Static accessor for the serialization constant only.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}
