/*
 * Notification settings screen with two toggles, voice and shake. The selected state of each
 * toggle's image mirrors the stored preference. A status line reads closed only when both toggles
 * are off, and a third row opens the list of shielded sessions.
 */
package com.solmera.who.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.util.PreferenceUtils;

public class MessageNotifyFragment extends PartFragment implements
		OnClickListener {

	private View shakeImage;
	private View voiceImage;
	private TextView stateText;
	// note! 消息屏蔽
	private View controlLayout;
	private View shakeLayout = null;
	private View voiceLayout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_notify, null);
		voiceImage = view.findViewById(R.id.img_voice);
		voiceLayout = view.findViewById(R.id.layout_voice);
		voiceLayout.setOnClickListener(this);
		stateText = (TextView) view.findViewById(R.id.tv_state);
		shakeImage = view.findViewById(R.id.img_shake);
		shakeLayout = view.findViewById(R.id.layout_shake);
		controlLayout = view.findViewById(R.id.layout_message_control);
		controlLayout.setOnClickListener(this);
        shakeLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The icons are set from the preferences once the activity exists, so they match the
		// values saved earlier.
		voiceImage.setSelected(PreferenceUtils
				.isVoiceEnabled(getActivity()));
		shakeImage.setSelected(PreferenceUtils
				.isShakeEnabled(getActivity()));
		updateStateText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_voice:
			// Flips the current state and saves it, then updates the icon and finally the status
			// text. The status text reads the icons, so each icon must be set first.
			boolean y = !voiceImage.isSelected();
			PreferenceUtils.setVoiceEnabled(getActivity(), y);
			voiceImage.setSelected(y);
			updateStateText();
			break;
		case R.id.layout_shake:
			// Shake follows the same order. For example, with voice already off, turning shake off
			// gives "closed"; turning either toggle on gives "opened".
			boolean z = !shakeImage.isSelected();
			PreferenceUtils.setShakeEnabled(getActivity(), z);
			shakeImage.setSelected(z);
			updateStateText();
			break;
		case R.id.layout_message_control:
			// The shielding row opens the list of shielded sessions.
			startActivity(new Intent(getActivity(), MessageForbidActivity.class));
			break;
		default:
			break;
		}
	}

	private void updateStateText() {
		// Reads the icons' selected state rather than the preferences, so it is right only after
		// the icons have been updated.
		if (!voiceImage.isSelected() && !shakeImage.isSelected()) {
			stateText.setText(getString(R.string.has_closed));
		} else {
			stateText.setText(getString(R.string.has_opened));
		}
	}
}
