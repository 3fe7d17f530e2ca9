package com.solmera.who.ui.friends;

import android.view.View;

/**
 * 性别选择的回调接口
 */
public interface OnGenderSelectedListener {

    /**
     * 选择性别后调用
     * @param view [男为btn_handome_boy,女为btn_beauty_girl]
     */
    void onGenderSelected(View view);

}
