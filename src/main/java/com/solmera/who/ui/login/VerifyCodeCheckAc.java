/*
 * Hosts a VerifyCodeFragment in the shared container layout, adding it under a fixed tag only when
 * the fragment manager does not already hold one. The screen title uses the same register string
 * as RegisterAc.
 */
package com.solmera.who.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class VerifyCodeCheckAc extends KnBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		
        if (getSupportFragmentManager().findFragmentByTag("fragment_verify_check") == null) {
        	VerifyCodeFragment mVerifyCodeFragment = new VerifyCodeFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mVerifyCodeFragment, "fragment_verify_check");
            transaction.commit();
        }
	}
	
	@Override
	public void initMiddleText(TextView textView) {
		super.initMiddleText(textView);
		textView.setText(R.string.register);
	}
}
