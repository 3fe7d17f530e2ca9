/*
 * Reports the outcome of a publish started by PostMoreMenu.publish: exception, completion and
 * cancel each hide the menu's loading layout when one is set, then show a matching long toast.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.util.ToastUtil;
import com.solmera.sdk.share.auth.MyPublishListener;
import com.solmera.sdk.share.exceptions.PublishException;
import com.solmera.who.R;

class SharePublishListener implements MyPublishListener {

    final PostMoreMenu menu;

    SharePublishListener(PostMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onException(PublishException e) {
        // Only the exception path also prints a stack trace; the toast gives the user no detail of
        // the error.
        e.printStackTrace();
        if (menu.loadingLayout != null) {
            menu.loadingLayout.hideAllStates();
        }
        ToastUtil.showLongRes(menu.context, R.string.share_send_exception);
    }

    @Override
    public void onComplete() {
        if (menu.loadingLayout != null) {
            menu.loadingLayout.hideAllStates();
        }
        ToastUtil.showLongRes(menu.context, R.string.share_send_success);
    }

    @Override
    public void onCancel() {
        if (menu.loadingLayout != null) {
            menu.loadingLayout.hideAllStates();
        }
        ToastUtil.showLongRes(menu.context, R.string.share_send_cancel);
    }
}
