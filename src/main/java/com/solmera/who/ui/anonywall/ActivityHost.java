package com.solmera.who.ui.anonywall;

import android.app.Activity;
import android.view.View;

/**
 * Host contract that exposes a click listener hook and the owning activity.
 */
public interface ActivityHost {

    /**
     * 设置点击监听
     */
    void setOnClickListener(View.OnClickListener onClickListener);

    /**
     * Get host activity
     * 
     * @return {@link Activity}
     */
    Activity getActivity();
}
