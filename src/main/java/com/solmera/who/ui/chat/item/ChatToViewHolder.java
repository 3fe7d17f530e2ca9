/*
 * Caches an outgoing text row's views, including the progress bar and failure icon toggled by the
 * send state.
 */
package com.solmera.who.ui.chat.item;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;

class ChatToViewHolder {

	TextView userName;
	AsyncImageView userImage;
	TextView content;
	public ProgressBar progressBar;
	public ImageView sendFailIcon;
}
