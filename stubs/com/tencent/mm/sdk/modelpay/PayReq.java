/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: WeChat is not on this device, so nothing is sent. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
