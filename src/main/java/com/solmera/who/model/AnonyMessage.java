/*
 * Local database row for a wall message, mapped by ORMLite through its @DatabaseField columns. The
 * PersonInfo and content objects have no columns of their own. They are stored as JSON in gsonInfo
 * and gsonContent, and the getters convert between object and JSON on first use with the Gson from
 * GsonProvider, then keep the result. getComment builds an AnonyCommentModel from the row's
 * columns and its parsed content.
 */
package com.solmera.who.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.solmera.who.model.gson.EmojiString;
import com.solmera.who.util.GsonProvider;

/**
 * 本地数据库消息实体
 */
public class AnonyMessage {
    // gson映射属性------------
    /**
     * 留言被喜欢人数
     */
    @DatabaseField
    public int like_count;

    /**
     * 用户是否对留言点过赞(带点过为true/未点过为false)
     */
    @DatabaseField
    public boolean like;

    @DatabaseField
    public int mid;

    /**
     * 用户id
     */
    @DatabaseField
    public long uid;
    /**
     * 用户信息，以 gsonInfo 持久化
     */
    public PersonInfo info;
    @DatabaseField
    public String gsonInfo;
    /**
     * 详细内容，以 gsonContent 持久化
     */
    public AnonyMessageContentModel content;
    @DatabaseField
    public String gsonContent;

    /**
     * 留言内容
     */
    public EmojiString msg;

    // DB属性--------------
    /**
     * id
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String tid;
    /**
     * 内容类型
     */
    @DatabaseField
    public int type;
    /**
     * 时间
     */
    @DatabaseField
    public long time;
    @DatabaseField
    public String strMsg;

    /**
     * 是否未读
     */
    @DatabaseField
    public boolean isUnRead;
    /**
     * 留言id；
     */
    @DatabaseField
    public int fid;

    @DatabaseField
    public long aid;
    @DatabaseField
    public int at_type;
    @DatabaseField
    public int at;
    /**
     * 保留字段
     */
    @DatabaseField
    public int temp1;
    @DatabaseField
    public int temp2;
    @DatabaseField
    public String temp3;

    /**
     * Copies only the fields both types share. Name, picture and at_* fields stay unset, and msg
     * comes from the parsed content, not from this.msg.
     */
    public AnonyCommentModel getComment(Context context) {
        AnonyCommentModel item = new AnonyCommentModel();
        item.fid = this.fid;
        item.like = this.like;
        item.like_count = this.like_count;
        item.mid = this.mid;
        item.msg = getContentInfo(context).msg;
        item.time = this.time;
        item.uid = this.uid;
        return item;
    }

    public EmojiString getMessage() {
        // msg has no column, so rows loaded from the database have it null and the text is rebuilt
        // from strMsg.
        return msg == null ? new EmojiString(strMsg) : msg;
    }

    public AnonyMessageContentModel getContentInfo(Context context) {
        // Parses only once. Later changes to gsonContent are not seen, because content is already
        // set.
        if (content == null) {
            content = GsonProvider.getGson(context).fromJson(gsonContent, AnonyMessageContentModel.class);
        }
        return content;
    }

    public String getContentGson(Context context) {
        // Serializes only while gsonContent is null, so set content before the first call or the
        // stored JSON will not reflect it.
        if (gsonContent == null) {
            gsonContent = GsonProvider.getGson(context).toJson(content);
        }
        return gsonContent;
    }

    public String getPersonGson(Context context) {
        // Same rule as getContentGson: info must be set before gsonInfo is first built.
        if (gsonInfo == null) {
            gsonInfo = GsonProvider.getGson(context).toJson(info);
        }
        return gsonInfo;
    }

    public PersonInfo getPersonInfo(Context context) {
        if (info == null) {
            info = GsonProvider.getGson(context).fromJson(gsonInfo, PersonInfo.class);
        }
        return info;
    }


    /**
     * 文本
     */
    public static final int TYPE_NORMAL = 0x01;
    /**
     * 贴牌
     */
    public static final int TYPE_LABEL = 0x02;
}
