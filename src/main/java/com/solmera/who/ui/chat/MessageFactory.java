package com.solmera.who.ui.chat;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.solmera.framework.util.DateUtil;
import com.solmera.who.R;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.gson.EmojiString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the user's own outgoing messages (state sending, post_time in seconds until MessageDao stores
 * it) and moves the session's last message and time along.
 */
public class MessageFactory {
    private static long lastLocalId;

    /**
     * Local ids are the message keys and the socket's dwIndex: the current milliseconds, kept rising.
     */
    public static synchronized long newLocalId() {
        long id = System.currentTimeMillis();
        // Two calls in the same millisecond, both reading 1000, give 1000 then 1001; a clock that
        // steps back still gives rising ids.
        lastLocalId = id > lastLocalId ? id : lastLocalId + 1;
        return lastLocalId;
    }

    public static MessageInfo createTextMessage(String content, SessionInfo session, Context context) {
        return create(MessageInfo.MSG_TYPE_TEXT, content, content, session, context);
    }

    /**
     * The text of a picture message is {"src","width","height"}; the size is read from the file.
     */
    public static MessageInfo createPicMessage(String src, SessionInfo session, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without loading the pixels.
        options.inJustDecodeBounds = true;
        // decodeFile takes a plain path; if the file cannot be decoded, width and height come out
        // as -1.
        BitmapFactory.decodeFile(src.replace("file://", ""), options);
        JSONObject pic = new JSONObject();
        try {
            pic.put("src", src);
            pic.put("width", options.outWidth);
            pic.put("height", options.outHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The session list shows pic_tag, not the JSON.
        return create(MessageInfo.MSG_TYPE_PIC, pic.toString(), context.getString(R.string.pic_tag), session, context);
    }

    private static MessageInfo create(int type, String text, String lastMessage, SessionInfo session, Context context) {
        MessageInfo message = new MessageInfo();
        message.localId = newLocalId();
        message.sess_id = session.id;
        message.user = UserDao.getInstance(context).queryOwnerUser();
        message.msg_type = type;
        message.message = new EmojiString(text);
        message.state = MessageInfo.STATE_SENDING;
        message.post_time = DateUtil.currentTimeSeconds();
        session.lastMessage = lastMessage;
        // post_time is in seconds, lastTime in milliseconds.
        session.lastTime = message.post_time * 1000L;
        // Sending clears the session's saved draft.
        session.draft = "";
        return message;
    }
}
