/*
 * One payment option: its ID, display name, image URL, an int pay type and an int sub pay type.
 * getPayTypeName turns the pay type into a fixed label, and isAlipay reads the sub pay type. The
 * sub pay type has no getter or setter, so its value reaches other code only through isAlipay.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class PayTypeInfo implements Serializable {

    private static final long serialVersionUID = -3772703721371024065L;
    /**
     * Pay type 0 is arrival pay (cash on delivery) and 1 is online pay. An unset pay type is 0, so
     * it reads as arrival pay.
     */
    public static final int PAY_TYPE_ARRIVAL_PAY = 0;
    public static final int PAY_TYPE_ONLINE_PAY = 1;

    @SerializedName("PayTypeId")
    private int mPayTypeId;

    @SerializedName("PayMentName")
    private String mPayMentName;

    @SerializedName("PayType")
    private int mPayType;

    @SerializedName("PayTypeImageUrl")
    private String mPayTypeImageUrl;
    
    @SerializedName("SubPayType")
    private int mSubPayType;
    
    public int getPayTypeId() {
        return mPayTypeId;
    }

    public void setPayTypeId(int payTypeId) {
        this.mPayTypeId = payTypeId;
    }

    public String getPayMentName() {
        return mPayMentName;
    }

    public void setPayMentName(String payMentName) {
        this.mPayMentName = payMentName;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public String getPayTypeImageUrl() {
        return mPayTypeImageUrl;
    }

    public void setPayTypeImageUrl(String payTypeImageUrl) {
        this.mPayTypeImageUrl = payTypeImageUrl;
    }

    /**
     * Maps the pay type to a label: 0 gives the cash-on-delivery text and 1 the online-payment
     * text. Any other value, such as 2 or -1, falls through to the other-payment-methods text.
     * This is separate from getPayMentName, which returns the stored name.
     */
    public String getPayTypeName() {
        if (getPayType() == PAY_TYPE_ARRIVAL_PAY) {
            return "货到付款";
        } else if (getPayType() == PAY_TYPE_ONLINE_PAY) {
            return "在线支付";
        }
        return "其它付款方式";
    }

    /**
     * True only when the sub pay type is exactly 1; 0, 2 or any other value gives false. The
     * return type is a boxed Boolean, but the result is never null.
     */
    public Boolean isAlipay(){
        if (mSubPayType == 1) {
            return true;
        }else {
            return false;
        }
    }
}
