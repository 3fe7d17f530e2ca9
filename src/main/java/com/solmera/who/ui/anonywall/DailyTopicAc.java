/*
 * Shows the daily topic screen by placing DailyTopicFragment in daily_container, under a titled
 * header with a back label; start opens it from a given context.
 */
package com.solmera.who.ui.anonywall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class DailyTopicAc extends KnBaseActivity {

	public static void start(Context c) {
		Intent intent = new Intent(c, DailyTopicAc.class);
		c.startActivity(intent);
	}
	
	@Override
	public void initMiddleText(TextView tv) {
		super.initMiddleText(tv);
		tv.setText(getString(R.string.dail_topic));
	}
	
	@Override
	public void bindLeftClick(TextView tv) {
		super.bindLeftClick(tv);
		tv.setText(getString(R.string.back));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_daily_topic);
		// On recreation the fragment manager restores the existing fragment, so adding it only
		// when there is no saved state avoids a duplicate.
		if(savedInstanceState == null){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.daily_container, new DailyTopicFragment());
			transaction.commit();
		}
	}

}
