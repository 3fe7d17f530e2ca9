/*
 * Builds a photo message on a background thread, then on the main thread appends its row to the
 * chat list and starts the upload. doInBackground passes the first PhotoInfo to the fragment's
 * buildPhotoMessage. onPostExecute reads and writes the fragment's newestPostTime, messageItems,
 * adapter and listView, so it shares that state with the fragment and must run on the main thread.
 */
package com.solmera.who.ui.chat;

import com.solmera.framework.task.BackgroundTask;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.ui.chat.item.ChatPicToMessageItem;
import com.solmera.who.ui.chat.item.TimeMessageItem;
import com.solmera.who.ui.photo.bean.PhotoInfo;

/**
 * Compresses a picked photo (960x640 plus a 250 thumbnail) and stores its message off the main
 * thread, then shows the row and uploads it.
 */
class PhotoSendTask extends BackgroundTask<PhotoInfo, Void, MessageInfo> {
    final ChatFragment fragment;

    PhotoSendTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected MessageInfo doInBackground(PhotoInfo... params) {
        return fragment.buildPhotoMessage(params[0]);
    }

    @Override
    protected void onPostExecute(MessageInfo message) {
        if (message == null || fragment.getActivity() == null) {
            return;
        }
        // A time row goes in only after a gap of more than 300000 ms (5 minutes): newest at
        // 10:00:00 and a message at 10:06:00 differ by 360000 ms, so a header is added and
        // newestPostTime moves forward.
        if (message.post_time - fragment.newestPostTime > 5 * 60 * 1000) {
            fragment.newestPostTime = message.post_time;
            fragment.messageItems.add(new TimeMessageItem(fragment.newestPostTime));
        }
        ChatPicToMessageItem item = new ChatPicToMessageItem(message, fragment.session);
        fragment.messageItems.add(item);
        fragment.uploadPicture(message, item);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.setSelection(fragment.adapter.getCount());
    }
}
