/*
 * Hosts ModifyPwdFragment in the shared activity_common container and titles the screen with the
 * modify password string.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class ModifyPwdActivity extends KnBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		ModifyPwdFragment modifyPwdFragment=(ModifyPwdFragment)getSupportFragmentManager().findFragmentByTag("ModifyPwdFragment");
		if(modifyPwdFragment==null){
			modifyPwdFragment=new ModifyPwdFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, modifyPwdFragment, "ModifyPwdFragment");
			transaction.commit();
		}

	}
	
	@Override
	public void initMiddleText(TextView textView) {
		// The base class runs first, so the text set on the next line replaces whatever it set.
		super.initMiddleText(textView);
		textView.setText(R.string.modify_pwd);
	}
}
