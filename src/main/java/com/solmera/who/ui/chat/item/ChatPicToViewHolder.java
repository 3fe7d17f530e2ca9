/*
 * Besides the picture row's views, caches the sending progress bar and the send-failure icon,
 * which inflateItemView shows or hides from message.state.
 */
package com.solmera.who.ui.chat.item;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.ForegroundAsyncImageView;

class ChatPicToViewHolder {

	TextView userName;
	AsyncImageView userImage;
	ForegroundAsyncImageView content;
	public ProgressBar progressBar;
	public ImageView sendFailIcon;
}
