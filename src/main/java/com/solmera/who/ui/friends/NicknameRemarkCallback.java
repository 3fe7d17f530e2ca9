/*
 * Completes a nickname update started by FriendsRemarkFragment. The refresh state is ended first.
 * On code 0, the typed text goes back as the remark extra with result code 1 and the activity
 * finishes. Errors show a network toast and make the save button clickable again.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

// 修改昵称
class NicknameRemarkCallback extends JsonCallback<DataModel> {

    final FriendsRemarkFragment fragment;

    NicknameRemarkCallback(FriendsRemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataModel result) {
        // All work is skipped once the fragment is detached, since every step needs its activity.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.forwardFinishAction(LoadState.REFRESH);

        // Only a code of 0 counts as success.
        if (result.code == 0) {
            // 设置成功
            Intent intent = new Intent();
            // The text is read again from the edit box, not taken from the request.
            intent.putExtra("remark", fragment.remarkEdit.getText().toString());
            fragment.getActivity().setResult(1, intent);
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(Throwable error) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.forwardErrorAction(LoadState.REFRESH);
        ToastUtil.showShortText(fragment.getActivity(), fragment.getResources().getString(R.string.net_error));
        fragment.saveButton.setClickable(true);
    }
}
