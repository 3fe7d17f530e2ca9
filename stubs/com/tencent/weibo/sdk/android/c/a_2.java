// Stand-in for the Tencent Weibo SDK: request callback (HttpCallback, renamed a_2).
package com.tencent.weibo.sdk.android.c;

public interface a_2 {
    void onResult(Object obj);
}
