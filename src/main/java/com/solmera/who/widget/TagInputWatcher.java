/*
 * Keeps PutTagLayout's character counter current: after every edit it formats the tag_length
 * string with the input's length and shows it in charCountView.
 */
package com.solmera.who.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.solmera.who.R;

class TagInputWatcher implements TextWatcher
{

	final PutTagLayout	tagLayout;

	TagInputWatcher(PutTagLayout tagLayout)
	{
		this.tagLayout = tagLayout;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The length comes from String.length, so it counts UTF-16 units.
		String text=String.format(tagLayout.getContext().getString(R.string.tag_length), s.toString().length());
		tagLayout.charCountView.setText(text);
	}

}
