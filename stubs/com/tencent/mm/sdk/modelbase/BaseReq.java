/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: WeChat is not on this device, so nothing is sent. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
