/*
 * Shows the settings for one chat session passed in the launching intent and lets the user pin the
 * chat, toggle new-message notices and block the other user. onActivityCreated reads the
 * SessionInfo extra, fills the title, sex icon and avatar, and binds PushSocketService, whose
 * interface MarkServiceConnection later stores in socketClient. onResume reloads the session and
 * user from the database and redraws the title and toggle icons. Clicks write changes through
 * SessionDao or UserDao, blocking also queues a packet on the socket, and onDestroy unbinds the
 * service.
 */
package com.solmera.who.ui.mark;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.SessionDao;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.socket.PacketBuilder;
import com.solmera.who.socket.PushMessage;
import com.solmera.who.socket.PushSocketInterface;
import com.solmera.who.socket.PushSocketService;
import com.solmera.who.ui.friends.DetailInfoBaseAc;

import java.sql.SQLException;

import org.json.JSONException;

public class MarkFragment extends PartFragment implements View.OnClickListener {
    /**
     * Set by MarkServiceConnection once the bind completes and null until then, so the block
     * toggle does nothing before the service connects.
     */
    protected PushSocketInterface socketClient;
    private ImageView topChatIcon;
    private ImageView newMessageNotifyView;
    private ImageView shieldingIcon;
    private View topChatLayout;
    private View userInfoLayout;
    private View newMessageNotifyLayout;
    private View shieldingLayout;

    private AsyncImageView iconView;
    private TextView infoText;

    private SessionInfo sessionInfo;
    private SessionDao sessionDao;
    private ServiceConnection serviceConnection;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_mark, null);
        topChatIcon = (ImageView) contentView.findViewById(R.id.img_top_chat);
        newMessageNotifyView = (ImageView) contentView.findViewById(R.id.img_new_message_notify);
        shieldingIcon = (ImageView) contentView.findViewById(R.id.img_shielding_message);
        infoText = (TextView) contentView.findViewById(R.id.tex_info);
        iconView = (AsyncImageView) contentView.findViewById(R.id.img_icon);
        ((View) iconView.getParent()).setOnClickListener(this);
        topChatLayout = contentView.findViewById(R.id.layout_top_chat);
        userInfoLayout = contentView.findViewById(R.id.layout_user_info);
        newMessageNotifyLayout = contentView.findViewById(R.id.layout_new_message_notify);
        shieldingLayout = contentView.findViewById(R.id.layout_shielding_message);
        topChatLayout.setOnClickListener(this);
        newMessageNotifyLayout.setOnClickListener(this);
        shieldingLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        return contentView;
    }

    /**
     * sessionInfo is set in onActivityCreated, which runs before onResume, so it is non-null here.
     * Resuming reloads it so changes made on other screens show in the title and the icons.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A session with id 0 skips the database refresh and is shown with the values from the
        // intent's parcel.
        if (sessionInfo.id != 0) {
            sessionDao.refresh(sessionInfo);
            if(sessionInfo.user != null)
                UserDao.getInstance(getActivity()).refresh(sessionInfo.user);
        }
        infoText.setText(sessionInfo.getTitle());
        // state 2 marks a chat pinned to the top
        topChatIcon.setSelected(sessionInfo.state == SessionInfo.MESSAGE_STATE_TOP);
        shieldingIcon.setSelected(sessionInfo.user.isForbid);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sessionDao = new SessionDao(getActivity());
        // The activity must be started with a SessionInfo parcel under the "this" key; its title,
        // user and icon are read directly from it.
        sessionInfo = getActivity().getIntent().getParcelableExtra("this");
        infoText.setText(sessionInfo.getTitle());
        // drawableId stays 0 for any sex other than 1 or 2; d then stays null and the right-hand
        // compound drawable is cleared.
        int drawableId = 0;
        // sex: 1 = male, 2 = female
        if (sessionInfo.user.sex == 1) {
            drawableId = R.drawable.man_small;
        } else if (sessionInfo.user.sex == 2) {
            drawableId = R.drawable.woman_small;
        }
        Drawable d = null;
        if (drawableId != 0) {
            d = getActivity().getResources().getDrawable(drawableId);
            // setCompoundDrawables draws only with explicit bounds, here the drawable's minimum
            // size.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }
        infoText.setCompoundDrawables(null, null, d, null);
        iconView.setUrl(sessionInfo.getIcon(getActivity()));
        Intent serviceIntent = new Intent(getActivity(), PushSocketService.class);
        serviceConnection = new MarkServiceConnection(this);
        // BIND_AUTO_CREATE starts the service if needed; the connection is kept in a field so
        // onDestroy unbinds the same object.
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onActivityCreated bound anything.
        if (serviceConnection != null) getActivity().unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_info:
                DetailInfoBaseAc.launch(v.getContext(), sessionInfo.id);
                break;
            case R.id.layout_top_chat:
                try {
                    // A pinned chat is unpinned by setting the default state and saving the whole
                    // session; an unpinned one goes through updateTopState. The icon flips only
                    // when neither call throws SQLException.
                    if (sessionInfo.state == SessionInfo.MESSAGE_STATE_TOP) {
                        sessionInfo.state = SessionInfo.MESSAGE_STATE_DEFAULT;
                        sessionDao.createOrUpdate(sessionInfo);
                    } else {
                        sessionDao.updateTopState(sessionInfo);
                    }
                    topChatIcon.setSelected(!topChatIcon.isSelected());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_new_message_notify:
                newMessageNotifyView.setSelected(!newMessageNotifyView.isSelected());
                break;
            case R.id.layout_shielding_message:
                if (socketClient == null) break;
                // The new blocked value is the opposite of what the icon shows, so the icon state
                // drives the toggle.
                sessionInfo.user.isForbid = !shieldingIcon.isSelected();
                try {
                    UserDao.getInstance(getActivity()).updateForbid(sessionInfo.user.user_id, sessionInfo.user.isForbid);
                    // If the database write throws, the packet is not queued.
                    socketClient.enqueueMessage(PushMessage.STATUS_SENT, PacketBuilder.buildForbidUserPacket(getActivity(), sessionInfo.user.user_id, sessionInfo.user.isForbid));
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The icon follows the in-memory isForbid value even when the write or the send
                // throws.
                shieldingIcon.setSelected(sessionInfo.user.isForbid);
                break;
        }
    }
}
