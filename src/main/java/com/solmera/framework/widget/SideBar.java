/*
 * Draws a column of section letters spread evenly down the view and, while touched, jumps a
 * ListView to the touched letter's section. The touch position becomes a letter index through
 * sectionHeight, which onDraw recomputes from the measured height. setSections and setListView
 * must be called before the bar is drawn or touched. If no SectionIndexer was set, the list's
 * adapter is used as one, and an optional hint TextView shows the current letter.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import com.jalneria.R;

/**
 * 侧边字母索引栏
 */
public class SideBar extends View{


	/**
	 * 每个节字母的高度
	 */
	private int sectionHeight = 30;


	/**
	 * Optional; while a finger is down it shows the touched letter.
	 */
	private TextView hintView;

	private ListView listView;
	private SectionIndexer indexer = null;

	private char[] sections;

	private Context context;

	public SideBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setSections(char[] sections){
		this.sections = sections;

		invalidate();
	}

	private void init() {

	}

	public void setListView(ListView list) {
		listView = list;
	}

	/**
	 * 设置侧边栏与VIEW对应关系
	 * 
	 * @param indexer
	 */
	public void setIndexer(SectionIndexer indexer) {
		this.indexer = indexer;
	}

	public void setTextView(TextView text) {
		hintView = text;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Example: 20 sections in a 600-pixel bar give sectionHeight 30, so a touch at y 95 picks
		// index 3. Touches above or below the bar are clamped to the first or last letter; before
		// the first draw, slots are 30 pixels.
		int index = (int) event.getY() / sectionHeight;

		if (index >= sections.length) {
			index = sections.length - 1;

		} else if (index < 0) {
			index = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			setBackgroundResource(R.drawable.mm_text_bg_trans);
			getBackground().setAlpha(255);
			if (hintView != null) {
				hintView.setVisibility(View.VISIBLE);		
				hintView.setText("" + sections[index]);
			}
			// Falls back to the list's adapter, which must then implement SectionIndexer.
			if (indexer == null) {
				indexer = (SectionIndexer) listView.getAdapter();
			}
			int position = indexer.getPositionForSection(sections[index]);

			// -1 means the section has no matching list position, so the selection stays put. The
			// indexer counts the adapter's rows; the list's positions start after its header views.
			if (position != -1) {
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		} else {
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);	
			}
			// Any other action, such as release or cancel, hides the hint and makes the background
			// set on the press transparent.
			getBackground().setAlpha(0);
		}

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(sections.length == 0){
			return;
		}
		Paint paint = new Paint();
		paint.setColor(0xff595c61);
		paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font_size));
		paint.setTextAlign(Paint.Align.CENTER);
		final float x = getMeasuredWidth()/2;
		// Each letter gets an equal slot, and its text baseline sits at the bottom of that slot.
		sectionHeight = sections.length == 0 ? 0 : getMeasuredHeight() / sections.length;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), x, sectionHeight+sectionHeight*i, paint);
		}

		super.onDraw(canvas);
	}

}
