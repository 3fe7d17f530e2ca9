/*
 * Stores newly fetched anonymous messages and refreshes the unread badge. On code 0, each message
 * is marked unread, written through AnonyMessageDao, and the last message's avatar is saved to
 * preferences. Whatever the code, it then recounts the unread rows and passes that number to
 * AnonyMessageNotifier.
 */
package com.solmera.who.ui.anonywall;

import android.content.Context;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.AnonyMessageNotifier;
import com.solmera.who.db.dao.AnonyMessageDao;
import com.solmera.who.model.AnonyMessage;
import com.solmera.who.model.AnonyMessageModel;
import com.solmera.who.util.PreferenceUtils;

import java.sql.SQLException;

final class MessageFetchCallback extends JsonCallback<AnonyMessageModel> {

    final Context context;

    MessageFetchCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(AnonyMessageModel anonyMessageModel) {
        if (anonyMessageModel.code == 0) {
            if (anonyMessageModel.result != null && anonyMessageModel.result.info != null) {
                // 信息存入数据库

                int count = anonyMessageModel.result.info.size();
                AnonyMessage messageItem;
                // Walks the list backwards, so the avatar is saved on the first pass; with 3
                // messages, indexes 2, 1, 0 are stored and index 2's icon is kept. A failed insert
                // is printed and the loop goes on.
                for (int i = count - 1; i >= 0; i--) {
                    messageItem = anonyMessageModel.result.info.get(i);

                    try {
                        messageItem.isUnRead = true;
                        AnonyMessageDao.getInstance(context).create(messageItem);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // 记录列表最后一条消息的头像
                    if (i == count - 1) {
                        PreferenceUtils.setLastInfoPic(context,
                                messageItem.getPersonInfo(context).getIcon(context));
                    }
                }
            }

        }
        AnonyMessageNotifier.updateUnreadCount(AnonyMessageDao.getInstance(context).queryUnReadNum(), context);
    }

    @Override
    public void onError(Throwable error) {

    }
}
