/*
 * Binds one post row in a feed and routes its taps. inflateItemView reuses or inflates the row and
 * may add the post background to data.content.img as an image page. It then fills the pager,
 * location, message with an optional coloured theme prefix, author, counts, time and audience
 * label. A tap on the comment count opens the detail screen with the flag true, and a tap on the
 * pager opens it with false. The avatar, like and menu views each have their own action.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.util.DateUtil;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.who.R;
import com.solmera.who.model.AnonyMessageContentModel;
import com.solmera.who.model.AnonyModel;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.who.ui.anonywall.PostMoreMenu;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.util.PreferenceUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostItem extends com.solmera.framework.widget.adapter.BaseMultiItem
		implements OnClickListener, EntityHolder {

	private AnonyModel.AnonyEntity data;

	private PostHolder holder;

	/**
	 * Handed to the post menu each time the menu button is tapped.
	 */
	private com.solmera.sdk.share.auth.SinaWeibo weibo;

	/* (non-Javadoc)
	 * @see com.solmera.framework.widget.adapter.BaseMultiItem#getItemType()
	 */
	@Override
	public int getItemType() {
		return 0;
	}


	public PostItem(Context context, AnonyModel.AnonyEntity data, SinaWeibo weibo) {
		this.weibo = weibo;
		this.data = data;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dynamic_content, null);
			holder = new PostHolder();
			holder.icon = (AsyncImageView) convertView
					.findViewById(R.id.img_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tex_name);
			holder.location = (TextView) convertView
					.findViewById(R.id.tex_location);
			holder.type = (TextView) convertView
					.findViewById(R.id.anony_head_type_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.anony_head_content_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.anony_head_time_tv);
			holder.pager = (ViewPager)convertView.findViewById(R.id.pager_img);
			holder.moreButton = (ImageView)convertView.findViewById(R.id.anony_head_more_imv);
			holder.prize = (TextView)convertView.findViewById(R.id.anony_head_prize_tv);
			holder.comment = (TextView)convertView.findViewById(R.id.anony_head_comment_tv);
			holder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.pager_indicator);
			convertView.setTag(holder);
		} else {
			holder = (PostHolder) convertView.getTag();
		}
		
		if(data.content != null){
			if(data.content.img == null){
				data.content.img = new ArrayList<AnonyMessageContentModel.ImageCotent>();
			}
			// With no images, show the background as the only image
			if(data.content.img.size() == 0 && !TextUtils.isEmpty(data.content.bg)){
				AnonyMessageContentModel.ImageCotent ic = new AnonyMessageContentModel.ImageCotent();
				ic.src = data.content.bg;
				ic.type = 1;
				// Once the background is added the list is no longer empty, so later binds of the
				// same post do not add it again.
				data.content.img.add(ic);
			}
			
			if(data.content.img != null && data.content.img.size() > 0){
				holder.pager.setVisibility(View.VISIBLE);
				// Pages use publish_img_height, while the detail header uses
				// dynamic_detail_img_height.
				holder.pager.setAdapter(data.content.getImgAdapter(context, context.getResources().getDimensionPixelSize(R.dimen.publish_img_height)));
				// One image hides the indicator; with two or more, the indicator is attached to
				// the pager.
				if(data.content.img.size() == 1){
					holder.indicator.setVisibility(View.GONE);
				}else{
					holder.indicator.setViewPager(holder.pager);
					holder.indicator.setVisibility(View.VISIBLE);
				}
			}else {
				holder.pager.setVisibility(View.GONE);
				holder.indicator.setVisibility(View.GONE);
			}
		}
		
		// address is parsed as JSON and only "name" is shown. On a JSONException the trace is
		// printed and the location keeps its previous text.
		if(data.address != null && !TextUtils.isEmpty(data.address.toString())){
			try {
				JSONObject json = new JSONObject(data.address.toString());
				holder.location.setText(json.optString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			holder.location.setText("");
		}
		
		
		// With a theme prefix, the text is the coloured prefix, a space, then the message when it
		// has text. For example, prefix "ab" and message "cd" give "ab cd" with only "ab"
		// coloured. The view stays visible even when there is no message.
		if(!TextUtils.isEmpty(data.theme_prefix)){
			SpannableStringBuilder theme = new SpannableStringBuilder();
			theme.append(data.theme_prefix);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended after the
			// prefix.
			theme.setSpan(new ForegroundColorSpan(0xFF6C5FEB), 0, theme.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			theme.append(' ');
			if(data.content != null && data.content.msg != null && !TextUtils.isEmpty(data.content.msg.getText(context))){
				theme.append(data.content.msg.getText(context));
			}
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(theme);
		}else{
			// Without a prefix, the view is hidden when there is no content, no message, or the
			// message text is empty.
			if (data.content == null || data.content.msg == null
					|| TextUtils.isEmpty(data.content.msg.getText(context))) {
				holder.content.setVisibility(View.GONE);
			} else {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(data.content.msg.getText(context));
			}
		}
		
		if (data.info != null) {
			holder.name.setText(data.info.getShowName());
			int id = 0;
			// sex 1 and 2 choose the small gender icons; any other value clears the icon beside
			// the name.
			if (data.info.sex == 1) {
				id = R.drawable.man_small;
			} else if (data.info.sex == 2) {
				id = R.drawable.woman_small;
			}
			Drawable drawable = id == 0 ? null : context.getResources()
					.getDrawable(id);
			// The bounds are set because setCompoundDrawables draws a drawable only within its
			// bounds.
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			}
			holder.name.setCompoundDrawables(null, null, drawable, null);
			holder.icon.setUrl(data.info.getIcon(context));
			// The avatar gets its tap listener only when info is present.
			holder.icon.setOnClickListener(this);
		}
		holder.comment.setText(data.comment_count + "");
		holder.prize.setText(data.getLikeCount() + "");
		holder.prize.setSelected(data.like);
		holder.comment.setOnClickListener(this);
		holder.prize.setOnClickListener(this);
		holder.moreButton.setOnClickListener(this);
		// The row and the pager also use this listener. The pager's id, pager_img, matches no
		// case, so its taps open the detail screen through the default branch.
		convertView.setOnClickListener(this);
		holder.pager.setOnClickListener(this);
		// data.time is in seconds and is scaled to milliseconds as a long.
		holder.time.setText(DateUtil.formatMessageTime(data.time * 1000L));
		bindSay(holder.type, data.say);
		return convertView;
	}

	/**
	 * Values 1 to 5 of say pick audience labels, and any other value hides the view. The view is
	 * made visible first in case an earlier bind hid it.
	 */
	private void bindSay(TextView view, int say) {
		view.setVisibility(View.VISIBLE);
		switch (say) {
		case 1:
			view.setText(R.string.me_say);
			break;
		case 2:
			view.setText(R.string.anony_friends_say);
			break;
		case 3:
			view.setText(R.string.anony_friends_friends_say);
			break;
		case 4:
			view.setText(R.string.anony_somebody_say);
			break;
		case 5:
			view.setText(R.string.attention_person);
			break;
		default:
			view.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_icon:
			DetailInfoBaseAc.launch(v.getContext(), data.aid);
			break;
		case R.id.anony_head_more_imv:
			PostMoreMenu menu = PostMoreMenu.create2(v.getContext(), data);
			menu.setSinaWeibo(weibo);
			// Removal is offered only when the author id equals the current user's uid.
			menu.setRemovable(data.aid == PreferenceUtils.getUid(v.getContext()));
			menu.showActionSheet();
			break;
		// A post that is already liked only shows a toast; otherwise fetchEntityDetail runs for
		// the post. The animation plays either way.
		case R.id.anony_head_prize_tv:
			if(data.like) {
				ToastUtil.showLongRes(v.getContext(), R.string.prize_already);
			} else {
				AnonyDataChangeReceiverManager.fetchEntityDetail(data, v.getContext());
			}
			final Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.anony_heart_icon_anim);
			v.startAnimation(anim);
			break;
		case R.id.anony_head_comment_tv:
			// The flag is true here and false in the default branch; that is the only difference
			// between a comment-count tap and any other tap that opens the detail screen.
			DynamicDetailAc.startWithEntity(v.getContext(), data, true, null);
			break;
		default:
			DynamicDetailAc.startWithEntity(v.getContext(), data, false, null);
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.solmera.who.ui.anonywall.adapter.EntityHolder#setEntity(com.solmera.who.model.AnonyModel.AnonyEntity)
	 */
	@Override
	public void setEntity(AnonyModel.AnonyEntity entity) {
		// Swaps the post shown; the views change on the next inflateItemView call.
		this.data = entity;
	}

	/* (non-Javadoc)
	 * @see com.solmera.who.ui.anonywall.adapter.EntityHolder#getEntity()
	 */
	@Override
	public AnonyModel.AnonyEntity getEntity() {
		return data;
	}
}
