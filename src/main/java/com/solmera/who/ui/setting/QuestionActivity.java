/*
 * Hosts QuestionFragment in the shared activity_common container and titles the screen with the
 * question string.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class QuestionActivity extends KnBaseActivity {
	private QuestionFragment fragment;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		fragment=(QuestionFragment)getSupportFragmentManager().findFragmentByTag("QuestionFragment");
		// A fragment restored after recreation is found by this tag and reused instead of adding a
		// second one.
		if(fragment==null){
			fragment=new QuestionFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, fragment, "QuestionFragment");
			transaction.commit();
		}
	}
	
	@Override
	public void initMiddleText(TextView textView) {
		textView.setText(R.string.quest);
	}

}
