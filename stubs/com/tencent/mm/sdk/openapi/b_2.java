// Stand-in for the WeChat SDK: the API (IWXAPI, renamed b_2); takes messages once registered and keeps them in SENT.
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<d> SENT = new ArrayList<>();
    private final String appId;
    private boolean registered;

    b_2(String appId) { this.appId = appId; }

    /** registerApp */
    public boolean a(String id) { return registered = id != null && id.equals(appId); }

    /** sendReq */
    public boolean a(d req) {
        // Records the request but never opens WeChat, unlike the SDK.
        if (!registered || req == null || req.b == null) return false;
        synchronized (SENT) { SENT.add(req); }
        return true;
    }

    /** isWXAppInstalled */
    public boolean a() { return true; }

    /** isWXAppSupportAPI */
    public boolean b() { return true; }

    /** getWXAppSupportAPI: the timeline-capable version. */
    public int c() { return 0x21020001; }
}
