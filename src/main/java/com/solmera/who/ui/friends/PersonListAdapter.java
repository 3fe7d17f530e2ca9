/*
 * Renders FriendsRootView.persons as list rows. Each row shows an avatar, a nickname with a sex
 * icon, a formatted distance, and either the person's tags or a no-tag label. Rows are recycled
 * through a PersonViewHolder stored as the view's tag, so each bind must set or clear every field
 * it touches. getItem returns null and getItemId returns 0, so rows are reached by position in
 * owner.persons.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.FriendsTagModel.Person;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

class PersonListAdapter extends BaseAdapter {
	final FriendsRootView owner;

	public PersonListAdapter(FriendsRootView rootView) {
		this.owner = rootView;
		inflater = LayoutInflater.from(rootView.fragment.getActivity());
		context = rootView.fragment.getActivity();
	}

	private LayoutInflater inflater = null;
	/**
	 * Scratch value for kilometre formatting, reused across binds.
	 */
	private double distanceVal = 0.0;
	private Context context;

	@Override
	public int getCount() {
		return owner.persons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DebugLog.logDebugTag("MSG", "position is " + position);
		Person person = owner.persons.get(position);
		PersonViewHolder holder = null;
		// A new row is inflated and its child views cached only when no recycled view is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friends_info, null);
			try {
				convertView
						.setBackgroundDrawable(owner.fragment.getResources().getDrawable(R.drawable.item_selector));
			} catch (Exception e) {
			}
			holder = new PersonViewHolder(owner);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.distance = (TextView) convertView.findViewById(R.id.txt_distance);
			holder.avatar = (AsyncImageView) convertView.findViewById(R.id.img_head);
			holder.tagLayout = (TagLayout) convertView.findViewById(R.id.tag_example_layout);
			holder.noTagView = (TextView) convertView.findViewById(R.id.tv_no_tag);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}
		if (person.info != null) {
			holder.avatar.setUrl(ApiUrls.getInstance(owner.fragment.getActivity()).getStaticPicUrl(person.info.pic));
			int mSize = DensityUtil.dpToPx(12, context);
			Drawable drawable = null;
			// Sex 1 picks the man icon and 2 picks the woman icon, each sized to a 12dp square.
			// Any other value leaves drawable null, which clears an icon left over from a recycled
			// row.
			if (person.info.sex == 1) {
				drawable = context.getResources().getDrawable(R.drawable.man_small);
				drawable.setBounds(0, 0, mSize, mSize);
			} else if (person.info.sex == 2) {
				drawable = context.getResources().getDrawable(R.drawable.woman_small);
				drawable.setBounds(0, 0, mSize, mSize);
			}
			holder.nickname.setCompoundDrawables(null, null, drawable, null);
			holder.nickname.setText(person.info.getShowName());
			// A distance of 0 shows the unknown text with an empty unit. A value of 1000 or more
			// is shown in km with two decimals, so 1500 becomes 1.50 km. Smaller values are shown
			// raw in m, such as 850 m. The formatted string is parsed with Html.fromHtml.
			if (person.info.distance == 0) {
				String distance = String.format(owner.fragment.getString(R.string.distance_with_dot),
						owner.fragment.getString(R.string.unknown_distance), "");
				holder.distance.setText(Html.fromHtml(distance));
			} else {
				if (person.info.distance >= 1000) {
					distanceVal = (person.info.distance * 1.0) / 1000;
					// Formatted with the default locale, so the decimal separator follows that
					// locale.
					String ddd = String.format("%.2f", distanceVal);
					String distance = String.format(owner.fragment.getString(R.string.distance_with_dot), ddd, "km");
					holder.distance.setText(Html.fromHtml(distance));
				} else {
					String ddd = String.valueOf(person.info.distance);
					String distance = String.format(owner.fragment.getString(R.string.distance_with_dot), ddd, "m");
					holder.distance.setText(Html.fromHtml(distance));
				}
			}
		}
		
		// Tags replace the no-tag label only for a non-empty list; a null list and an empty list
		// both show the no-tag label.
		if (person.label != null && person.label.size() > 0) {
			holder.tagLayout.setTags(person.label, TagStyle.friendsListItem);
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.noTagView.setVisibility(View.GONE);
		} else {
			holder.tagLayout.setVisibility(View.GONE);
			holder.noTagView.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind so that a recycled view carries the position it now
		// shows.
		convertView.setOnClickListener(new PersonClickListener(this, position));
		return convertView;
	}

}
