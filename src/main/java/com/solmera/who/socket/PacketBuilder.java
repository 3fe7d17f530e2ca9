/*
 * Builds the JSON text of each packet sent to the push server. Every packet is an object whose
 * numeric "id" gives its kind, and all but the heartbeat carry a "prase" object with the fields.
 * Callers do the framing: PushSocketService writes a four-byte length before the returned string.
 * Each builder can throw JSONException.
 */
package com.solmera.who.socket;

import android.content.Context;

import com.jalneria.EmojiUtil;
import com.solmera.who.model.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketBuilder {
    public static String buildLoginPacket(Context context, long userId) throws JSONException {
        JSONObject msgjson = new JSONObject();
        JSONObject data = new JSONObject();
        // The server answers with a packet that has the same id 258; ReceiveThread reads its cRes,
        // and any nonzero value counts as a kick.
        data.put("qwUserID", userId);
        data.put("phonetype", 0);
        msgjson.put("id", 258);
        msgjson.put("prase", data);
        return msgjson.toString();
    }

    public static String buildSendMessagePacket(Context context, long roomId, MessageInfo info) throws JSONException {
        JSONObject msgjson = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("bRoomType", 0);
        data.put("bType", info.msg_type);
        // dwIndex goes out as a string; the server's 514 acknowledgement echoes it, and
        // ReceiveThread parses it back to find the entry in sentMessages.
        data.put("dwIndex", "" + info.localId);
        data.put("qwRoomID", roomId);
        data.put("strText", EmojiUtil.getOriginStr(info.getMessage().toString(), context));
        msgjson.put("id", 514);
        msgjson.put("prase", data);
        return msgjson.toString();
    }

    public static String buildForbidUserPacket(Context context, long userId, boolean forbid) throws JSONException {
        JSONObject msgjson = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("qwForbidUser", userId);
        // The flag is inverted: forbid=true sends 0 and forbid=false sends 1.
        data.put("bType", forbid ? 0 : 1);
        msgjson.put("id", 515);
        msgjson.put("prase", data);
        return msgjson.toString();
    }

    public static String buildHeartbeatPacket(Context context) throws JSONException {
        JSONObject msgjson = new JSONObject();
        // The heartbeat has no prase object, so the id alone is the whole packet.
        msgjson.put("id", 257);
        return msgjson.toString();
    }

}
