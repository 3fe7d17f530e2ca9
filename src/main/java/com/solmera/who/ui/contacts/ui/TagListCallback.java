/*
 * Applies the tag list response to HeadImgResources. onSuccess reports the REFRESH finish first,
 * and only a code of 0 updates the views: the tags or the no-tag label, the nickname with its
 * gender icon, and the avatar. onError hides the content and shows a no-network view whose retry
 * repeats the request.
 */
package com.solmera.who.ui.contacts.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DensityUtil;
import com.solmera.who.R;
import com.solmera.who.model.TagListModel;
import com.solmera.who.widget.TagStyle;

class TagListCallback extends JsonCallback<TagListModel> {
	final HeadImgResources owner;
	TagListCallback(HeadImgResources owner){
		this.owner = owner;
	}
	@Override
	public void onSuccess(TagListModel pResult) {
		owner.forwardFinishAction(LoadState.REFRESH);
		if (pResult.code == 0) {
			if (owner.rootView != null) {
				// Makes the content visible again after onError has hidden it.
				owner.rootView.setVisibility(View.VISIBLE);
			}
			owner.hidePart();
			owner.tagListResult = pResult.result;
			if (pResult.result == null
					|| pResult.result.getLableList() == null
					|| pResult.result.getLableList().size() == 0) {
				// 标签为空时，显示 “无标签” 字样
				owner.noTagView.setVisibility(View.VISIBLE);
			} else {
				owner.tagLayout.setTags(pResult.result.getLableList(),
						TagStyle.big);
				owner.noTagView.setVisibility(View.GONE);
			}
			if (pResult.result != null && pResult.result.info != null) {
				owner.nickNameView.setText(pResult.result.info.getShowName());// 设置昵称
				int LDrawableSize = DensityUtil.dpToPx(16,
						owner.getActivity());
				Drawable LDrawable = null;
				// A sex of 1 gives the man icon and 2 the woman icon, each sized to 16dp square
				// because setCompoundDrawables uses the bounds already set. Any other value leaves
				// the drawable null, which clears the icon.
				if (pResult.result.info.sex == 1) {
					LDrawable = owner.getResources().getDrawable(
							R.drawable.me_man_icon);
					LDrawable.setBounds(0, 0, LDrawableSize, LDrawableSize);
				} else if (pResult.result.info.sex == 2) {
					LDrawable = owner.getResources().getDrawable(
							R.drawable.me_woman_icon);
					LDrawable.setBounds(0, 0, LDrawableSize, LDrawableSize);
				}
				owner.nickNameView.setCompoundDrawables(null, null, LDrawable,
						null);

				// 设置头像
				int LImgIndex = Integer.parseInt(HeadImgResources
						.extractLeadingDigits(pResult.result.info.pic)) - 1;
				// For example, the picture "a3" gives "3" and index 2, the third avatar. A picture
				// with no digits gives "-1" and index -2, so the avatar is left unchanged.
				if (LImgIndex >= 0
						&& LImgIndex < HeadImgResources.avatarResIds.length) {
					owner.headImageView
							.setImageResource(HeadImgResources.avatarResIds[LImgIndex]);
				}

			}
		}
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		owner.forwardErrorAction(LoadState.REFRESH);
		if (owner.rootView != null) {
			owner.rootView.setVisibility(View.GONE);
		}
		// The retry listener calls requestTagList again on the same fragment.
		owner.showNoNetwork(new RetryClickListener(this));
	}
};
