// Stand-in for the Tencent Weibo SDK: a request result (ModelResult, renamed e): c() succeeded, d() error.
package com.tencent.weibo.sdk.android.b;

public class e {
    private final boolean success;
    private final String error;

    public e(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    public boolean c() { return success; }

    public String d() { return error; }
}
