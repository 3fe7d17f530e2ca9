/*
 * Wraps each layout a subclass sets as content in a vertical LinearLayout below a shared title
 * bar. The title bar takes its own height and the content fills the rest. The title bar's left and
 * right containers and its center TextView are passed to three hooks that do nothing here, so a
 * subclass overrides only the ones it needs.
 */
package com.solmera.sdk.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.sdk.Id;
import com.solmera.sdk.Layout;

/**将分享平台的基本类*/
public class BaseActivity extends Activity{

	@Override
	public void setContentView(int layoutResID) {
		// The no-title feature must be requested before content is added to the window, so it runs
		// here ahead of super.setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(layoutResID, null);

		View titleView = inflater.inflate(
				Layout.share_with_contacts_title_bar,
				null);

		View leftLL = titleView.findViewById(Id.left_linear_layout);
		View rightLL = titleView.findViewById(Id.right_linear_layout);
		TextView centerTv = ((TextView) titleView.findViewById(Id.title_tv));

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The hooks get the title bar views before the combined layout is handed to the window.
		initLeft(leftLL);
		initRight(rightLL);
		initCenterTv(centerTv);

		super.setContentView(linearLayout);

	}
	
	/**初始化左边view*/
	public void initLeft(View view){
		
	}
	/**初始化右边view*/
	public void initRight(View view){
		
	}
	/**初始化中间textview*/
	public void initCenterTv(TextView centerTv){
		
	}
}
