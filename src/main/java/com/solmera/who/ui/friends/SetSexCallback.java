package com.solmera.who.ui.friends;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DensityUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

/**
 * Applies a sex change the server accepts: it closes the sex dialog and puts the matching icon
 * after the nickname.
 */
class SetSexCallback extends JsonCallback<DataModel> {
	final FriendDetailFragment fragment;
	private final int sex;

	SetSexCallback(FriendDetailFragment fragment, int sex) {
		this. fragment = fragment;
		this.sex = sex;
	}

	@Override
	public void onSuccess(final DataModel entity) {
		fragment.forwardFinishAction(LoadState.REFRESH);
		// A refused change leaves the dialog open and the icon as it was.
		if (entity.code != 0) return;
		// 关闭性别设置对话框
		if (fragment. sexDialog != null) {
			fragment. sexDialog.dismiss();
		}
		// The reference is cleared even if the dialog was already null, so a later open builds a
		// new one.
		fragment. sexDialog = null;
		if (fragment. nickNameView != null) {
			final Resources r = fragment.getActivity().getResources();
			// A 12dp icon size, for example 36 px at density 3.
			final int samllIconSize = DensityUtil.dpToPx(12, fragment.getActivity());
			Drawable drawable = null;
			// Any value other than 1 or 2 leaves the drawable null, which removes the icon.
			if (sex == 1) {
				drawable =  r.getDrawable(R.drawable.man_small);
				drawable.setBounds(0, 0, samllIconSize ,samllIconSize);
			} else if (sex == 2) {
			drawable = r.getDrawable(R.drawable.woman_small);
				drawable.setBounds(0, 0, samllIconSize,samllIconSize);
			}
		fragment. nickNameView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	@Override
	public void onError(final Throwable t) {
		fragment.forwardErrorAction(LoadState.REFRESH);
		t.printStackTrace();
	}
}
