/*
 * Message dialog variant that left-aligns its message and indents it from the left, adjusting
 * MessageDialog's messageView after the parent has built the layout.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solmera.framework.util.DensityUtil;
import com.solmera.who.base.MessageDialog;

public class IndentedTextView extends MessageDialog {
	private Context context;

	public IndentedTextView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, because messageView only exists once the parent has
		// inflated it.
		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int topPaddint = DensityUtil.dpToPx(15, context);
		int bottomPadding = DensityUtil.dpToPx(15, context);
		// A 35 dp left margin with 15 dp above and below; at density 2 that is 70 px and 30 px.
		layoutParams.setMargins(DensityUtil.dpToPx(35, context), topPaddint, 0,
				bottomPadding);
		messageView.setLayoutParams(layoutParams);
		messageView.setGravity(Gravity.LEFT);
	}

	/**
	 * 构建Dialog
	 * @param context 上下文
	 */
	public static MessageDialog create3(Context context) {
		return new IndentedTextView(context);
	}
}
