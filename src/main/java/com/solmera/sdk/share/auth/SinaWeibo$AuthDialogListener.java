package com.solmera.sdk.share.auth;

import android.os.Bundle;

import com.solmera.sdk.share.exceptions.WeiboAuthException;
import com.solmera.sdk.share.util.MyUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博授权回调。
 */
class SinaWeibo$AuthDialogListener implements WeiboAuthListener {
    final SinaWeibo weibo;
    private MyWeiboAuthListener mlListener = null;

    public SinaWeibo$AuthDialogListener(SinaWeibo weibo, MyWeiboAuthListener listener) {
        this.weibo = weibo;
        this.mlListener = listener;
    }

    @Override
    public void onComplete(Bundle values) {

        MyUtil.LOGE("auth success");
        // The token is saved before listeners are told, so they see an authorized state.
        weibo.saveToken(values);
        // Checks the listener given at construction but calls the client's current listener, which
        // can differ.
        if (mlListener != null)
            weibo.mAuthListener.onComplete();
    }

    @Override
    public void onCancel() {
        MyUtil.LOGE("auth canceled");
        if (mlListener != null)
            mlListener.onCancel();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        MyUtil.LOGE("auth faile:" + e.getMessage());
        e.printStackTrace();
        if (mlListener != null) {
            String errorString = "errorString";
            // This bundle is built and not used.
            Bundle values = new Bundle();
            values.putString(errorString, e.getMessage());
            mlListener.onException(new WeiboAuthException(e.getMessage()));
        }

    }

}
