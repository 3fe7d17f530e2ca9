/*
 * Modal dialog that offers three choices, each a row wired to a listener supplied by the caller,
 * plus a close icon. The listeners are read only in onCreate, so the setters must be called before
 * the dialog is first shown; later calls don't reach the views. An outside touch or the back key
 * doesn't close the dialog, so the close icon is its only built-in way out.
 */
package com.solmera.who.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmera.who.R;

public class SexSelectDialog extends Dialog
{

	private Context				context;

	private LinearLayout		womanLayout;
	private LinearLayout		manLayout;
	private LinearLayout		unfamiliarLayout;

	private View.OnClickListener	womanListener;
	private View.OnClickListener	manListener;
	private View.OnClickListener	unfamiliarListener;
	private View.OnClickListener	cancelListener;
	private ImageView				closeIcon;

	public void setUnfamiliarListener(View.OnClickListener unfamiliarListener)
	{
		this.unfamiliarListener = unfamiliarListener;
	}

	public void setManListener(View.OnClickListener manListener)
	{
		this.manListener = manListener;
	}

	public void setWomanListener(View.OnClickListener womanListener)
	{
		this.womanListener = womanListener;
	}

	public SexSelectDialog(Context context)
	{
		super(context, R.style.customDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);//点击外部不消失
		setCancelable(false);//返回键不消失
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.ac_select_gender, null, false);

		womanLayout = (LinearLayout) view.findViewById(R.id.linear_woman);
		// If no listener was set, clicking the row runs no handler.
		womanLayout.setOnClickListener(womanListener);

		manLayout = (LinearLayout) view.findViewById(R.id.linear_man);
		manLayout.setOnClickListener(manListener);

		unfamiliarLayout = (LinearLayout) view.findViewById(R.id.linear_unfamiliar);
		unfamiliarLayout.setOnClickListener(unfamiliarListener);

		closeIcon = (ImageView) view.findViewById(R.id.img_cancel);
		// Without a custom cancel listener, the close icon falls back to CloseClickListener, which
		// logs and dismisses.
		if (cancelListener == null)
		{
			closeIcon.setOnClickListener(new CloseClickListener(this));
		}
		else
		{
			closeIcon.setOnClickListener(cancelListener);
		}

		// The inflated view must be set as content before the window is adjusted below.
		setContentView(view);

		// 获取Dialog布局参数
		Window window = getWindow();//获取当前Dialog的Window对象
		android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Centres the dialog window on screen.
		window.setGravity(Gravity.CENTER);
		setContentView(view);

	}

	/**
	 * 构建Dialog
	 * @param context 上下文
	 */
	public static SexSelectDialog create(Context context)
	{
		// Factory that returns a fresh dialog; set the choice listeners on it before calling
		// show().
		return new SexSelectDialog(context);
	}
}
