/*
 * Shows one conversation as a list of message rows and sends new text and picture messages. The
 * session comes from the activity's intent. History is read from MessageDao in pages of five,
 * starting with the newest page, and older pages are put in front as the list reaches its top.
 * buildItems turns each page into rows with time headers. oldestPostTime and newestPostTime mark
 * the loaded range and are shared by every load and send path. New messages are stored first, then
 * handed to the bound push service or an upload task. While they send, their rows are kept in
 * pendingItems under localId.
 */
package com.solmera.who.ui.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.request.FormFile;
import com.solmera.framework.util.DateUtil;
import com.solmera.framework.util.FileUtils;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.MessageDao;
import com.solmera.who.db.dao.SessionDao;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.Contact;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.TagModel;
import com.solmera.who.socket.PacketBuilder;
import com.solmera.who.socket.PushSocketInterface;
import com.solmera.who.socket.PushSocketService;
import com.solmera.who.ui.chat.item.ChatFromMessageItem;
import com.solmera.who.ui.chat.item.ChatPicFromMessageItem;
import com.solmera.who.ui.chat.item.ChatPicToMessageItem;
import com.solmera.who.ui.chat.item.ChatToMessageItem;
import com.solmera.who.ui.chat.item.CheckFromMessageItem;
import com.solmera.who.ui.chat.item.HasMessage;
import com.solmera.who.ui.chat.item.StateSettable;
import com.solmera.who.ui.chat.item.TimeMessageItem;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.BitmapUtils;
import com.solmera.who.util.DeviceUtils;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.DialogListBuilder;
import com.solmera.who.widget.InputLayout;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ChatFragment extends PartFragment implements View.OnClickListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, AbsListView.OnScrollListener {

    InputLayout inputLayout = null;

    /**
     * 聊天记录列表
     */
    ListView listView;

    /**
     * This is the adapter's backing list, passed by reference. Every load changes it in place and
     * then calls notifyDataSetChanged.
     */
    List<MultiItem> messageItems;
    MultiItemAdapter adapter;
    /**
     * Both DAOs are created in initDaos from onActivityCreated, so every load, send and delete
     * path depends on that having run.
     */
    MessageDao messageDao;
    SessionDao sessionDao;

    /**
     * 拉去的最早一条消息时间
     */
    private long oldestPostTime = Long.MAX_VALUE;

    /**
     * 最新一条时间
     */
    long newestPostTime;

    /**
     * Read from the intent extra "this", the same key ChatAc uses. It is saved through sessionDao
     * after sends, deletes and draft changes.
     */
    SessionInfo session;

    /**
     * 对话框
     */
    private Dialog menuDialog;

    /**
     * 当前选中的message
     */
    private MessageInfo selectedMessage;

    /**
     * 正在发送的消息
     */
    HashMap<Long, StateSettable> pendingItems = new HashMap<Long, StateSettable>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	
        View root = inflater.inflate(R.layout.fragment_chat, container, false);
        listView = (ListView) root.findViewById(R.id.list);
        inputLayout = (InputLayout) root.findViewById(R.id.chat_input_layout);

        // Touching the list only hides the keyboard, because onTouch returns false and so leaves
        // scrolling and clicks to the list.
        listView.setOnTouchListener(this);

        messageItems = new ArrayList<MultiItem>();
        adapter = new MultiItemAdapter(getActivity(), messageItems, 8);

        View footerView = inflater.inflate(R.layout.empty_footer, listView, false);
        listView.addFooterView(footerView);

        // onGlobalLayout then runs on every layout pass of the list and scrolls to the bottom when
        // the window shrinks.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        initInput();
        return root;
    }

    /**
     * Builds the profile row shown above the messages. It shows the user's tags, or the no-tag
     * text, and a line about friends in common chosen by the session's friend type.
     */
    private void addUserHeader(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.chat_top_user_message_item, listView, false);

        header.setOnClickListener(this);

        TagLayout tagLayout = (TagLayout) header.findViewById(R.id.tag_layout);

        List<TagModel> tagList = session.user.getLabelList();

        if (tagList != null && tagList.size() > 0) {
            tagLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            tagLayout.setLines(3);
            tagLayout.setTags(tagList, TagStyle.greyColorSmall);
        } else {
            View textView = header.findViewById(R.id.tex_no_tag);
            textView.setVisibility(View.VISIBLE);
        }

        TextView tex_samefriend = (TextView) header.findViewById(R.id.tex_same_friend);
        View line = header.findViewById(R.id.line);
        List<Long> friendList = session.getSameFriendList();

        // Type 1 shows fixed text. Type 2 names every friend in common and their count. Type 3
        // names only the first, and only when the list is non-empty. Any other type hides the text
        // and its divider.
        switch (session.getFriendType()) {
            case 1:
                tex_samefriend.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);

                tex_samefriend.setText(R.string.address_book_friend);
                break;
            case 2:
                tex_samefriend.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();

                // Each id becomes a coloured font span holding the contact's show name, or a fixed
                // placeholder if the contact is unknown, followed by a comma. Two known ids give
                // "<font…>A</font>,<font…>B</font>,".
                for (Long aLong : friendList) {
                    Contact contact = ContactManager.getInstance(getActivity()).getContact(aLong);
                    sb.append("<font color='#8686ee'>").append(contact != null ? contact.getShowName() : "未知")
                            .append("</font>").append(',');
                }

                // Drops the trailing comma. An empty list leaves the builder empty, so nothing is
                // removed.
                if (sb.length() != 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                tex_samefriend.setText(Html.fromHtml(String.format(getString(R.string.chat_same_friend), sb.toString(),
                        friendList.size())));
                break;
            case 3:

                if (friendList != null && friendList.size() != 0) {
                    line.setVisibility(View.VISIBLE);
                    tex_samefriend.setVisibility(View.VISIBLE);

                    Contact contact = ContactManager.getInstance(getActivity()).getContact(friendList.get(0));

                    StringBuilder stringBuilder = new StringBuilder();

                    stringBuilder.append("<font color='#8686ee'>").append(contact != null ? contact.getShowName() : "未知")
                            .append("</font>");

                    tex_samefriend.setText(Html.fromHtml(String.format(getString(R.string.TA_is_xx_friend), stringBuilder.toString())));
                }

                break;
            default:
                tex_samefriend.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
        }

        // Added here, before setAdapter runs in onActivityCreated; ListView positions count this
        // header, which loadOlderMessages relies on.
        listView.addHeaderView(header);
    }

    private void initInput() {
        inputLayout.showMoreButton();
        inputLayout.setOnSendClickListener(new ChatClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        inputLayout = (InputLayout) getView().findViewById(R.id.chat_input_layout);
        session = intent.getParcelableExtra("this");
        if (!TextUtils.isEmpty(session.draft)) {
            inputLayout.getEditText().setText(session.draft);
        }

        // A remark is appended in parentheses: title "Ann" with remark "work" shows "Ann(work)".
        String title = TextUtils.isEmpty(session.remark) ? session.getTitle() : session.getTitle() + "(" + session.remark
                + ")";
        ((ChatAc) getActivity()).updateTitle(title);

        IntentFilter intentFilter = new IntentFilter("com.solmera.who.broadcast.broadcast_push_msg_send_success");
        intentFilter.addAction("com.solmera.who.broadcast.broadcast_push_get_msg");
        intentFilter.addAction("com.solmera.who.broadcast.broadcast_push_msg_send_time_out");
        // For ordered broadcasts of these three actions, priority 90 sets where this receiver
        // stands among other receivers.
        intentFilter.setPriority(90);
        getActivity().registerReceiver(pushReceiver, intentFilter);

        initDaos();

        // The header must be added before setAdapter on the next line.
        addUserHeader(LayoutInflater.from(getActivity()));

        listView.setAdapter(adapter);

        // Runs after the DAOs and adapter exist; a target time of 0 opens at the newest page.
        loadHistoryAt(session.targetPostTime);

        listView.setOnScrollListener(this);
        markRead();

        if (getActivity().getIntent().getBooleanExtra("show_input", false)) {
            // Focus is requested 100 ms later, once the views have been laid out.
            inputLayout.postDelayed(new FocusInputRunnable(this), 100);
        }

        Intent pushServiceIntent = new Intent(getActivity(), PushSocketService.class);
        pushServiceIntent.setAction("com.solmera.who.login");
        pushServiceIntent.putExtra("loginId", PreferenceUtils.getPhone(getActivity()));

        pushConnection = new ChatServiceConnection(this);
        // The binding is kept in pushConnection so onDestroy can unbind it.
        getActivity().bindService(pushServiceIntent, pushConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection pushConnection;

    private void loadHistoryAt(long targetPostTime) {

        // With no target, the newest page loads and the list jumps to its end. Otherwise it loads
        // the messages the DAO returns before the target time and shows the top.
        if (targetPostTime == 0) {
            loadOlderMessages();
            listView.setSelection(adapter.getCount());
        } else {

            List<MessageInfo> messageInfoList = messageDao.queryMessageBeforeTimeList(session.id, targetPostTime);

            if (messageInfoList != null) {
                Collections.reverse(messageInfoList);
                int size = messageInfoList.size();
                if (size > 0) {
                    oldestPostTime = messageInfoList.get(0).post_time;
                    if (newestPostTime == 0) {
                        newestPostTime = messageInfoList.get(size - 1).post_time;
                    }
                }

                // A page shorter than five is taken as the end of history, which stops onScroll
                // from loading more.
                reachedHistoryEnd = size < 5;

                ArrayList<MultiItem> items = buildItems(messageInfoList, 0);
                messageItems.addAll(0, items);
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        }

    }

    /**
     * Loads up to five messages older than oldestPostTime. Starting from Long.MAX_VALUE, the first
     * call gets the newest five. The rows are put at the front of the list, and the method returns
     * the list position of the row that was first before the load.
     */
    public int loadOlderMessages() {

        List<MessageInfo> messageList = messageDao.queryMessageBeforeList(session.id, oldestPostTime, 5);



        int loadCount = 0;
        if (messageList != null) {
            // After the reversal, index 0 is treated as the oldest message and the last index as
            // the newest.
            Collections.reverse(messageList);
            int size = messageList.size();
            if (size > 0) {
                oldestPostTime = messageList.get(0).post_time;
                if (newestPostTime == 0) {
                    newestPostTime = messageList.get(size - 1).post_time;}
            }

            reachedHistoryEnd = size < 5;

            /** items不等于messageList */
            ArrayList<MultiItem> items = buildItems(messageList, 0);

            messageItems.addAll(0, items);
            adapter.notifyDataSetChanged();
            // items includes time headers, and the +1 skips the profile header row. For 5 messages
            // with 2 headers, 7 rows are added and 8 is returned, the position of the previous top
            // message. It returns 1 for an empty page and 0 when the DAO returns null.
            loadCount = items.size() + 1;
        }
        return loadCount;
    }

    /**
     * 加载最新消息
     */
    public void loadNewerMessages() {

        // Appends messages after newestPostTime. Passing the field to buildItems means a time
        // header only appears when the first new message is more than five minutes past it.
        List<MessageInfo> messageList = messageDao.queryMessageAfterId(session.id, newestPostTime);

        if (messageList != null) {

            ArrayList<MultiItem> items = buildItems(messageList, newestPostTime);
            messageItems.addAll(items);

            int size = messageList.size();
            if (size > 0) {
                newestPostTime = messageList.get(size - 1).post_time;
            }
            adapter.notifyDataSetChanged();
        }
    }


    public void reloadMessages() {
        // Rebuilds the whole list from the stored range. Long.MAX_VALUE means nothing was loaded,
        // so 0 is sent as the lower bound.
        List<MessageInfo> messageInfos = messageDao.updateMessageList(session.id, oldestPostTime == Long.MAX_VALUE ? 0 : oldestPostTime, newestPostTime);
        if (messageInfos != null) {

        	//清空重新加载
            messageItems.clear();
            ArrayList<MultiItem> items = buildItems(messageInfos, 0);

            messageItems.addAll(items);
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Maps each message to a row by type and direction, with type 1 as text and type 2 as picture,
     * and anything else as a CheckFromMessageItem. A TimeMessageItem is put before a message more
     * than five minutes (300000 ms) after the last header time.
     */
    private ArrayList<MultiItem> buildItems(List<MessageInfo> messageInfoList, long newestPostTime) {
        ArrayList<MultiItem> messageItems = new ArrayList<MultiItem>();

        for (MessageInfo msg : messageInfoList) {

            BaseMultiItem messageItem;
            switch (msg.msg_type) {
                case 1:
                    if (session.isOwnerInfo(msg)) {

                        messageItem = new ChatToMessageItem(msg, session);
                        if (msg.state == MessageInfo.STATE_SENDING) {
                            // Own messages still in the sending state are registered under their
                            // localId, even when rebuilt from the database.
                            pendingItems.put(msg.localId, (StateSettable) messageItem);
                        }

                    } else {
                        messageItem = new ChatFromMessageItem(msg, session);
                    }
                    break;

                case 2:
                    if (session.isOwnerInfo(msg)) {
                        messageItem = new ChatPicToMessageItem(msg, session);
                        if (msg.state == MessageInfo.STATE_SENDING) {
                            pendingItems.put(msg.localId, (StateSettable) messageItem);
                        }

                    } else {
                        messageItem = new ChatPicFromMessageItem(msg, session);}
                    break;

                default:
                    messageItem = new CheckFromMessageItem(msg);
                    break;
            }



            if (messageItem != null) {
                /** 当消息超过5分钟的时候 放置时间 */
                if (msg.post_time - newestPostTime > 5 * 60 * 1000) {
                    // The parameter shadows the field, so only this local copy advances. With a
                    // start of 0, messages at 1000000, 1200000 and 1400000 ms give headers before
                    // the first and third: 200000 is under 300000, but 400000 is over it.
                    newestPostTime = msg.post_time;
                    messageItems.add(new TimeMessageItem(newestPostTime));
                }

                messageItems.add(messageItem);
            }
        }

        return messageItems;
    }

    private void initDaos() {
        sessionDao = new SessionDao(getActivity());
        messageDao = new MessageDao(getActivity());
    }

    @Override
    public void onClick(View v) {

        // Ids 100 and 101 are the delete and copy items set up by the menu builders below. Any
        // other view, such as the profile header, opens that user's detail page.
        switch (v.getId()) {
            case R.id.tex_send:
                sendInputText();
                break;

            // 删除消息
            case 100:
                // The message chosen when the menu opened is deleted, then the list is rebuilt and
                // the session's preview is taken from the last message left.
                if (messageDao.delete(selectedMessage.localId)) {
                    reloadMessages();

                    // 重新更新session
                    MessageInfo lastInfo = messageDao.queryLastMessage(session.id);
                    String lastMessage = "";
                    long post_time = 0;
                    if (lastInfo != null) {
                        // A picture message, type 2, is previewed as fixed text. With no messages
                        // left, the preview becomes empty with time 0.
                        lastMessage = lastInfo.msg_type == 2 ? getString(R.string.pic_tag) : lastInfo
                                .getMessage().toString();
                        post_time = lastInfo.post_time;
                    }
                    session.lastMessage = lastMessage;
                    session.lastTime = post_time;
                    try {
                        sessionDao.createOrUpdate(session);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShortRes(getActivity(), R.string.delete_message_fail);
                }

                // The menu closes whether the delete worked or not.
                menuDialog.cancel();
                break;

            // 复制
            case 101:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(selectedMessage.getMessage().getDisplayText(getActivity()));
                menuDialog.cancel();
                break;

            default:
                // 点击跳转个人信息页面

                DetailInfoBaseAc.launch(v.getContext(), session.id);

                break;
        }

    }

    /**
     * 发送消息
     *
     * @param msg      消息实体
     * @param listItem 用于修改消息状态 (sending sent failed)
     */
    public void sendMessage(MessageInfo msg, StateSettable listItem) {

        // The message's time becomes the newest time, so the next text sent measures its
        // five-minute gap from here.
        newestPostTime = msg.post_time;
        pendingItems.put(msg.localId, listItem);

        try {
            sessionDao.createOrUpdate(session);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The packet is queued on the push service under the message's localId.
        if (DeviceUtils.isNetworkConnected(getActivity())) {
            try {

                String message = PacketBuilder.buildSendMessagePacket(getActivity(), session.id, msg);
                pushService.enqueueMessage(msg.localId, message);

            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no network, the message is marked failed and stored at once; the
            // getActivity check covers calls made after detach.
            msg.state = MessageInfo.STATE_FAIL;
            messageDao.update(msg);
            if (getActivity() != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 发送文字消息
     */
    final void sendInputText() {
        // Content that is empty or only whitespace is refused with a toast. Otherwise the text is
        // sent as typed, without trimming.
        String content = inputLayout.getEditText().getText().toString();

        if (content == null || TextUtils.isEmpty(content.trim())) {
            ToastUtil.showShortRes(getActivity(), R.string.msg_not_empty);
            return;
        }

        MessageInfo message = MessageFactory.createTextMessage(content, session, getActivity());

        try {
            // The message and session are stored before any row is shown, so an SQLException adds
            // no row but still clears the input.
            messageDao.createOrUpdate(message);
            sessionDao.createOrUpdate(session);

            /** 当消息超过5分钟的时候 放置时间 */
            if (message.post_time - newestPostTime > 5 * 60 * 1000) {
                // The same five-minute rule as buildItems, applied to the single new message.
                newestPostTime = message.post_time;
                messageItems.add(new TimeMessageItem(newestPostTime));
            }

            ChatToMessageItem chatItem = new ChatToMessageItem(message, session);

            messageItems.add(chatItem);

            // The row is passed along so the send can update it and pendingItems can hold it.
            sendMessage(message, chatItem);

            adapter.notifyDataSetChanged();
            // Scrolls to the end so the new message is visible.
            listView.setSelection(adapter.getCount());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        inputLayout.getEditText().setText("");
    }

    /**
     * 消息推送回调
     */
    private BroadcastReceiver pushReceiver = new MessageBroadcastReceiver(this);

    @Override
    public void onDestroy() {
        if (pushReceiver != null) {
            // The receiver and the service binding are released here, matching their setup in
            // onActivityCreated.
            getActivity().unregisterReceiver(pushReceiver);
        }

        if (pushConnection != null) {
            getActivity().unbindService(pushConnection);}

        super.onDestroy();
    }


    /**
     * 保存草稿
     */
    public void saveDraft() {

        // Also called on exit from ChatAc, so leaving the chat clears the unread state.
        markRead();

        if (inputLayout != null) {
            // The draft is stored trimmed; an empty draft is saved as well, which clears an
            // earlier one.
            session.draft = inputLayout.getEditText().getText().toString().trim();
            if (!TextUtils.isEmpty(session.draft)) {
                // Only a non-empty draft moves the session's time, scaled by 1000 to milliseconds
                // like post_time.
                session.lastTime = DateUtil.currentTimeSeconds() * 1000L;
            }

            try {
                sessionDao.createOrUpdate(session);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The push service that sendMessage uses to queue packets.
     */
    protected PushSocketInterface pushService;



    /**
     * 清空未读消息
     */
    final void markRead() {
        try {
            sessionDao.updateReadState(session.id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        // An id of 0 is skipped. Otherwise the session and its user are re-read, so remark or
        // profile changes made on other screens appear in the title.
        if (session.id != 0) {
            sessionDao.refresh(session);
            if (session.user != null) {
                UserDao.getInstance(getActivity()).refresh(session.user);
            }
        }

        String title = TextUtils.isEmpty(session.remark) ? session.getTitle() : session.getTitle() + "(" + session.remark
                + ")";
        ((ChatAc) getActivity()).updateTitle(title);

        super.onResume();

    }

    @Override
    public void onGlobalLayout() {
        View layout = getActivity().findViewById(R.id.fragment_container);

        View parentView = (View) layout.getParent();

        int height = parentView.getRootView().getHeight();
        int realHeight = parentView.getHeight();

        // When the root view is more than 250 px taller than the container's parent, the list
        // jumps to its last row; root 1920 with parent 1100 gives 820.
        if (height - realHeight > 250) {
            if (adapter != null) {
                listView.setSelection(adapter.getCount());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 发送图片
     */
    public void sendPhoto(final PhotoInfo photoInfo) {
        // The photo is handed to a PhotoSendTask.
        new PhotoSendTask(this).execute(photoInfo);
    }

    /**
     * Makes a copy bounded by 960 and 640 and a 250×250 thumbnail, then stores a picture message
     * pointing at the copy. It returns null if the upload file or the database step fails.
     */
    MessageInfo buildPhotoMessage(PhotoInfo photoInfo) {
        try {

            String file = compressImage(photoInfo.getName(), StoragePaths.getUploadFile(newUploadFileName()), 960, 640);

            // The thumbnail sits beside the copy, named by swapping ".jpg" for "_250.jpg".
            String thumb = file.replace(".jpg", "_250.jpg");

            compressImage(photoInfo.getName(), thumb, 250, 250);

            MessageInfo message = MessageFactory.createPicMessage("file://" + file, session, getActivity());
            messageDao.createOrUpdate(message);
            sessionDao.createOrUpdate(session);
            return message;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void uploadPicture(MessageInfo msg, StateSettable listItem) {

        newestPostTime = msg.post_time;
        pendingItems.put(msg.localId, listItem);

        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getUploadPicUrl());

        try {
            task.addFile(new FormFile("pic.jpg", "pic"), msg.getPicMessage().src.replace("file://", ""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        task.setHandler(new MessageSendCallback(this, msg));
        task.execute(getActivity());
    }

    /**
     * Decodes, rotates and scales the image to fit maxWidth×maxHeight, then writes a JPEG at
     * quality 90. It returns savePath, or filePath if any step throws.
     */
    private String compressImage(String filePath, String savePath, int maxHeight, int maxWidth) {
        try {

            BufferedInputStream bInputStream = new BufferedInputStream(new FileInputStream(filePath));

            int orientation = BitmapUtils.getExifRotation(filePath);

            // At rotation 0 or 180 the two bounds swap, so (960, 640) becomes a 960-wide, 640-high
            // box.
            if (orientation % 180 == 0) {
                int tmp = maxWidth;
                maxWidth = maxHeight;
                maxHeight = tmp;
            }

            BitmapFactory.Options bitmapOptions = BitmapUtils.decodeSampleOptions(filePath, maxWidth, maxHeight);

            Bitmap bm = BitmapFactory.decodeStream(bInputStream, null, bitmapOptions);

            // 角度旋转
            bm = BitmapUtils.rotateBitmap(orientation, bm);

            // The larger ratio decides the scale, so the image fits both bounds. A 3000×2000
            // bitmap in 960×640 gives 3.125 for both and becomes 960×640; 4000×1000 becomes
            // 960×240. A ratio below 1 enlarges the image.
            float verRatio = bm.getHeight() / (float) maxHeight;
            float horRatio = bm.getWidth() / (float) maxWidth;

            int width, height;
            width = (int) (bm.getWidth() / (verRatio > horRatio ? verRatio : horRatio));
            height = (int) (bm.getHeight() / (verRatio > horRatio ? verRatio : horRatio));

            Bitmap newBm = Bitmap.createScaledBitmap(bm, width, height, true);

            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            newBm.compress(Bitmap.CompressFormat.JPEG, 90, os);
            FileUtils.saveBytes(os.toByteArray(), savePath);

        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }

        return savePath;
    }

    /**
     * The name is built from the current time in milliseconds, and its ".jpg" ending is what
     * buildPhotoMessage replaces.
     */
    private String newUploadFileName() {
        return "upload_" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        inputLayout.hideKeyboard();
        return false;
    }

    private boolean reachedHistoryEnd;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the top loads the next older page and keeps the previous top message in view.
        if (firstVisibleItem == 0) {
            if (!reachedHistoryEnd) {
                int loadCount = loadOlderMessages();
                listView.setSelection(loadCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showCopyDeleteMenu(HasMessage messageItem) {
        DialogListBuilder builder = new DialogListBuilder(getActivity());
        builder.addTopItem(session.getTitle());
        builder.addMiddleItem(getString(R.string.copy_message), 101, this);
        builder.addBottomItem(getString(R.string.delete_message), 100, this);

        // The message is recorded before the dialog shows, so ids 100 and 101 in onClick act on
        // it.
        selectedMessage = messageItem.getMessage();
        menuDialog = builder.buildDialog();
        menuDialog.setCancelable(true);
        menuDialog.show();

    }

    /**
     * Same as showCopyDeleteMenu but offers only delete.
     */
    public void showDeleteMenu(HasMessage messageItem) {
        DialogListBuilder builder = new DialogListBuilder(getActivity());
        builder.addTopItem(session.getTitle());
        builder.addBottomItem(getString(R.string.delete_message), 100, this);

        selectedMessage = messageItem.getMessage();
        menuDialog = builder.buildDialog();
        menuDialog.setCancelable(true);
        menuDialog.show();
    }

}
