/*
 * Serializable description of a gift promotion as read from JSON: a name, a description, a type
 * string and two rule lists, GiftRulesInfoList and SaleRulesInfoList. Each GiftRulesInfo in the
 * first list names a gift product and a count. The accessors store and return references
 * unchanged, so the lists may be null and share storage with whoever set them.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftPromotionMaster implements Serializable {
    private static final long serialVersionUID = 3122589449045462577L;

    @SerializedName("GiftRulesInfoList")
    private List<GiftRulesInfo> GiftRulesInfoList;
    @SerializedName("PromotionDesc")
    private String PromotionDesc;
    @SerializedName("PromotionName")
    private String PromotionName;
    @SerializedName("SaleRulesInfoList")
    private List<SaleRulesInfo> SaleRulesInfoList;
    /**
     * Kept as the raw string from the response; no allowed values are checked here.
     */
    @SerializedName("Type")
    private String Type;

    public List<GiftRulesInfo> getGiftRulesInfoList() {
        return GiftRulesInfoList;
    }

    public void setGiftRulesInfoList(List<GiftRulesInfo> giftRulesInfoList) {
        GiftRulesInfoList = giftRulesInfoList;
    }

    public String getPromotionDesc() {
        return PromotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        PromotionDesc = promotionDesc;
    }

    public String getPromotionName() {
        return PromotionName;
    }

    public void setPromotionName(String promotionName) {
        PromotionName = promotionName;
    }

    public List<SaleRulesInfo> getSaleRulesInfoList() {
        return SaleRulesInfoList;
    }

    public void setSaleRulesInfoList(List<SaleRulesInfo> saleRulesInfoList) {
        SaleRulesInfoList = saleRulesInfoList;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Static accessor for the version id; it plays no part in how instances are serialized.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
