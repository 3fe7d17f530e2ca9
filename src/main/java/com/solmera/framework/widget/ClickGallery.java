/*
 * Shows a Gallery whose children are each shifted sideways by a Camera-built matrix, and replays
 * taps to the tapped child. onInterceptTouchEvent claims every touch, and onTouchEvent keeps a
 * copy of the last ACTION_DOWN. When Gallery reports an item click, onItemClick sends that copy to
 * the child as a down and then an up, in the child's coordinates. The first size change records
 * the gallery width and sets a flag, so the next transformation reads the first child's width and
 * padding.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A {@link android.widget.Gallery} that forwards item clicks to the clicked child as touch events.
 */
@Deprecated
public class ClickGallery	extends Gallery implements AdapterView.OnItemClickListener {
	private int galleryWidth;

	private MotionEvent clickEvent;
		
	private boolean sizeSynced;

	private int scrollOffset;

	/**
	 * These are static, so their values are shared by every ClickGallery instance.
	 */
	private static int childWidth;
	private static int childPaddingLeft;
	/**
	 * For the animation of the object
	 */
    private Camera	camera	= new Camera();
    
    public ClickGallery(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	setOnItemClickListener(this);
    	setStaticTransformationsEnabled(true);
    }
    
    public ClickGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		
		t.clear();
    	t.setTransformationType(Transformation.TYPE_MATRIX);
    	
        // Saving and restoring keeps each child's translation from piling onto the next one on the
        // shared Camera.
        camera.save();
        final Matrix matrix = t.getMatrix();;
        
        if(sizeSynced){
        	childWidth = getChildAt(0).getWidth();
        	childPaddingLeft = getChildAt(0).getPaddingLeft();
        	sizeSynced = false;
        }
        
        // Example with scrollOffset 0: childWidth 200, padding 10 and galleryWidth 480 give 100 +
        // 10 - 240, a shift of -130 pixels.
        camera.translate(childWidth/2 + childPaddingLeft + scrollOffset-galleryWidth/2, 0.0f, 0);
        camera.getMatrix(matrix);
        
        camera.restore();
		return true;
	}
	
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
    	// A size change is recorded only while the flag is clear; the flag stays set until the
    	// next transformation reads the child sizes.
    	if(!sizeSynced){
    		
			galleryWidth = w;
			getLayoutParams().width = galleryWidth;
			
			sizeSynced = true;	
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		//ignore flings
		return false;
	}
    
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		return super.onScroll(e1, e2, distanceX, distanceY);    
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				//save the click position
				clickEvent = MotionEvent.obtain(event);
				break;
			default:
				break;
		}	
			
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		//make the state of intercepting for all touch event be true
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
			if (clickEvent == null) {
				return;
			}
			// Converts gallery coordinates into the child's: a tap at x 300 on a child whose left
			// edge is 200, with no scroll, lands at x 100.
			clickEvent.offsetLocation(getScrollX() - view.getLeft(), getScrollY() - view.getTop());
			clickEvent.setAction(MotionEvent.ACTION_DOWN);
			((ViewGroup)view).dispatchTouchEvent(clickEvent);
			
			clickEvent.setAction(MotionEvent.ACTION_UP);
			((ViewGroup)view).dispatchTouchEvent(clickEvent);
			// Each saved press is replayed once; clearing it makes a later click with no new
			// ACTION_DOWN do nothing.
			clickEvent.recycle();
			clickEvent = null;
			
	}
}
