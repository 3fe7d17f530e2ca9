/*
 * Shows a floating, translucent letter over the app window while the user drags along an index
 * bar, and hides it one second after the last update. The TextView is added to the WindowManager
 * through a main-thread post in the constructor, and that post also sets mReady; updates before it
 * runs are ignored. showOverlay, removeOverlay and the delayed RemoveOverlay runnable share
 * mIsShowing to switch visibility. destroyOverlay removes the view for good.
 */
package com.solmera.sdk.share.contacts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.solmera.sdk.Layout;

public class OverLayDialog {
	
	private final Context mContext;
	
	private final RemoveOverlay mRemoveRunnable;
	private final Handler mHandler;
    /**
     * Uses the not-focusable and not-touchable window flags, so touches pass through to the window
     * underneath.
     */
    final TextView mOverlayTextView; // 透明的背面层 textview
    final WindowManager mWm;
    /**
     * Last letter shown; it is compared in showOverlay to decide whether to make the view visible.
     */
    private char mPreLeter;
    boolean mReady = false;
    boolean mIsShowing = false;

	private boolean mIsFirstTime = true;
	
	public OverLayDialog(Context context) {
		this.mContext = context;
    	mWm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
    	mOverlayTextView = (TextView) ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.position_overlay,null);
    	mHandler = new Handler(mContext.getMainLooper());
    	mRemoveRunnable = new RemoveOverlay(this);
    	createOverLay();
	}
	
	public void createOverLay() {
    	mHandler.post(new Runnable() {
    		
    		@Override
    		public void run() {
    			mReady = true;
    			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        0, 0, LayoutParams.TYPE_APPLICATION,
                        LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                mWm.addView(mOverlayTextView, lp);
    		}
    	});
    }
    
    private int getScreenWidth() {
    	return mWm.getDefaultDisplay().getWidth();
    }
    
    private int getScreenHeight() {
    	return mWm.getDefaultDisplay().getHeight();
    }

    /**
     * Hides the overlay on the next main-loop pass instead of waiting for the one-second delay.
     */
    public void removeOverlay() {
		mHandler.post(mRemoveRunnable);
	}
    
    public void destroyOverlay() {
    	mWm.removeView(mOverlayTextView);
        setReady(false);
    }

	/**
	 * The first call after construction is always dropped. Visibility is switched on only when the
	 * overlay is not already showing and the letter differs from the previous one. The text is
	 * updated on every ready call, and the pending hide is moved to one second after this call, so
	 * steady dragging keeps the overlay visible.
	 */
	public void showOverlay(char preLeter) {
		if(mIsFirstTime) {
			mIsFirstTime = false;
			return;
		}
		if (mReady) {
			if (!mIsShowing && (preLeter != mPreLeter)) {
				mIsShowing = true;
				mOverlayTextView.setVisibility(View.VISIBLE);
			}
			mOverlayTextView.setText(Character.valueOf(preLeter).toString());
			mHandler.removeCallbacks(mRemoveRunnable);
			mHandler.postDelayed(mRemoveRunnable, 1000);
			mPreLeter = preLeter;
		}
	}

    public void setReady(boolean ready) {
    	mReady = ready;
    }
	
    /**
     * Static nested class holding an explicit dialog reference. It hides the view only while
     * mIsShowing is set, so a run after an earlier hide does nothing.
     */
    static final class RemoveOverlay implements Runnable {
    	
        final OverLayDialog overLayDialog;
    	
        RemoveOverlay(OverLayDialog dialog) {
        	overLayDialog = dialog;
        }
        public void run() {
        	if(overLayDialog.mIsShowing) {
	            overLayDialog.mIsShowing = false;
	            overLayDialog.mOverlayTextView.setVisibility(View.INVISIBLE);
        	}
        }
    }
}
