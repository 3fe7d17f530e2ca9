/*
 * After every layout pass, shows the load-more view only while the tag layout exceeds its line
 * limit. It disappears once enough lines have been added to fit every tag.
 */
package com.solmera.who.ui.contacts.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class TagLayoutGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HeadImgResources owner;
    TagLayoutGlobalLayoutListener(HeadImgResources owner)
    {
    	this.owner = owner;
    }
    public void onGlobalLayout() {
        if (owner.tagLayout.isMaxLinesExceeded()) {
            owner.loadMoreView.setVisibility(View.VISIBLE);
        } else {
            owner.loadMoreView.setVisibility(View.GONE);
        }
    }
            };
