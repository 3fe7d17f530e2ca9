/*
 * Comment model for the anonymous wall, passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order. note, nick and secret are not
 * parceled, so getShowName on an unparceled copy can only return nickname. getAtMsg builds a
 * display string from at_info and at_msg once and caches it in at_msg_str. equals compares only
 * fid, against another model or a CommentItem's model.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solmera.who.model.gson.EmojiString;
import com.solmera.who.ui.anonywall.adapter.CommentItem;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 吐槽墙评论数据模型
 */
public class AnonyCommentModel implements Parcelable {
    public static final Creator<AnonyCommentModel> CREATOR = new AnonyCommentModelCreator();

    public static final int TYPE_AT_OWNER = 0x01;
    public static final int TYPE_AT_ME = 0x02;
    public static final int TYPE_AT_OTHER = 0x03;
    /**
     * 评论id
     */
    public int fid;
    /**
     * 用户id
     */
    public long uid;

    /**
     * 用户羽翼名称
     */
    public String note;

    /**
     * 用户键盘备注
     */
    public String nick;

    /**
     * 用户微世号
     */
    public String nickname;


    /**
     * 用户图像
     */
    public String pic;

    public long secret;

    /**
     * 留言时间
     */
    public long time;

    /**
     * 留言
     */
    public EmojiString msg;

    public EmojiString at_msg;

    /**
     * 留言被喜欢人数
     */
    public int like_count;

    /**
     * 用户是否对留言点过赞(带点过为true/未点过为false)
     */
    public boolean like;

    public int mid;

    /**
     * @类型，取值见 TYPE_AT_* 常量
     */
    public int at_info;

    /**
     * 本地拼装的@信息
     */
    public String at_msg_str = null;


    public AnonyCommentModel() {
    }

    public AnonyCommentModel(Parcel in) {
        fid = in.readInt();
        uid = in.readLong();
        time = in.readLong();
        // readParcelable returns null where null was written, so msg and at_msg may be null after
        // unparceling.
        msg = in.readParcelable(EmojiString.class.getClassLoader());
        at_msg = in.readParcelable(EmojiString.class.getClassLoader());
        like_count = in.readInt();
        // like was written with writeValue as a boxed Boolean, so it is read back the same way and
        // unboxed.
        like = (boolean) in.readValue(Boolean.class.getClassLoader());
        mid = in.readInt();
        at_info = in.readInt();
        pic = in.readString();
        nickname = in.readString();
    }

    /**
     * Priority is note, then nick, then nickname. An empty string counts as absent, and nickname
     * is returned even if it is null or empty.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(note)) {
            return note;
        } else if (!TextUtils.isEmpty(nick)) {
            return nick;
        } else {
            return nickname;
        }
    }

    /**
     * 获取@信息
     */
    public String getAtMsg() {
        // An empty cached string is treated as not cached, so an at_info outside TYPE_AT_* (which
        // yields "") is rebuilt on every call.
        if (TextUtils.isEmpty(at_msg_str)) {
            StringBuilder sb = new StringBuilder();
            switch (at_info) {
                // Example: {"1":"x","2":"y"} yields "@x; @y; " in the JSON key order. If parsing
                // fails, whatever was already appended is kept.
                case TYPE_AT_OWNER: {// at_msg 为 uid 到名字的 JSON
                    try {
                        JSONObject jo = new JSONObject(at_msg.toString());
                        Iterator<String> iterator = jo.keys();
                        while (iterator.hasNext()) {
                            String uid = iterator.next();
                            if (TextUtils.isEmpty(uid)) continue;
                            String op = jo.optString(uid);
                            sb.append('@').append(op).append("; ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case TYPE_AT_ME: {
                    sb.append("@我; ");
                    break;
                }
                case TYPE_AT_OTHER: {
                    // at_msg is used as the number in this template, so "3" gives "@了3个TA的好友; ".
                    sb.append("@了").append(at_msg.toString()).append("个TA的好友; ");
                    break;
                }
            }
            at_msg_str = sb.toString();
        }
        return at_msg_str;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(fid);
        out.writeLong(uid);
        out.writeLong(time);
        out.writeParcelable(msg, flags);
        out.writeParcelable(at_msg, flags);
        out.writeInt(like_count);
        out.writeValue(like);
        out.writeInt(mid);
        out.writeInt(at_info);
        out.writeString(pic);
        out.writeString(nickname);
    }

    /**
     * Truncates rather than rounds. 999 gives "999"; 1234 gives k=1.234, then (int)12.34/10 =
     * "1.2k"; 10000 gives "10.0k" because k is not above 10; 15678 gives "15k".
     */
    public String getLikeCount() {
        String result = "";
        if (like_count >= 1000) {
            float k = like_count / 1000f;
            if (k > 10f) {
                result = (int) k + "k";
            } else {
                k = (int) (k * 10) / 10f;
                result = k + "k";
            }
        } else {
            result = like_count + "";
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (o instanceof AnonyCommentModel) {
            AnonyCommentModel model = (AnonyCommentModel) o;
            result = this.fid == model.fid;
        } else if (o instanceof CommentItem) {
            CommentItem item = (CommentItem) o;
            // A CommentItem matches when its wrapped comment has the same fid.
            result = this.fid == item.getCommentModel().fid;
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
