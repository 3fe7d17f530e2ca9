/*
 * Backs the place picker list with two parallel lists, names and addresses, filled through add and
 * read by position. BusinessListAc reads and sets checkedPosition directly. getView recycles rows
 * through a ViewHolder kept in each row's tag.
 */
package com.solmera.who.ui.anonywall.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.who.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the place picker: a name, its address under it, and a check mark on the chosen row.
 */
class PublishAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The same index in both lists makes one row, and add keeps the two lists the same length.
	 */
	private final List<String> names = new ArrayList<String>();
	private final List<String> addresses = new ArrayList<String>();
	/**
	 * The row that shows the check mark; it is 0, the first row, unless it is set.
	 */
	int checkedPosition;

	PublishAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	void add(String name, String address) {
		names.add(name);
		addresses.add(address);
	}

	boolean contains(String name) {
		return names.contains(name);
	}

	String getName(int position) {
		return names.get(position);
	}

	String getAddress(int position) {
		return addresses.get(position);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the views only for a new row; a recycled row brings its holder in
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_business, parent, false);
			holder = new ViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_check);
			holder.titleView = (TextView) convertView.findViewById(R.id.tex_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tex_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(names.get(position));
		String address = addresses.get(position);
		holder.subtitleView.setText(address);
		// A row with an empty or null address, such as the first row in the picker, shows only its
		// name.
		holder.subtitleView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
		// INVISIBLE rather than GONE keeps the mark's space, so rows lay out the same whether or
		// not they are checked.
		holder.imageView.setVisibility(position == checkedPosition ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
