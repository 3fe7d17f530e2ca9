/*
 * Handles the tag editor's submit button for one detail result, reading the typed text straight
 * from the fragment's putTagLayout.
 */
package com.solmera.who.ui.friends;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.TagListModel.TagListModelResult;

/**
 * Submits the typed tag unless one was already put, or unless the trimmed text is empty. The
 * submit button stays disabled until onTagAttached or onAttachFailed turns it back on.
 */
class TagSubmitClickListener implements View.OnClickListener {
    final FriendDetailFragment fragment;
    final TagListModelResult result;

    TagSubmitClickListener(FriendDetailFragment friendDetailFragment, TagListModelResult tagListModelResult) {
        this.fragment = friendDetailFragment;
        this.result = tagListModelResult;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty, so "  " gets the empty-label toast.
        String tagContent = this.fragment.putTagLayout.getEditText().getText().toString().trim();
        // The put-once check runs first, so once a tag is put any input gets the only-once toast;
        // the keyboard is hidden after every branch.
        if (!TextUtils.isEmpty(this.result.string)) {
            ToastUtil.showShortText(this.fragment.getActivity(), this.fragment.getString(R.string.only_can_put_once));
        } else if (TextUtils.isEmpty(tagContent)) {
            ToastUtil.showShortText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.label_cannot_be_empty));
        } else {
            // Loading is shown before the tag is sent, and the button is disabled afterwards so a
            // second click cannot resend while waiting.
            this.fragment.forwardLoadAction(LoadState.REFRESH);
            this.fragment.putTagLayout.submitTag(tagContent);
            this.fragment.putTagLayout.setSubmitBtnEnable(false);
        }
        ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.putTagLayout.getEditText().getWindowToken(), 0);
    }
}
