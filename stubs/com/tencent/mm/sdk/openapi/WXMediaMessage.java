// Stand-in for the WeChat SDK: a message to share.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public final WXWebpageObject mediaObject;
    public String title, description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) { this.mediaObject = mediaObject; }
}
