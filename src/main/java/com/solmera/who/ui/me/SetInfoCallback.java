/*
 * Handles the server reply to a profile-info save from a TagListFragment. It first ends the
 * fragment's refresh state and then, only while the fragment is still attached, reports the result
 * on its host activity.
 */
package com.solmera.who.ui.me;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.TagListModel;

/**
 * Response handler for saving profile info. Every outcome, success, failure code or error, makes
 * the hosting DetailInfoAc's finish button clickable again.
 */
class SetInfoCallback extends JsonCallback<TagListModel> {

    final TagListFragment fragment;

    SetInfoCallback(TagListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TagListModel model) {
        fragment.forwardFinishAction(LoadState.REFRESH);
        // A detached fragment has no activity to cast, toast or finish, so the remaining steps are
        // skipped.
        if (fragment.getActivity() == null) return;
        // Code 0 means the save succeeded and the host is closed. Any other code keeps the host
        // open and shows a failure toast.
        if (model.code == 0) {
            ((DetailInfoAc) fragment.getActivity()).setFinishEnabled(true);
            ToastUtil.showShortText(fragment.getActivity(), fragment.getString(R.string.set_success));
            fragment.getActivity().finish();
        }else{
            ToastUtil.showShortText(fragment.getActivity(), fragment.getString(R.string.set_failed));
            ((DetailInfoAc) fragment.getActivity()).setFinishEnabled(true);
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        // As in onSuccess, the refresh state ends even when the fragment is detached. The cast
        // assumes the host is a DetailInfoAc.
        fragment.forwardErrorAction(LoadState.REFRESH);
        if (fragment.getActivity()!=null) {
            ((DetailInfoAc) fragment.getActivity()).setFinishEnabled(true);
            ToastUtil.showShortText(fragment.getActivity(), fragment.getString(R.string.server_error));
        }
    }
}
