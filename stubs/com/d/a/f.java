// Stand-in for an unnamed (ProGuard-renamed) analytics agent: records nothing.
package com.d.a;

import android.content.Context;

public class f {
    public static void b(Context context) {
    }
}
