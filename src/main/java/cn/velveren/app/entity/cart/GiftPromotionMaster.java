/*
 * Describes one gift promotion: its number, name, description, image address, combo type and how
 * many gifts may be chosen under it. It also holds the list of GiftItemDefinition rules offered
 * under the promotion. Nothing here checks that the list is non-null or that ItemGiftCount fits
 * its size. Code that picks gifts must handle a null list and a count larger than the list.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftPromotionMaster implements Serializable
{
    private static final long serialVersionUID = 6933011262016350077L;

    @SerializedName("SysNo")
    private int mSysNo;
    @SerializedName("PromotionName")
    private String mPromotionName;
    @SerializedName("PromotionDesc")
    private String mPromotionDesc;
    @SerializedName("GiftRulesInfoList")
    private List<GiftItemDefinition> mGiftRulesInfoList;
    @SerializedName("ImageUrl")
    private String mImageUrl;
    /**
     * Kept as a free-form string; this class defines none of its allowed values.
     */
    @SerializedName("GiftComboType")
    private String mGiftComboType;
    //此promotion下面可选的礼品数量
    @SerializedName("ItemGiftCount")
    private int mItemGiftCount;
    
    public void setSysNo(int sysNo)
    {
        mSysNo = sysNo;
    }

    public int getSysNo()
    {
        return mSysNo;
    }

    public void setPromotionName(String promotionName)
    {
        mPromotionName = promotionName;
    }

    public String getPromotionName()
    {
        return mPromotionName;
    }

    public void setPromotionDesc(String promotionDesc)
    {
        mPromotionDesc = promotionDesc;
    }

    public String getPromotionDesc()
    {
        return mPromotionDesc;
    }

    public void setGiftRulesInfoList(List<GiftItemDefinition> giftRulesInfoList)
    {
        mGiftRulesInfoList = giftRulesInfoList;
    }

    public List<GiftItemDefinition> getGiftRulesInfoList()
    {
        return mGiftRulesInfoList;
    }

    public void setImageUrl(String imageUrl)
    {
        mImageUrl = imageUrl;
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public void setGiftComboType(String giftComboType)
    {
        mGiftComboType = giftComboType;
    }

    public String getGiftComboType()
    {
        return mGiftComboType;
    }

	/**
	 * The parameter shadows the field, which is why the assignment goes through this.
	 */
	public void setItemGiftCount(int mItemGiftCount) {
		this.mItemGiftCount = mItemGiftCount;
	}

	public int getItemGiftCount() {
		return mItemGiftCount;
	}    
}
