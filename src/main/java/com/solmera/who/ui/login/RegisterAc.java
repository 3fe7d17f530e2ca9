/*
 * Hosts the registration screen. It inflates the shared container layout, adds a RegisterFragment
 * under a fixed tag unless one is already present, and sets the title to the register string.
 */
package com.solmera.who.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class RegisterAc extends KnBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		
        // Skipping the add when the tag already exists prevents a duplicate fragment after
        // recreation restores the earlier one.
        if (getSupportFragmentManager().findFragmentByTag("fragment_register") == null) {
        	RegisterFragment registerFragment = new RegisterFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, registerFragment, "fragment_register");
            transaction.commit();
        }
	}
	
	@Override
	public void initMiddleText(TextView textView) {
		super.initMiddleText(textView);
		textView.setText(R.string.register);
	}
}
