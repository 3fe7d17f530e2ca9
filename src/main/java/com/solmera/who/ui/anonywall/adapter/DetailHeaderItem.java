/*
 * Binds the header of a post's detail screen and routes taps from its views. It fills the
 * location, image pager, message, author name with gender icon, avatar, like and comment counts,
 * time and audience label. inflateItemView keeps the bound holder in a field and may add the post
 * background to entity.content.img as an image page. The comment count uses a listener passed to
 * setOnClickListener, which must be called before binding to take effect. getActivity casts the
 * constructor's Context, so that Context must be an Activity.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.solmera.who.ui.anonywall.ActivityHost;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.who.ui.anonywall.PostMoreMenu;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.ui.photo.PreviewActivity;
import com.solmera.who.util.PreferenceUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHeaderItem extends com.solmera.framework.widget.adapter.BaseMultiItem
		implements OnClickListener, EntityHolder, ActivityHost {

	private AnonyModel.AnonyEntity entity;

	private DetailHeaderHolder holder;

	/**
	 * The constructor's Context. Inside inflateItemView the parameter of the same name shadows it,
	 * so only getActivity reads this field.
	 */
	private Context context;

	/**
	 * External listener for the comment count. While it is null, that view keeps whatever listener
	 * it already had.
	 */
	private OnClickListener listener;

	private SinaWeibo weibo;

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.listener = l;
	}

	/* (non-Javadoc)
	 * @see com.solmera.framework.widget.adapter.BaseMultiItem#getItemType()
	 */
	@Override
	public int getItemType() {
		return 0;
	}

	public DetailHeaderItem(Context context,
			AnonyModel.AnonyEntity entity, SinaWeibo weibo) {
		this.weibo = weibo;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dynamic_content_detail, null);
			holder = new DetailHeaderHolder();
			holder.icon = (AsyncImageView) convertView
					.findViewById(R.id.img_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tex_name);
			holder.background = (ImageView) convertView
					.findViewById(R.id.img_back);
			holder.bigImage = (ImageView) convertView
					.findViewById(R.id.img_big);
			holder.location = (TextView) convertView
					.findViewById(R.id.tex_location);
			holder.type = (TextView) convertView
					.findViewById(R.id.anony_head_type_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.anony_head_content_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.anony_head_time_tv);
			holder.pager = (ViewPager)convertView.findViewById(R.id.pager_img);
			holder.more = (TextView)convertView.findViewById(R.id.tex_more);
			holder.prize = (TextView)convertView.findViewById(R.id.anony_head_prize_tv);
			holder.commentCount = (TextView)convertView.findViewById(R.id.anony_head_comment_tv);
			holder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.pager_indicator);
			convertView.setTag(holder);
		} else {
			holder = (DetailHeaderHolder) convertView.getTag();
		}
		
		// address is turned into a string and parsed as JSON, and only its "name" field is shown.
		// On a JSONException the trace is printed and the location text is left unchanged.
		if(entity.address != null && !TextUtils.isEmpty(entity.address.toString())){
			try {
				JSONObject json = new JSONObject(entity.address.toString());
				holder.location.setText(json.optString("name"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else {
			holder.location.setText("");
		}
		
		if(entity.content != null){
			// Replaces a missing list with an empty one so the size checks below can run.
			if(entity.content.img == null){
				entity.content.img = new ArrayList<AnonyMessageContentModel.ImageCotent>();
			}
			// With no images, show the background as the only image
			if(entity.content.img.size() == 0 && !TextUtils.isEmpty(entity.content.bg)){
				AnonyMessageContentModel.ImageCotent ic = new AnonyMessageContentModel.ImageCotent();
				ic.src = entity.content.bg;
				ic.type = 1;
				// Once the background is added the list is no longer empty, so later binds of the
				// same entity skip this step and do not add it again.
				entity.content.img.add(ic);
			}
			
			if(entity.content.img != null && entity.content.img.size() > 0){
				holder.pager.setVisibility(View.VISIBLE);
				holder.pager.setAdapter(entity.content.getImgAdapter(context, context.getResources().getDimensionPixelSize(R.dimen.dynamic_detail_img_height)));
				// A single image hides the page indicator; with two or more, the indicator is
				// attached to the pager.
				if(entity.content.img.size() == 1){
					holder.indicator.setVisibility(View.GONE);
				}else{
					holder.indicator.setViewPager(holder.pager);
					holder.indicator.setVisibility(View.VISIBLE);
				}
				// The pager's id matches no case in onClick, so a tap on it reaches the default
				// branch, which opens the image preview.
				holder.pager.setOnClickListener(this);
			}else {
				holder.pager.setVisibility(View.GONE);
				holder.indicator.setVisibility(View.GONE);
			}
		}

		// content is checked for null here as it is above, so a null content hides the text.
		if (entity.content == null || entity.content.msg == null
				|| TextUtils.isEmpty(entity.content.msg.getText(context))) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(entity.content.msg.getText(context));
		}

		if (entity.info != null) {
			holder.name.setText(entity.info.getShowName());
			int id = 0;
			// sex 1 and 2 pick the small gender icons. Any other value gives a null drawable,
			// which clears an icon left over from a recycled row.
			if (entity.info.sex == 1) {
				id = R.drawable.man_small;
			} else if (entity.info.sex == 2) {
				id = R.drawable.woman_small;
			}
			Drawable drawable = id == 0 ? null : context.getResources()
					.getDrawable(id);
			// setCompoundDrawables draws only within a drawable's bounds, so the bounds are set to
			// its minimum width and height.
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			}
			holder.name.setCompoundDrawables(null, null, drawable, null);
			holder.icon.setUrl(entity.info.getIcon(context));
		}
		holder.commentCount.setText(entity.comment_count + "");
		holder.prize.setText(entity.getLikeCount() + "");
		holder.prize.setSelected(entity.like);
		holder.prize.setOnClickListener(this);
		holder.more.setOnClickListener(this);
		holder.icon.setOnClickListener(this);
		holder.background.setOnClickListener(this);
		if (listener != null) {
			holder.commentCount.setOnClickListener(listener);
		}
		// entity.time is in seconds and is scaled by 1000L to milliseconds as a long.
		holder.time.setText(DateUtil.formatMessageTime(entity.time * 1000L));
		bindSay(holder.type, entity.say);
		return convertView;
	}

	/**
	 * Maps say values 1 to 5 to audience labels and hides the view for any other value. The view
	 * is made visible first so a header hidden by an earlier bind shows again.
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
			DetailInfoBaseAc.launch(v.getContext(), entity.aid);
			break;
		// Finishes the Activity that hosts the view, so the view's Context must be an Activity.
		case R.id.img_back:
			((Activity) v.getContext()).finish();
			break;
		case R.id.anony_head_prize_tv:
			// A post that is already liked only shows a toast; otherwise fetchEntityDetail is
			// called with the entity. The animation runs in both cases.
			if(entity.like) {
				ToastUtil.showLongRes(v.getContext(), R.string.prize_already);
			} else {
				AnonyDataChangeReceiverManager.fetchEntityDetail(entity, v.getContext());
			}
			final Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.anony_heart_icon_anim);
			v.startAnimation(anim);
			break;
		case R.id.tex_more:
			PostMoreMenu menu = PostMoreMenu.create2(v.getContext(), entity);
			menu.setSinaWeibo(weibo);
			// Removal is offered only when the post's author id equals the current user's uid.
			menu.setRemovable(entity.aid == PreferenceUtils.getUid(v.getContext()));
			menu.showActionSheet();
			break;
		// Of the views that use this listener, only the pager reaches this branch, so the cast to
		// ViewPager holds. The preview receives action 4, the whole image list and the pager's
		// current page index.
		default:
			Context context = v.getContext();
			int index = ((ViewPager)v).getCurrentItem();
			Intent intent = new Intent(context, PreviewActivity.class);
			intent.putExtra("action", 4);
			intent.putParcelableArrayListExtra("perview_list", entity.content.img);
			intent.putExtra("page_index", index);
			context.startActivity(intent);
			break;
		}
	}
	
	/**
	 * Replaces the bound entity; the views change on the next inflateItemView call.
	 */
	@Override
	public void setEntity(AnonyModel.AnonyEntity entity) {
		this.entity = entity;
	}

	/* (non-Javadoc)
	 * @see com.solmera.who.ui.anonywall.adapter.EntityHolder#getEntity()
	 */
	@Override
	public AnonyModel.AnonyEntity getEntity() {
		return entity;
	}

	/* (non-Javadoc)
	 * @see com.solmera.who.ui.anonywall.ActivityHost#getActivity()
	 */
	@Override
	public Activity getActivity() {
		return (Activity) context;
	}
}
