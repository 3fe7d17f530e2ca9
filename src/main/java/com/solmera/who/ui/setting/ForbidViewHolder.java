package com.solmera.who.ui.setting;

import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;

/**
 * Holds a row's child views in its tag to avoid repeated findViewById.
 */
class ForbidViewHolder {
	TextView nameView, contentView, timeView;
	ImageView forbidImage;
	AsyncImageView iconView;
}
