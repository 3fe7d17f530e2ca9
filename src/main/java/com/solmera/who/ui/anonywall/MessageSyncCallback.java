package com.solmera.who.ui.anonywall;

import android.content.Context;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.AnonyMessageNotifier;
import com.solmera.who.db.dao.AnonyMessageDao;
import com.solmera.who.model.AnonyMessage;
import com.solmera.who.model.AnonyMessageModel;
import com.solmera.who.util.PreferenceUtils;

import java.sql.SQLException;

final class MessageSyncCallback extends JsonCallback<AnonyMessageModel> {
    final Context context;

    MessageSyncCallback(Context context) {
        this.context = context;
    }

    /**
     * Messages are stored in reverse order, from the last index to 0. Each one is marked unread
     * before it is stored.
     */
    @Override
    public void onSuccess(AnonyMessageModel result) {
        if(result.code==0 && result.result!=null && result.result.info!=null) {
            int lastIndex = result.result.info.size() - 1;
            for(int i = lastIndex;i>=0;i--){
                AnonyMessage message = result.result.info.get(i);
                try {
                    message.isUnRead = true;
                    AnonyMessageDao.getInstance(context).create(message);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The message at the last index is handled first. Its icon becomes the picture in
                // the new-message bar.
                if(i==lastIndex) {
                    PreferenceUtils.setLastInfoPic(context, message.getPersonInfo(context).getIcon(context));
                }
            }
        }
        // The badge is updated from the database even when the response carried no messages.
        AnonyMessageNotifier.updateUnreadCount(AnonyMessageDao.getInstance(context).queryUnReadNum(), context);
    }

    @Override
    public void onError(Throwable t) {
    }
}
