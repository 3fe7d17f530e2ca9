/*
 * Handles the server reply to a comment posted by AnonyDetailFragment.sendComment, which has
 * already opened the progress dialog through requestRefresh. On code 0 it appends the returned
 * comment, clears and hides the input, bumps the comment count, broadcasts the updated entity and
 * scrolls to the end. Any other code shows the server's error text instead. Both paths and onError
 * call notifyRefreshDone to close the dialog.
 */
package com.solmera.who.ui.anonywall.detail;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.AnonyAddCommentModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;

class AddCommentCallback extends JsonCallback<AnonyAddCommentModel> {
    final AnonyDetailFragment fragment;
    final AnonyEntity entity;

    AddCommentCallback(AnonyDetailFragment fragment, AnonyEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onSuccess(AnonyAddCommentModel model) {
        if (model != null) {
            if (model.code == 0) {
                ToastUtil.showShortRes(fragment.getActivity(), R.string.anony_comment_success);
                fragment.addCommentLocally(model.result, entity);
                fragment.inputLayout.getEditText().setText("");
                fragment.inputLayout.hideKeyboard();
                // The count is raised on fragment.entity, the same object sendEntityUpdate
                // broadcasts next, so receivers see the new total.
                fragment.entity.comment_count++;
                AnonyDataChangeReceiverManager.sendEntityUpdate(fragment.getActivity(), fragment.entity);

                if (fragment.getActivity() != null) {
                    // getCount includes the empty footer, so this moves the list to its last row,
                    // where the new comment was appended.
                    fragment.listView.setSelection(fragment.listView.getCount());
                }
            } else {
                ToastUtil.showShortText(fragment.getActivity(), model.error);
                fragment.inputLayout.hideKeyboard();
            }
            fragment.notifyRefreshDone();
        }
    }

    @Override
    public void onError(Throwable exp) {
        exp.printStackTrace();
        fragment.notifyRefreshDone();
        fragment.inputLayout.hideKeyboard();
    }


}
