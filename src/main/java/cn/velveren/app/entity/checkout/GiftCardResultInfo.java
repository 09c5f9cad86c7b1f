/*
 * Response wrapper that pairs a GiftCardInfo with an ErrorMsg. Both fields are null until set, and
 * the class does not say which one a caller should check first. ErrorMsg resolves from this same
 * package, so it needs no import.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GiftCardResultInfo implements Serializable {
    private static final long serialVersionUID = -5525035883284610001L;

    @SerializedName("GiftCard")
    private GiftCardInfo mGiftCardInfo;

    @SerializedName("ErrorMsg")
    private ErrorMsg mErrorMsg;

    public ErrorMsg getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(ErrorMsg errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    public void setGiftCardInfo(GiftCardInfo giftCardInfo) {
        this.mGiftCardInfo = giftCardInfo;
    }

    public GiftCardInfo getGiftCardInfo() {
        return mGiftCardInfo;
    }

}
