/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: WeChat is not on this device, so nothing is sent. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
