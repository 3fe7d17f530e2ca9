/*
 * Binds each Person in a list shared with FriendsFragment2 to a row showing avatar, sex icon,
 * name, distance from the saved location, and tags. Rows are recycled through a ViewHolder kept in
 * the view's tag, and each bind attaches an ItemClickListener that carries the row position.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;
import java.util.Random;

/**
 * Friends Adapter
 * 
 */
class FriendsListAdapter extends BaseAdapter {

	final FriendsFragment2 fragment;

	Context context;
	private LayoutInflater inflater;
	private Random random = new Random();
	private double distance = 0;

	ArrayList<Person> persons;

	public FriendsListAdapter(FriendsFragment2 friendsFragment2,
			Context context, ArrayList persons) {
		this.fragment = friendsFragment2;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The list reference is stored, not copied, so rows added to that same list show after
		// notifyDataSetChanged.
		this.persons = persons;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private double toRadians(double d) {
		return d * Math.PI / 180.0d;
	}

	/**
	 * Great-circle distance in kilometres by the haversine formula, taking all four arguments as
	 * degrees, with radius 6378.137 km and the result rounded to four decimals. For example, (0,
	 * 0) to (0, 1) gives about 111.3195.
	 */
	private double computeDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double differ = toRadians(lng1) - toRadians(lng2);

		double val = Math.pow(Math.sin((radLat1 - radLat2) / 2.0d), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin((differ) / 2.0d), 2.0);

		// 6378.137: earth radius
		val = 2 * Math.asin(Math.sqrt(val)) * 6378.137;
		val = Math.round(val * 10000) / 10000.0d;
		return val;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		DebugLog.logDebugTag("MSG", "position is " + position);
		Person item = persons.get(position);
		// A new row inflates the layout and caches its four views in a ViewHolder; a recycled row
		// takes the holder back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friends_info, null);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.txt_distance);
			holder.avatar = (AsyncImageView) convertView
					.findViewById(R.id.img_head);
			holder.tagLayout = (TagLayout) convertView
					.findViewById(R.id.tag_example_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (item.info != null) {
			holder.avatar.setUrl(ApiUrls.getInstance(context)
					.getStaticPicUrl(item.info.pic));
			Drawable drawable = null;
			int drawableSize = DensityUtil.dpToPx(12, context);
			// Sex 1 and 2 get a 12 dp icon; any other value sets none, which also clears an icon
			// left over from a recycled row.
			if (item.info.sex == 1) {
				drawable = context.getResources().getDrawable(
						R.drawable.man_small);
				drawable.setBounds(0, 0, drawableSize, drawableSize);
			} else if (item.info.sex == 2) {
				drawable = context.getResources().getDrawable(
						R.drawable.woman_small);
				drawable.setBounds(0, 0, drawableSize, drawableSize);
			}
			holder.nameView.setCompoundDrawables(null, null, drawable, null);
			// A non-empty note is shown in place of the nickname.
			if (!TextUtils.isEmpty(item.info.note)) {
				holder.nameView.setText(item.info.note);
			} else {
				holder.nameView.setText(item.info.nickname);
			}
			distance = computeDistance(PreferenceUtils.getLatitude(context),
					PreferenceUtils.getLongitude(context),
					item.info.lat_radians, item.info.lon_radians);
			// Two decimals, so 111.3195 shows as 111.32; it is placed with "km" into the distance
			// string and rendered as HTML.
			String formatStr = String.format("%.2f", distance);
			String dis = String.format(context.getString(R.string.distance_with_dot),formatStr, "km");
			holder.distanceView.setText(Html.fromHtml(dis));
		}
		holder.tagLayout.setTags(item.label, TagStyle.friendsListItem);

		// A fresh listener on every bind, so a recycled row opens the person now at this position.
		convertView.setOnClickListener(new ItemClickListener(this, position));
		return convertView;
	}

}
