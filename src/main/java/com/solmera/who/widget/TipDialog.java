/*
 * Modal confirm/cancel dialog with an optional icon and a message. Callers set the message, icon
 * and confirm button through the setters before the dialog is first shown; onCreate reads those
 * fields once to build the view, so later calls don't update it. By default the cancel button just
 * dismisses, and the window is centred and as wide as the screen less a margin on each side.
 */
package com.solmera.who.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.who.R;

public class TipDialog extends Dialog {

	private Context context;

	private ImageView iconView;
	private TextView confirmView;
	private TextView cancelView;
	private TextView messageView;

	/**
	 * Turned on only by setIconResId.
	 */
	private boolean iconVisible = false;
	private CharSequence message = "";
	private String confirmText = "";
	private int iconResId;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public void setIconResId(int resId) {
		this.iconResId = resId;
		iconVisible = true;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		// Empty text keeps whatever label the layout gives the confirm button.
		setConfirmButton("", confirmListener);
	}

	public void setConfirmButton(String text, View.OnClickListener l) {
		this.confirmText = text;
		this.confirmListener = l;
	}

	public TipDialog(Context context) {
		super(context, R.style.customDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An outside touch or the back key doesn't close it, so the cancel button is the built-in
		// way out.
		setCanceledOnTouchOutside(false);//点击外部不消失
		setCancelable(false);//返回键不消失
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.fragment_dialog_01, null, false);
		iconView = (ImageView) view.findViewById(R.id.dialog_icon);
		messageView = (TextView) view.findViewById(R.id.text);
		messageView.setText(message);
		confirmView = (TextView) view.findViewById(R.id.txt_sure);
		if (!TextUtils.isEmpty(confirmText)) {
			confirmView.setText(confirmText);
		}
		// If no confirm listener was set, clicking the button runs no handler.
		confirmView.setOnClickListener(confirmListener);
		cancelView = (TextView) view.findViewById(R.id.tv_cancel);
		// Without a custom listener, cancel just dismisses through CancelClickListener.
		if (cancelListener == null) {
			cancelView.setOnClickListener(new CancelClickListener(this));
		} else {
			cancelView.setOnClickListener(cancelListener);
		}
		if (iconVisible) {
			iconView.setVisibility(View.VISIBLE);
		} else {
			// With the icon hidden, the message gets 25 dp of space above and 15 dp below.
			iconView.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dpToPx(25, context), 0,
					DensityUtil.dpToPx(15, context));
			messageView.setLayoutParams(layoutParams);
		}
		setContentView(view);

		// 获取Dialog布局参数
		Window window = getWindow();//获取当前Dialog的Window对象
		android.view.WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		window.setGravity(Gravity.CENTER);
		// 调整自定义参数大小
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		// The width is the display width less 25 dp per side: a 1080 px display at density 3 gives
		// 1080 - 150 = 930 px.
		layoutParams.width = d.getWidth() - 2
				* DensityUtil.dpToPx(25, context);

		// 设置自定义参数到布局对象中(注意,是设置到布局对象)
		window.setAttributes(layoutParams);
		setContentView(view);

	}

	/**
	 * 构建Dialog
	 * @param context 上下文
	 */
	public static TipDialog create(Context context) {
		// Factory that returns a fresh dialog; configure it before calling show().
		return new TipDialog(context);
	}
}
