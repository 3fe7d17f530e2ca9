/*
 * Caches the subviews of one message row, so AnonyMessageAdapter can refill a recycled row without
 * repeated findViewById lookups.
 */
package com.solmera.who.ui.anonywall;

import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;

/**
 * 异闻墙消息列表viewholder
 * 
 */
class AnonyViewHolder {
    
    TextView messageView;
    
    TextView contentView;
    
    public TextView nameView;
    
    TextView timeView;
    
    AsyncImageView iconView;
    
    AsyncImageView contentImage;
}
