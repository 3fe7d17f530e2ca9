/*
 * Caches a text row's child views as the row's tag so that recycled rows skip repeated lookups.
 */
package com.solmera.who.ui.chat.item;

import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;

class ChatFromViewHolder {

	TextView userName;
	AsyncImageView userImage;
	TextView content;
}
