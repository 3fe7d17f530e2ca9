/*
 * Handles the reply to MyTagFragment.saveSex. Either way it first hides the loading state. A reply
 * with code 0 shows the new sex and writes it to the owner user row, while an error shows a
 * network-error toast.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.User;

class SexUpdateCallback extends JsonCallback<DataModel> {
    final MyTagFragment fragment;
    final int sex;

    SexUpdateCallback(MyTagFragment fragment, int sex) {
        super();
        this.fragment = fragment;
        this.sex = sex;
    }

    @Override
    public void onSuccess(DataModel result) {
        fragment.loadingLayout.hideAllStates();

        // A non-zero code leaves the view and the stored user unchanged, with no message.
        if (result.code == 0) {
            fragment.updateSexView(sex);

            User user = UserDao.getInstance(fragment.getActivity())
                    .queryOwnerUser();
            if (null != user) {
                user.sex = sex;
                UserDao.getInstance(fragment.getActivity()).update(user);
            } else {
                // With no owner row the view still shows the new sex, but nothing is stored.
                DebugLog.logDebugTag("MSG", " user == null ");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.loadingLayout.hideAllStates();
        e.printStackTrace();
        ToastUtil.showShortText(fragment.getActivity(), fragment.getString(R.string.net_error));
    }
}
