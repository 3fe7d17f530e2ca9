package com.solmera.who.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmera.who.R;
import com.solmera.who.db.dao.MessageDao;
import com.solmera.who.db.dao.SessionDao;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.gson.EmojiString;
import com.solmera.who.ui.chat.item.HasMessage;
import com.solmera.who.ui.chat.item.StateSettable;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push service results for the open chat: a send ack or time-out settles the pending row it names
 * (others are ignored), and a message from this chat's partner is stored and appended.
 */
class MessageBroadcastReceiver extends BroadcastReceiver {
    final ChatFragment fragment;

    MessageBroadcastReceiver(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignored while the fragment is detached or has no session yet.
        if (fragment.getActivity() == null || fragment.session == null) {
            return;
        }
        try {
            JSONObject msg = new JSONObject(intent.getStringExtra("msg"));
            String action = intent.getAction();
            if ("com.solmera.who.broadcast.broadcast_push_msg_send_success".equals(action)) {
                // A send ack names the row by dwIndex, which is its local id.
                settle(msg.optLong("dwIndex"), MessageInfo.STATE_SENDED);
            } else if ("com.solmera.who.broadcast.broadcast_push_msg_send_time_out".equals(action)) {
                settle(msg.optLong("localId"), MessageInfo.STATE_FAIL);
            } else if ("com.solmera.who.broadcast.broadcast_push_get_msg".equals(action)
                    && msg.optLong("qwRoomID") == fragment.session.id) {
                receive(msg, context);
                // Ends the ordered broadcast so ClosedChatReceiver does not store the message
                // again or count it unread.
                abortBroadcast();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void settle(long localId, int state) {
        // Removing the entry makes a second ack or time-out for the same id do nothing.
        StateSettable item = fragment.pendingItems.remove(localId);
        if (item != null) {
            item.setState(state);
            if (state == MessageInfo.STATE_SENDED && item instanceof HasMessage) {
                // the row is stored as sent, a picture with the uploaded copy the packet carried
                fragment.messageDao.update(((HasMessage) item).getMessage());
            } else {
                // For a failure, or a row without a message, only the state is written.
                fragment.messageDao.update(localId, state);
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    private void receive(JSONObject msg, Context context) {
        // the session settings screen may have saved this session since the chat read it
        fragment.sessionDao.refresh(fragment.session);
        store(msg, fragment.session, context);
        fragment.loadNewerMessages();
        // Scrolls to the end so the new message is in view.
        fragment.listView.setSelection(fragment.adapter.getCount());
    }

    /**
     * Stores a received message and its session's last message and time; ClosedChatReceiver uses it
     * for a chat that is not open.
     */
    static void store(JSONObject msg, SessionInfo session, Context context) {
        MessageInfo message = new MessageInfo();
        // A received message gets its own local id from the same rising counter, so it cannot
        // collide with a sent one.
        message.localId = MessageFactory.newLocalId();
        message.sess_id = session.id;
        message.user = session.user;
        message.msg_type = msg.optInt("bType");
        message.message = new EmojiString(msg.optString("strText"));
        message.state = MessageInfo.STATE_SENDED;
        message.post_time = msg.optLong("dwTime");
        // A picture shows pic_tag in the session list instead of its JSON.
        session.lastMessage = message.msg_type == MessageInfo.MSG_TYPE_PIC
                ? context.getString(R.string.pic_tag) : message.getMessage().toString();
        // dwTime is in seconds, lastTime in milliseconds: 12 s gives 12000 ms.
        session.lastTime = message.post_time * 1000L;
        try {
            // On an SQL error the session still holds the new last message in memory, though
            // neither row is saved.
            MessageDao.getInstance(context).createOrUpdate(message);
            SessionDao.getInstance(context).createOrUpdate(session);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
