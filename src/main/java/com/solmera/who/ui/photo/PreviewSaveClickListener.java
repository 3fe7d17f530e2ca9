/*
 * Save action from the preview's action sheet. Only a PreviewFragment is asked to save its picture
 * to the gallery, and an IOException shows the save_pic_fail toast. For any other fragment, the
 * tap has no effect.
 */
package com.solmera.who.ui.photo;

import android.view.View;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;

import java.io.IOException;

class PreviewSaveClickListener implements View.OnClickListener {

    final PreviewActivity activity;

    PreviewSaveClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fragment instanceof PreviewFragment) {
            try {
                ((PreviewFragment) activity.fragment).saveToGallery();
            } catch (IOException e1) {
                ToastUtil.showShortRes(activity, R.string.save_pic_fail);
                e1.printStackTrace();
            }
        }
    }
}
