/*
 * Hosts the chat screen. It attaches one ChatFragment and passes menu, resend and photo results to
 * it, and it wires the top bar. A resend takes two steps: confirmResend stores the message and its
 * list row, then ResendClickListener passes them to resend, which picks the fragment call by
 * message type. Leaving through the back key or the left button saves the draft first.
 */
package com.solmera.who.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.ui.chat.item.HasMessage;
import com.solmera.who.ui.chat.item.StateSettable;
import com.solmera.who.ui.mark.MarkAc;
import com.solmera.who.ui.photo.PreviewActivity;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.StoragePaths;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 聊天界面
 */
public class ChatAc extends KnBaseActivity implements View.OnClickListener {

	/**
	 * Looked up by tag first, so when the activity is recreated the existing fragment is reused
	 * rather than a second one being added.
	 */
	ChatFragment chatFragment;

	MessageDialog resendDialog;

	/**
	 * resendMessage and pendingItem hold the choice made in confirmResend until the dialog's
	 * confirm button reads them back.
	 */
	MessageInfo resendMessage;

	protected StateSettable pendingItem;

	/**
	 * Static, so it is shared by every instance in the process and keeps counting across screens;
	 * each camera photo sent to preview gets the next id.
	 */
	private static int tempPhotoId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);

		chatFragment = (ChatFragment) getSupportFragmentManager()
				.findFragmentByTag("chatFragment");

		if (chatFragment == null) {
			chatFragment = new ChatFragment();

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.fragment_container, chatFragment, "chatFragment");
			ft.commit();
		}
		
		// Sets result code 10 at creation, so a caller that used startActivityForResult gets it
		// however this screen closes.
		setResult(10);
	}

	public void updateTitle(String title) {
		middleText.setText(title);
	}

	/**
	 * 显示删除菜单
	 */

	public void showDeleteMenu(HasMessage messageItem) {
		chatFragment.showDeleteMenu(messageItem);
	}

	/**
	 * 显示复制删除菜单
	 */

	public void showCopyDeleteMenu(HasMessage messageItem) {
		chatFragment.showCopyDeleteMenu(messageItem);
	}

	@Override
	public void initMiddleText(TextView middleText) {
		middleText.setOnClickListener(this);
	}

	@Override
	public void initRightText(TextView rightText) {
		super.initRightText(rightText);
		rightText.setVisibility(View.VISIBLE);
		rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_person_info, 0, 0, 0);
		rightText.setOnClickListener(this);
	}

	/**
	 * tex_left is the resend dialog's cancel button, because confirmResend registers this activity
	 * as its left listener; tex_right is the top-bar button and opens MarkAc with the session and
	 * remark from this screen's intent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tex_left:
			resendDialog.dismiss();
			break;

		case R.id.tex_right:
			Intent intent = new Intent(v.getContext(), MarkAc.class);
			SessionInfo sessionInfo = getIntent()
					.getParcelableExtra("this");
			intent.putExtra("this", sessionInfo);
			intent.putExtra("remark", sessionInfo.remark);
			v.getContext().startActivity(intent);

			break;
		default:
			break;
		}
	}

	/**
	 * 重发
	 */
	public void resend(MessageInfo msg, StateSettable item) {
		// Type 1 goes back through the push service via sendMessage; type 2 is uploaded again via
		// uploadPicture; any other type does nothing.
		switch (msg.msg_type) {
		case 1:
			chatFragment.sendMessage(msg, item);
			break;
		case 2:
			chatFragment.uploadPicture(msg, item);
		default:
			break;
		}
	}

	public void confirmResend(MessageInfo msg, StateSettable item) {
		this.resendMessage = msg;
		this.pendingItem = item;
		resendDialog = MessageDialog.create(this);
		resendDialog.setMessage(getString(R.string.sure_resend));
		resendDialog.setLeftButton(getString(R.string.cancel), this);
		resendDialog.setRightButton(getString(R.string.submit),
				new ResendClickListener(this));
		resendDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 102:
			// -1 is Activity.RESULT_OK. The captured temp.jpg is wrapped as a one-item list, with
			// tempPhotoId used and then incremented, and the preview answers under request code
			// 103.
			if (resultCode == -1) {

				try {
					Intent intent = new Intent(this, PreviewActivity.class);
					intent.putExtra("action", 3);
					ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();

					PhotoInfo info = new PhotoInfo();
					info.setPhotoId(tempPhotoId++);
					info.setName(StoragePaths.getHiddenImageFile("temp.jpg"));
					info.setPath("file://"
							+ StoragePaths.getHiddenImageFile("temp.jpg"));
					list.add(info);

					intent.putParcelableArrayListExtra("send_list",
							list);
					startActivityForResult(intent, 103);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;

		case 100:
		// Result code 101 with data carries the chosen photos under "send_list", and each is sent
		// on its own through sendPhoto.
		case 103:
			if (resultCode == 101
					&& data != null) {
				ArrayList<PhotoInfo> list = data
						.getParcelableArrayListExtra("send_list");
				for (PhotoInfo info : list) {
					chatFragment.sendPhoto(info);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The draft is saved before the default back handling closes the screen.
			chatFragment.saveDraft();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void bindLeftClick(TextView v) {
		super.bindLeftClick(v);
		// Replaces the base listener, so the left button also saves the draft before finishing.
		v.setOnClickListener(new ExitChatListener(this));
	}

}
