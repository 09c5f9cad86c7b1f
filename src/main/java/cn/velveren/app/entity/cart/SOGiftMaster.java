/*
 * Groups the gift items picked under one promotion: the promotion number, a list of SOGiftItem
 * entries and a count. CartParams carries a list of these groups. The count is stored apart from
 * the list and is not derived from its size or from the item quantities, so the two can disagree
 * unless the code filling them keeps them in step.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SOGiftMaster implements Serializable
{
    private static final long serialVersionUID = -358087455876724525L;
    
    @SerializedName("PromotionSysNo")
    private int mPromotionSysNo;
    @SerializedName("SOGiftItemList")
    private List<SOGiftItem> mSOGiftItemList;
    @SerializedName("Count")
    private int mCount;
    
    public void setCount(int count)
    {
        mCount = count;
    }

    public int getCount()
    {
        return mCount;
    }
    public void setPromotionSysNo(int promotionSysNo)
    {
        mPromotionSysNo = promotionSysNo;
    }

    public int getPromotionSysNo()
    {
        return mPromotionSysNo;
    }

    public void setSOGiftItemList(List<SOGiftItem> sOGiftItemList)
    {
        mSOGiftItemList = sOGiftItemList;
    }

    public List<SOGiftItem> getSOGiftItemList()
    {
        return mSOGiftItemList;
    }
}
