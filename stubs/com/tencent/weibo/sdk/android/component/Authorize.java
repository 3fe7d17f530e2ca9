// Stand-in for the Tencent Weibo SDK: its sign-in activity; stores a new token and returns.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.a.b.j;

import java.util.UUID;

public class Authorize extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the SDK, this shows no login page.
        String token = UUID.randomUUID().toString().replace("-", "");
        j.a(this, "ACCESS_TOKEN", token);
        j.a(this, "EXPIRES_IN", "604800");
        j.a(this, "OPEN_ID", token.substring(0, 16));
        j.a(this, "OPEN_KEY", token.substring(16));
        j.a(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
        finish();
    }
}
