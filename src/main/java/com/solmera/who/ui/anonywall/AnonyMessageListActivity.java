/*
 * Hosts AnonyMessageListFragment in the common activity layout, titles the screen with the
 * new-message string, and wires the right title text to clear all messages through the fragment.
 */
package com.solmera.who.ui.anonywall;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class AnonyMessageListActivity extends KnBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);

		// Looking the fragment up by tag first reuses the one the fragment manager restores after
		// recreation, instead of adding a second copy.
		fragment = (AnonyMessageListFragment) getSupportFragmentManager().findFragmentByTag(
				"AnonyMessageListFragment");
		if (fragment == null) {
			fragment = new AnonyMessageListFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container, fragment, "AnonyMessageListFragment");
			ft.commit();
		}
	}

	@Override
	public void initMiddleText(TextView tv) {
		tv.setText(R.string.anony_new_message);
	}

	@Override
	public void initRightText(TextView tv) {
		tv.setVisibility(View.VISIBLE);
		tv.setText(R.string.clean_message);
		tv.setOnClickListener(this);
	}

	private AnonyMessageListFragment fragment;

	@Override
	public void onClick(View v) {
		// Relies on fragment having been set in onCreate; clearing is left to the fragment.
		fragment.clearAll();
	}

}
