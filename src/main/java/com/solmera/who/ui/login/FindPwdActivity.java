/*
 * Hosts the password recovery screen. It inflates the shared container layout, adds a
 * FindPwdFragment under a fixed tag and sets the title bar text to the find-password string.
 */
package com.solmera.who.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class FindPwdActivity extends KnBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		
        // The tag lookup stops a second fragment from being added when the activity is recreated
        // and the fragment manager has already restored the earlier one.
        if (getSupportFragmentManager().findFragmentByTag("FindPwdFragment") == null) {
        	FindPwdFragment mFindPwdFragment = new FindPwdFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFindPwdFragment, "FindPwdFragment");
            transaction.commit();
        }
	}
	@Override
	public void initMiddleText(TextView textView) {
		super.initMiddleText(textView);
		textView.setText(R.string.find_pwd);
	}
	
}
