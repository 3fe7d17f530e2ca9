/*
 * Handles the server reply to a comment deletion sent by AnonyCommentPopup, reading the popup's
 * context, entity and comment fields. On a reply with code 0, it shows a toast, decrements the
 * entity's comment count, removes the first cached comment with the same fid and broadcasts the
 * removal. A null reply or any other code does nothing, and errors only print a stack trace.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

class DeleteCommentCallback extends JsonCallback<DataModel> {

    final AnonyCommentPopup popup;
    
    DeleteCommentCallback(AnonyCommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public synchronized void onSuccess(DataModel inobj) {
        if (null != inobj && inobj.code == 0) {
            ToastUtil.showLongRes(popup.context, R.string.delete_success);
            popup.entity.comment_count--;
            if (popup.entity.comment != null) {
                // The loop breaks right after the first match, so at most one entry is removed and
                // no index is read after the list shrinks.
                for (int i = 0; i < popup.entity.comment.size(); i++){
                    if (popup.entity.comment.get(i).fid == popup.comment.fid) {
                        popup.entity.comment.remove(i);
                        break;
                    }
                }
            }
            AnonyDataChangeReceiverManager.sendCommentRemove(popup.context, popup.entity, popup.comment);
        }
    }

    @Override
    public void onError(Throwable ex) {
        ex.printStackTrace();
    }
}
