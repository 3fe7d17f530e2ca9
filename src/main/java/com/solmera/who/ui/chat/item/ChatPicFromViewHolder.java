/*
 * Holds an incoming picture row's name, avatar and picture views, cached as the row's tag so
 * recycled rows reuse them.
 */
package com.solmera.who.ui.chat.item;

import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.ForegroundAsyncImageView;

class ChatPicFromViewHolder {

	TextView userName;
	AsyncImageView userImage;
	ForegroundAsyncImageView content;
}
