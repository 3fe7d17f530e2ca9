/*
 * Handles the server reply to an avatar change started by MyTagFragment.savePic. On success it
 * ends the refresh load state. If the reply has a result object, it also shows the local avatar at
 * the chosen 0-based position and stores the returned pic string in the owner user row. On error
 * it shows a network-error toast and ends the load state as an error.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.User;
import com.solmera.who.ui.contacts.ui.HeadImgResources;

import org.json.JSONObject;

class HeadImgUpdateCallback extends JsonCallback<JSONObject> {
    final MyTagFragment fragment;
    /**
     * 0-based index into HeadImgResources.avatarResIds; the request itself sent this value plus
     * one.
     */
    final int position;

    HeadImgUpdateCallback(MyTagFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.forwardFinishAction(LoadState.REFRESH);

        JSONObject dataObj = result.optJSONObject("result");

        DebugLog.logDebugTag("MSG", "result == null? " + (dataObj == null) + "  and mode is " + result.toString());
        if (null != dataObj) {
            String pic = dataObj.optString("pic");

            // The image comes from the local resource table by position, not from the returned
            // pic; an out-of-range position leaves the old image.
            if (position >= 0
                    && position < HeadImgResources.avatarResIds.length) {
                fragment.headImgView.setImageResource(HeadImgResources.avatarResIds[position]);
            }

            // 设置头像后，立即写入数据库
            User user = UserDao.getInstance(fragment.getActivity())
                    .queryOwnerUser();
            user.pic = pic;
            // 这里写的pic是远程服务器返回的，是不是应该根据服务器返回的pic来匹配本地的头像资源？
            DebugLog.logDebugTag("MSG", "update user.pic " + user.pic + " and globalposition is " + position);
            UserDao.getInstance(fragment.getActivity()).update(user);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtil.showShortText(fragment.getActivity(), fragment.getResources().getString(R.string.net_error));
        fragment.forwardErrorAction(LoadState.REFRESH);
    }
}
