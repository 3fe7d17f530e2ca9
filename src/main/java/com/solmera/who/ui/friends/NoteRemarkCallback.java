/*
 * Completes a note update sent by FriendsRemarkFragment. After the refresh state ends, a code of 0
 * hands the edit box text back as the remark extra with result code 1 and finishes the activity.
 * An error makes saving possible again and shows the network error toast.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

/*备注*/
class NoteRemarkCallback extends JsonCallback<DataModel> {

    final FriendsRemarkFragment fragment;

    NoteRemarkCallback(FriendsRemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataModel result) {
        // Ignored after detach, since the fragment would have no activity to update.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.forwardFinishAction(LoadState.REFRESH);
        if (result.code == 0) {
            // 备注设置成功
            Intent intent = new Intent();
            intent.putExtra("remark", fragment.remarkEdit.getText().toString());
            // The calling screen receives result code 1 along with the remark extra.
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
        fragment.saveButton.setClickable(true);
        ToastUtil.showShortText(fragment.getActivity(), fragment.getResources().getString(R.string.net_error));
    }
}
