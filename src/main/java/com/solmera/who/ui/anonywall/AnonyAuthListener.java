/*
 * Reacts to the outcome of an authorization request for a PostMoreMenu. On success it shows a
 * toast and calls the host's publish. On cancel or exception it hides any loading states and shows
 * a failure toast.
 */
package com.solmera.who.ui.anonywall;

import android.widget.Toast;

import com.solmera.sdk.share.auth.MyWeiboAuthListener;
import com.solmera.sdk.share.exceptions.WeiboAuthException;
import com.solmera.who.R;

/**
 * 授权监听器(扩展为自己额外的一些逻辑)
 *
 */
 class AnonyAuthListener implements MyWeiboAuthListener {

    final PostMoreMenu host;

    AnonyAuthListener(PostMoreMenu host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        Toast.makeText(host.context, host.context.getResources().getString(R.string.auth_sucess), Toast.LENGTH_LONG).show();
        // Publishing follows only a completed authorization; the cancel and exception paths never
        // reach it.
        host.publish();
    }

    @Override
    public void onCancel() {
        // loadingLayout may be null, so it is checked before its states are hidden.
        if (host.loadingLayout != null) { host.loadingLayout.hideAllStates(); }
        Toast.makeText(host.context, host.context.getResources().getString(R.string.auth_faile), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onException(WeiboAuthException e) {
        if (host.loadingLayout != null) {
            host.loadingLayout.hideAllStates();
        }
        Toast.makeText(host.context, host.context.getResources().getString(R.string.auth_faile), Toast.LENGTH_LONG).show();
    }
}
