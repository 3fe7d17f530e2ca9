/*
 * Hosts MessageNotifyFragment in the shared activity_common container and titles the screen with
 * the message notify string.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class MessageNotifyActivity extends KnBaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		MessageNotifyFragment fragment = (MessageNotifyFragment)getSupportFragmentManager().findFragmentByTag("MessageNotifyFragment");
		// Null only on first creation; after recreation the restored fragment is reused instead of
		// adding another.
		if (fragment == null) {
			fragment = new MessageNotifyFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, fragment, "MessageNotifyFragment");
			transaction.commit();
		}
	}
	
	@Override
	public void initMiddleText(TextView textView) {
		textView.setText(R.string.message_notify);
	}

}
