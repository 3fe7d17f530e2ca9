package com.solmera.who.ui.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.R;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.contacts.upload.ContactProvider;

import java.util.List;

/**
 * One friend row: avatar and name under a section header. contactList is the ordered list that
 * decides where section headers fall; a forced header shows whatever the order.
 */
public class ContactListItem extends BaseMultiItem implements ContactProvider {
	private final Contact contact;
	/**
	 * The order of this list decides where headers fall. The same contact must appear in it for
	 * indexOf to find it.
	 */
	private final List<Contact> contactList;
	private boolean forceHeader;
	private CharSequence highlightName;

	public ContactListItem(Contact contact, List<Contact> contactList) {
		this.contact = contact;
		this.contactList = contactList;
	}

	public void setForceHeader(boolean forceHeader) {
		this.forceHeader = forceHeader;
	}

	/** The name with the matched part marked, shown in place of the plain name. */
	public void setHighlightName(CharSequence highlightName) {
		this.highlightName = highlightName;
	}

	/**
	 * Whether this row shows its section header: forced, the first row, or the first of its letter.
	 * Only such rows can start a section.
	 */
	public boolean isShowAllHeaders() {
		// indexOf scans the whole list on every bind of this row.
		int index = contactList.indexOf(contact);
		// Index -1 (not in the list) and index 0 both show a header, so index - 1 is never read
		// out of range.
		return forceHeader || index <= 0
				|| sectionOf(contactList.get(index - 1).getPingYin()) != sectionOf(contact.getPingYin());
	}

	/** The upper-cased first letter of a pinyin; empty or not a letter is '#'. */
	static char sectionOf(String pinyin) {
		// Same rule as ContactManager.section, so headers fall where the sort groups contacts.
		char first = TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return Character.isLetter(first) ? first : '#';
	}

	@Override
	public Contact getContact() {
		return contact;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_contact_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.display_name_text_view);
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.list_group_layout);
			holder.groupText = (TextView) convertView.findViewById(R.id.group_name);
			holder.dividerView = convertView.findViewById(R.id.view_line);
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_icon);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// An empty or null highlight falls back to the plain show name.
		holder.nameText.setText(TextUtils.isEmpty(highlightName) ? contact.getShowName() : highlightName);
		boolean header = isShowAllHeaders();
		holder.groupLayout.setVisibility(header ? View.VISIBLE : View.GONE);
		holder.groupText.setText(String.valueOf(sectionOf(contact.getPingYin())));
		// Header rows hide the divider; other rows show it.
		holder.dividerView.setVisibility(header ? View.GONE : View.VISIBLE);
		// The number parsed from pic is 1-based: 3 picks avatarResIds[2]. No user, or a number out
		// of range, gets the first avatar.
		int index = contact.getUser() == null ? -1
				: Integer.parseInt(HeadImgResources.extractLeadingDigits(contact.getUser().pic)) - 1;
		holder.headImage.setImageResource(index >= 0 && index < HeadImgResources.avatarResIds.length
				? HeadImgResources.avatarResIds[index] : HeadImgResources.avatarResIds[0]);
		return convertView;
	}
}
