/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: WeChat is not on this device, so nothing is sent. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
