package com.solmera.who.ui.chat;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.gson.EmojiString;
import com.solmera.who.ui.chat.item.StateSettable;

import org.json.JSONObject;

/**
 * Upload result of a picture message: the uploaded {"src","width","height"} becomes the message
 * text, which then goes out over the push socket; a failed upload marks the message failed.
 */
class MessageSendCallback extends JsonCallback<JSONObject> {
    final ChatFragment fragment;
    final MessageInfo message;

    MessageSendCallback(ChatFragment fragment, MessageInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject pic = result.optJSONObject("result");
        // A missing "result" object or a detached fragment both go down the failure path, so the
        // message is marked failed instead of sent.
        if (pic == null || fragment.getActivity() == null) {
            onError(null);
            return;
        }
        // The stored row and pic_message keep the local src until the send is acked, so a resend after
        // a socket time-out uploads it again, even from a row rebuilt from the db
        message.message = new EmojiString(pic.toString());
        // The row item stays in pendingItems here, so the send can still change its state when it
        // is acked or fails.
        fragment.sendMessage(message, fragment.pendingItems.get(message.localId));
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        message.state = MessageInfo.STATE_FAIL;
        // Removed, so the row no longer follows this send. onSuccess also reaches this with a null
        // Throwable.
        StateSettable item = fragment.pendingItems.remove(message.localId);
        if (item != null) {
            item.setState(MessageInfo.STATE_FAIL);
        }
        // The stored row is marked failed even when the fragment is detached. Only the redraw
        // depends on the activity.
        fragment.messageDao.update(message.localId, MessageInfo.STATE_FAIL);
        if (fragment.getActivity() != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
