// Stand-in for the WeChat SDK: a send request (SendMessageToWX.Req, renamed d): a transaction, b message, c scene (0 chat, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class d {
    public String a;
    public WXMediaMessage b;
    public int c;
}
