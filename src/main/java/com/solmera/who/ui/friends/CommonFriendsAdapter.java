/*
 * List adapter that shows the activity's userList as rows with an avatar, a nickname followed by a
 * sex icon, and either tags or a no-tag notice. It reads the list from the activity on every call,
 * so the count and the rows follow whatever that list holds when the list view asks. Rows are
 * recycled through a ViewHolder2 stored in the row's tag. Each row gets a UserClickListener that
 * launches DetailInfoBaseAc for that user.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.TagModel;
import com.solmera.who.model.User;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.List;

class CommonFriendsAdapter extends BaseAdapter {
	final FriendsCommonFriendsAc activity;
	/**
	 * Icon edge in pixels, converted from 12 dp at construction and used for both the width and
	 * the height of the sex icon.
	 */
	int avatarSize = 0;
	Resources r;

	public CommonFriendsAdapter(final FriendsCommonFriendsAc activity, final Context ctx) {
		this.activity = activity;
		avatarSize = DensityUtil.dpToPx(12, ctx);
		r = ctx.getResources();
	}

	@Override
	public int getCount() {
		return activity.userList.size();
	}

	@Override
	public Object getItem(final int position) {
		return activity.userList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder2 holder = null;
		// A new row inflates the layout and caches its child views in a holder, while a recycled
		// row takes its holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.friends_common_friends_item, null);
			holder = new ViewHolder2(activity);
			holder.photo = (AsyncImageView) convertView.findViewById(R.id.img_photo);
			holder.info = (TextView) convertView.findViewById(R.id.txt_info);
			holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
			holder.tagLayout = (TagLayout) convertView.findViewById(R.id.tag_example_layout);
			holder.noTagText = (TextView) convertView.findViewById(R.id.txt_no_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		final User user = (User) activity.userList.get(position);
		holder.photo.setUrl(ApiUrls.getInstance(activity).getStaticPicUrl(user.pic));
		holder.info.setText(user.nick);
		Drawable drawable = null;
		// Sex 1 gets the man icon and 2 the woman icon; any other value leaves drawable null,
		// which clears the end icon below.
		if(user.sex==1){
			drawable = r.getDrawable(R.drawable.man_small);
		}else if(user.sex ==2){
			drawable = r.getDrawable(R.drawable.woman_small);
		}
		// setCompoundDrawables draws only with bounds set, so the icon is sized to an avatarSize
		// square.
		if (drawable != null)
			drawable.setBounds(0, 0, avatarSize, avatarSize);
		holder.info.setCompoundDrawables(null, null, drawable, null);
		final List<TagModel> tagList = user.getLabelList();
		// A null or empty label list hides the tag layout and shows the no-tag text instead.
		if (tagList != null && tagList.size() > 0) {
			holder.tagLayout.setTags(tagList, TagStyle.colorFul);
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.noTagText.setVisibility(View.GONE);
		} else {
			holder.tagLayout.setVisibility(View.GONE);
			holder.noTagText.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, so a recycled row opens the user it shows now, not
		// the one it held before.
		convertView.setOnClickListener(new UserClickListener(this, user));
		return convertView;
	}
}
