/*
 * Renders one contact row in a multi-type list adapter and exposes its contact through
 * ContactProvider. Each bind fills in the name and phone, then finds the contact's position in the
 * full contact list by identity. From that position it decides whether the row starts a new letter
 * section. In multi-select mode it also marks the check view when the contact is in the shared
 * selected list.
 */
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

public class ContactItem extends BaseMultiItem implements ContactProvider {
	private final Contact contact;
	/**
	 * Full list the row belongs to, used only to reach this row's previous neighbour for its
	 * section header.
	 */
	private final List<Contact> contactList;

	/**
	 * Shared with the screen that toggles selections, so each rebind shows the current selection.
	 */
	private List<Contact> selectedList;
	private int selectMode;

	public ContactItem(Contact contact,final List<Contact> contactList, List<Contact> selectedList, int selectMode) {
		this.contact = contact;
		this.contactList = contactList;
		this.selectedList = selectedList;
		this.selectMode = selectMode;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
        if(convertView == null)
        {
            // selectMode 0 uses the multi-select layout and any other value the single layout; a
            // recycled convertView is reused as is, so it is expected to come from the same mode.
            convertView = inflater.inflate(selectMode == 0 ? R.layout.multi_contacts_list_item : R.layout.single_contacts_list_item, null);
            TextView nameTV = (TextView)convertView.findViewById(R.id.display_name_text_view);
            LinearLayout groupLayout = (LinearLayout)convertView.findViewById(R.id.list_group_layout);
            TextView groupNameTV = (TextView)convertView.findViewById(R.id.group_name);
            TextView phoneTV = (TextView)convertView.findViewById(R.id.tex_phone_num);
            ImageView checkView = (ImageView)convertView.findViewById(R.id.img_check);
            ViewHolder viewholder = new ViewHolder();
            viewholder.nameText = nameTV;
            viewholder.groupLayout = groupLayout;
            viewholder.groupText = groupNameTV;
            viewholder.dividerView = convertView.findViewById(R.id.view_line);
            viewholder.phoneText = phoneTV;
            viewholder.checkBox = checkView;
            // The holder is stored in the tag so later binds of a recycled view skip the
            // findViewById lookups.
            convertView.setTag(viewholder);
        }
        ViewHolder viewholder1 = (ViewHolder)convertView.getTag();
        viewholder1.nameText.setText(contact.getShowName());
        viewholder1.phoneText.setText("" + contact.getPhoneNum());
        bindSectionHeader(viewholder1, findIndex());
        if(selectMode == 0)
        {
            // indexOf returns -1 when the contact is not in selectedList; the check view is set
            // either way because the row view may be recycled from another contact.
            if(contact.indexOf(selectedList) != -1)
                viewholder1.checkBox.setSelected(true);
            else
                viewholder1.checkBox.setSelected(false);
        }
        return convertView;
	}

	/**
	 * Matches by reference, not equals, and returns 0 when the contact is absent, so such a row
	 * takes its header from the first entry.
	 */
	private int findIndex() {
		for (int i = 0; i < contactList.size(); i++) {
			if (contact == contactList.get(i)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Contact getContact() {
		return contact;
	}

	/**
	 * A header shows at index 0 or when the letter differs from the previous entry's, and header
	 * and divider never show together. For example, pinyin "anna", "bob", "bill" give headers A
	 * and B on rows 0 and 1, while row 2 hides its header and shows the divider.
	 */
	private void bindSectionHeader(ViewHolder holder, int index) {
		Character curContact = getSectionLetter(contactList.get(index).getPingYin());
		if (index == 0) {
			holder.groupLayout.setVisibility(View.VISIBLE);
			holder.groupText.setText(curContact + "");
			holder.dividerView.setVisibility(View.GONE);
		} else {
			Character preChar = getSectionLetter(contactList.get(index - 1).getPingYin());
			if (preChar != curContact) {
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupText.setText(curContact + "");
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.groupLayout.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Upper-cases the first character and maps anything that is not a letter, and null or empty
	 * text, to '#'; "zhao" gives 'Z', "3d" gives '#'.
	 */
	private Character getSectionLetter(String str) {
		Character result = '#';
		if (!TextUtils.isEmpty(str)) {
			result = Character.toUpperCase(str.charAt(0));
			if (!Character.isLetter(result)) {
				result = '#';
			}
		}
		return result;
	}
}
