/*
 * Vertical A–Z index bar that scrolls a ListView to the section for the letter under the user's
 * finger, and shows that letter through an OverLayDialog. onDraw divides the view height into 26
 * equal rows and stores the row height. onTouchEvent uses that height to map the touch's y
 * coordinate to a letter. setListView and setOverLay must both be called before the first touch,
 * because onTouchEvent uses both without null checks.
 */
package com.solmera.sdk.share.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.solmera.sdk.Dimen;

public class SideBar extends View {
	
	private char[] mLetters;
	private ListView mListView;
	private SectionIndexer mSectionIndexter = null;
	private OverLayDialog mOverLayDialog = null;
	private int mItemHeight;
	private Context mContext;
	
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	public SideBar(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
	
	public SideBar(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init() {
		mLetters = new char[] {'A','B','C', 'D','E','F','G','H', 'I','J','K','L','M', 'N','O','P','Q','R',
				'S','T','U','V', 'W','X','Y','Z'};
	}
	
	/**
	 * The adapter must implement SectionIndexer. When the list has header or footer views, it is
	 * wrapped in a HeaderViewListAdapter, so the inner adapter is unwrapped first.
	 */
	public void setListView(ListView listView) {
		mListView = listView;
		ListAdapter adapter = mListView.getAdapter();
    	if(adapter instanceof HeaderViewListAdapter) {
    		mSectionIndexter = (SectionIndexer)((HeaderViewListAdapter)(adapter)).getWrappedAdapter();
    	} else {
    		mSectionIndexter = (SectionIndexer)adapter;
    	} 
	}
	
	public void setOverLay(OverLayDialog overlayDialog) {
		mOverLayDialog = overlayDialog;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// Clamped into 0..25. For example, with a 520-pixel height mItemHeight is 20, so y=45
		// gives index 2, which is 'C'; touches above or below the bar map to 'A' or 'Z'.
		int idx = i / mItemHeight;
		
		if(idx >= mLetters.length) {
			idx = mLetters.length - 1;
		} else if(idx < 0) {
			idx = 0;
		}
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			setPressed(true);
       		mOverLayDialog.showOverlay(mLetters[idx]);
       		if(mSectionIndexter == null) {
       			mSectionIndexter = (SectionIndexer) mListView.getAdapter();
       		}
       		// The letter char itself is passed as the section (e.g. 'C' as 67), not its index; -1
       		// leaves the list where it is.
       		int position = mSectionIndexter.getPositionForSection(mLetters[idx]);
       		if(position != -1) {
       			mListView.setSelection(position);
       		} 
		} else {
			// Any action other than down or move, such as up or cancel, clears the pressed state
			// and posts removal of the overlay.
			setPressed(false);
			mOverLayDialog.removeOverlay();
		}
		// Returning true keeps delivering the rest of the gesture to this view.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xff595c61);
		paint.setTextSize(mContext.getResources().getDimensionPixelSize(Dimen.side_bar_font_size));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		float widthCenter = getMeasuredWidth() / 2;
        // Recomputed on every draw so the touch mapping follows size changes; each letter's
        // baseline sits at the bottom of its row, at (i+1)*mItemHeight.
        mItemHeight = getMeasuredHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
        	canvas.drawText(String.valueOf(mLetters[i]), widthCenter, mItemHeight + 
        			(i * mItemHeight), paint);
        }
        super.onDraw(canvas);
	}
}
