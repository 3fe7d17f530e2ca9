package com.solmera.who.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmera.who.model.SessionInfo;
import com.solmera.who.ui.home.ChatSessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered by the push service below the open chat's receiver: a received message that no open
 * chat took is stored with its session, counted unread, for when that chat opens.
 */
public class ClosedChatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Malformed JSON is logged and the message dropped.
            JSONObject msg = new JSONObject(intent.getStringExtra("msg"));
            SessionInfo session = ChatSessionHelper.getSessionInfo(msg.optLong("qwRoomID"), null, context);
            // Counted before storing, so the saved session carries the new unread count.
            session.unReaderNum++;
            MessageBroadcastReceiver.store(msg, session, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
