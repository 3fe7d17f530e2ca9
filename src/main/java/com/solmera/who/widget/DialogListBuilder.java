/*
 * Builds a simple vertical list dialog in code. The constructor reads padding dimensions and
 * creates a RelativeLayout root holding a centered LinearLayout. Each add call appends a TextView
 * row in call order, so a top item is normally added first and a bottom item last. buildDialog
 * wraps the root in a ContentDialog that cannot be cancelled.
 */
package com.solmera.who.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.framework.util.DeviceInfo;
import com.solmera.who.R;

public class DialogListBuilder {
	private Context context;
	private LinearLayout listLayout;
	private RelativeLayout rootLayout;
	private int leftRightPadding;
	private int padding15;
	private int padding20;
	private int padding40;
	
	public DialogListBuilder(Context context) {
		this.context = context;
		leftRightPadding = this.context.getResources().getDimensionPixelSize(R.dimen.dialog_item_left_right_padding);
		padding15 = this.context.getResources().getDimensionPixelSize(R.dimen.dialog_item_15_padding);
		padding20 = this.context.getResources().getDimensionPixelSize(R.dimen.dialog_item_20_padding);
		padding40 = this.context.getResources().getDimensionPixelSize(R.dimen.dialog_item_40_padding);
		// Must run after padding40 is read, since initLayout uses it for the list width.
		initLayout(context);
	}
	public void initLayout(Context context){
		listLayout = new LinearLayout(context);
		// The list width is the screen width minus twice padding40, e.g. 1080 - 2 * 60 = 960 px,
		// and the list is centered in the root.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.getInstance(context).getScreenWidth()-padding40*2,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		listLayout.setLayoutParams(params);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout = new RelativeLayout(context);
		rootLayout.addView(listLayout);
	}
	/**
	 * Title row: larger 19sp text, with no id and no click listener.
	 */
	public void addTopItem(String text){
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.dialog_item_top);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(context.getResources().getColor(android.R.color.black));
		tv.setSingleLine();
		tv.setTextSize(19);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		listLayout.addView(tv);
	}
	/**
	 * Clickable row; the id lets one shared listener tell rows apart through the clicked view.
	 */
	public void addMiddleItem(String text,int id,View.OnClickListener listener){
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.dialog_item_middle_selector);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(context.getResources().getColor(android.R.color.black));
		tv.setSingleLine();
		tv.setId(id);
		tv.setTextSize(17);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(listener);
		listLayout.addView(tv);
	}
	public void addBottomItem(String text,int id,View.OnClickListener listener){
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.dialog_item_bottom_selector);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The bottom row uses a fixed opaque red text color instead of black.
		tv.setTextColor(0xffed3939);
		tv.setSingleLine();
		tv.setId(id);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(17);
		tv.setText(text);
		tv.setOnClickListener(listener);
		listLayout.addView(tv);
	}
	
	public Dialog buildDialog(){
		ContentDialog dlg = new ContentDialog(context,R.style.customDialog, rootLayout);
		// Back presses do not dismiss it, so closing is left to code such as the rows' listeners.
		dlg.setCancelable(false);
		
		return dlg;
	}
}
