/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: WeChat is not on this device, so nothing is sent. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
