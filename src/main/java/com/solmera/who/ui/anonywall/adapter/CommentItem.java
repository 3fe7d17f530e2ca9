/*
 * Renders one comment under a post and handles taps on its avatar and heart. inflateItemView
 * reuses or inflates the row, builds the text with an optional reply prefix, and fills a meta line
 * of floor, role and time. It also stores the Context that bindMeta, tryLike and sendLike read
 * later, so it must run before any tap is handled. A like goes out as a DownloadTask, and its
 * LikeCallback writes the new count and flag back into this item's comment.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DateUtil;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyModel;
import com.solmera.who.model.DataModel;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.util.PreferenceUtils;

public class CommentItem extends com.solmera.framework.widget.adapter.BaseMultiItem
		implements OnClickListener, EntityHolder {
	
	/**
	 * The post this comment belongs to, fixed at construction. It feeds the role labels, the like
	 * request, the divider check, and the update broadcast sent from LikeCallback.
	 */
	final AnonyModel.AnonyEntity entity;
	AnonyCommentModel comment;

	/**
	 * Set on every bind; it stays null until inflateItemView first runs.
	 */
	Context context = null;

	/**
	 * @return the comment
	 */
	public AnonyCommentModel getComment() {
		return comment;
	}

	public AnonyModel.AnonyEntity getEntity2() {
		return entity;
	}

	public CommentItem(AnonyCommentModel model, AnonyModel.AnonyEntity entity) {
		this.comment = model;
		this.entity = entity;
	}

	@Override
	public int getItemType() {
		return 1;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
		this.context = context;
		CommentHolder holder = null;
		// A new row looks up its views once and stores them as the tag. A recycled row takes the
		// stored holder instead, so every field below is rebound on each call.
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater
					.inflate(R.layout.anony_detail_item, null);
			holder.head = (AsyncImageView) convertView
					.findViewById(R.id.anony_detail_item_head_imv);
			holder.content = (TextView) convertView
					.findViewById(R.id.anoy_detail_item_content_tv);
			holder.name = (TextView) convertView.findViewById(R.id.tex_name);
			holder.heart = (TextView)convertView.findViewById(R.id.anony_detail_item_heart_tv);
			holder.info = (TextView) convertView.findViewById(R.id.anoy_detail_item_info_tv);
			holder.divider = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		}else {
			holder = (CommentHolder)convertView.getTag();
		}
		holder.name.setText(comment.getShowName());
		holder.head.setOnClickListener(this);
		holder.heart.setOnClickListener(this);
		holder.heart.setSelected(comment.like);
		SpannableStringBuilder content = new SpannableStringBuilder();
		// A non-zero mid marks a reply. For example, mid 5 gives the formatted anony_answ_to text
		// for 5, then " : ", then getAtMsg(), then the message text when msg is present.
		if(comment.mid != 0){
			if(comment.msg == null){
				content.append(String.format(this.context.getString(R.string.anony_answ_to), comment.mid)).append(" : ").append(comment.getAtMsg());
			}else{
				content.append(String.format(this.context.getString(R.string.anony_answ_to), comment.mid)).append(" : ").append(comment.getAtMsg()).append(comment.msg.getText(context));
			}
			holder.content.setText(content);
		} else {
			// A plain comment shows only the message text, or getAtMsg() alone when there is no
			// msg.
			if(comment.msg == null){
				content.append(comment.getAtMsg());
			} else {
				content.append(comment.msg.getText(context));
			}
			holder.content.setText(content);
		}
		// Adding "" turns the count into a String, because setText(int) would read the number as a
		// resource id.
		holder.heart.setText(comment.getLikeCount() + "");
		holder.head.setUrl(ApiUrls.getInstance(this.context).getStaticPicUrl(
				comment.pic));
		holder.head.setOnClickListener(this);
		// Only the row that is the post's lastHotItem hides its bottom line. The visibility is set
		// both ways because the view may come from a recycled row.
		holder.divider.setVisibility(this == entity.lastHotItem ? View.GONE : View.VISIBLE);
		bindMeta(holder.info);
		return convertView;
	}

	/**
	 * Joins the floor, an optional role and the time with " · ". An empty role gives "floor ·
	 * time"; otherwise the result is "floor · role · time".
	 */
	private void bindMeta(TextView textView) {
		Resources rs = context.getResources();
		String role = getRoleLabel();
		// comment.time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic.
		String floor = DateUtil.formatMessageTime(comment.time * 1000L);
		String floorText = String.format(rs.getString(R.string.anony_floor), comment.fid);
		
		if(TextUtils.isEmpty(role)) {
			textView.setText(floorText + " · " + floor);
		}else {
			textView.setText(floorText + " · " + role + " · " + floor);
		}
	}

	/**
	 * The checks run in priority order: the post author first, then a mentioned user, then the
	 * current user. The author and mentioned labels get "(me)" appended when the commenter is also
	 * the current user. When none apply, the result is "".
	 */
	private String getRoleLabel() {
		Resources rs = context.getResources();
		String result = "";
		
		if(entity.aid == comment.uid && isSelf()) {
			result = rs.getString(R.string.anony_creator) + "(" + rs.getString(R.string.me) + ")";
		}else if(entity.aid == comment.uid){
			result = rs.getString(R.string.anony_creator);
		}else if(isAtMentioned() && isSelf()){
			result = rs.getString(R.string.anony_actor) + "(" + rs.getString(R.string.me) + ")";
		}else if(isAtMentioned()){
			result = rs.getString(R.string.anony_actor);
		}else if(isSelf()){
			result = rs.getString(R.string.me);
		}
		return result;
	}

	private boolean isSelf() {
		return comment.uid == PreferenceUtils.getUid(context);
	}

	/**
	 * Compares the commenter's uid, in decimal form, with each mention string; for example, uid 42
	 * matches "42". A null or empty list counts as no mention.
	 */
	private boolean isAtMentioned() {
		if(entity.at == null || entity.at.size() == 0)
			return false;
		for(String it : entity.at) {
			if(String.valueOf(comment.uid).equals(it))
				return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		switch (v.getId()) {
		// The profile is opened by comment.secret, not by uid.
		case R.id.anony_detail_item_head_imv:
			DetailInfoBaseAc.launch(v.getContext(), comment.secret);
			break;
		case R.id.anony_detail_item_heart_tv:
			tryLike();
			final Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.anony_heart_icon_anim);
			v.startAnimation(animation);
			break;
		}
	}

	/**
	 * A comment that is already liked only shows a toast, and no second request is sent.
	 */
	private void tryLike() {
		if (comment.like) {
			ToastUtil.showLongRes(context, R.string.prize_already);
			return;
		}
		sendLike();
	}

	/**
	 * Sends the post's tid and aid with the comment's fid. The reply is parsed as a DataModel and
	 * handed to LikeCallback.
	 */
	private void sendLike() {
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(context)
				.getAddLikeUrl());
		task.addParam("tid", entity.tid);
		task.addParam("aid", entity.aid);
		task.addParam("fid", comment.fid);
		LikeCallback callback = new LikeCallback(this);
		task.setHandler(callback.setType(DataModel.class)).setState(0).execute(context);
	}

	/**
	 * @return the comment
	 */
	public AnonyCommentModel getCommentModel() {
		return comment;
	}

	/**
	 * @param commentModel
	 *            the commentModel to set
	 */
	public void setComment(AnonyCommentModel commentModel) {
		this.comment = commentModel;
	}

	/* (non-Javadoc)
	 * @see com.solmera.who.ui.anonywall.adapter.EntityHolder#setEntity(com.solmera.who.model.AnonyModel.AnonyEntity)
	 */
	@Override
	@Deprecated
	public void setEntity(AnonyModel.AnonyEntity entity) {
	}

	/* (non-Javadoc)
	 * @see com.solmera.who.ui.anonywall.adapter.EntityHolder#getEntity()
	 */
	@Override
	public AnonyModel.AnonyEntity getEntity() {
		return entity;
	}
}
