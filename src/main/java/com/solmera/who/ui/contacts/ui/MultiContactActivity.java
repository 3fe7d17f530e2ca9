/*
 * Hosts one of two contact fragments in the shared container and turns the done button into either
 * an SMS invite or a returned selection. Search mode is chosen once from the intent, and the
 * SMS/return choice is read again from the intent on each use. After recreation the fragment is
 * found again by tag, and the phone book mode asks for READ_CONTACTS, reloading the list once it
 * is granted.
 */
package com.solmera.who.ui.contacts.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.WelcomeAc;

import java.util.ArrayList;

/**
 * Contact picker. With "data_list_key" it is the picker's search over that list
 * (ContactPickFragment, result 1 with "selectList"); else the whole phone book
 * (ContactListFragment2) with a done button. Done sends an SMS invite to the picked numbers when
 * "is_sms" is set or "type" is 1, else returns them as "selectList" with RESULT_OK. "title" is
 * an optional title string id.
 */
public class MultiContactActivity extends KnBaseActivity implements View.OnClickListener {
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// Only the presence of the key picks search mode; its value is not read here.
		boolean search = getIntent().hasExtra("data_list_key");
		if (search) {
			// Search mode hides the title bar, so there is no done button there.
			getTopBar().setVisibility(View.GONE);
		}
		// After recreation the fragment manager already holds the fragment, so reusing it by tag
		// keeps a second one from being added.
		fragment = getSupportFragmentManager().findFragmentByTag("MultiContactFragment");
		if (fragment == null) {
			fragment = search ? new ContactPickFragment() : new ContactListFragment2();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, fragment, "MultiContactFragment").commit();
		}
		// Only phone book mode on API 23 and up asks; request code 1 is not checked when the
		// result comes back.
		if (!search && Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The list reloads only when the first result is a grant; a denial leaves it as loaded.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& fragment instanceof ContactListFragment2) {
			((ContactListFragment2) fragment).reload();
		}
	}

	@Override
	public void initMiddleText(TextView textView) {
		super.initMiddleText(textView);
		int title = getIntent().getIntExtra("title", 0);
		// Title priority: the "title" extra when non-zero, else the SMS invite title, else the
		// pick title.
		textView.setText(title != 0 ? title : isSms() ? R.string.contacts_sms_invite : R.string.contacts_pick_title);
	}

	@Override
	public void initRightText(TextView textView) {
		super.initRightText(textView);
		textView.setText(R.string.finish);
		textView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (fragment instanceof ContactListFragment2) {
			sendSelection(((ContactListFragment2) fragment).selectedList);
		}
	}

	boolean isSms() {
		// An explicit "is_sms" wins; without it, type 1 means SMS. For example, type 1 with is_sms
		// false gives false.
		return getIntent().getBooleanExtra("is_sms", getIntent().getIntExtra("type", 0) == 1);
	}

	/** Sends the invite SMS or returns the picks, then closes; nothing picked does nothing. */
	void sendSelection(ArrayList<Contact> selected) {
		if (selected.isEmpty()) {
			return;
		}
		if (isSms()) {
			StringBuilder to = new StringBuilder("smsto:");
			for (int i = 0; i < selected.size(); i++) {
				// Numbers are joined with ";", so two picks give "smsto:123;456".
				to.append(i == 0 ? "" : ";").append(selected.get(i).getPhoneNum());
			}
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse(to.toString()));
			sms.putExtra("sms_body", WelcomeAc.clientTxt != null && WelcomeAc.clientTxt.sms != null
					? WelcomeAc.clientTxt.sms : getString(R.string.contacts_sms_text));
			try {
				startActivity(sms);
			} catch (ActivityNotFoundException e) {
				ToastUtil.showShortRes(this, R.string.contacts_no_sms_app);
				return;
			}
		} else {
			// The launching intent is sent back with the list added, so the caller's own extras
			// return as well.
			getIntent().putParcelableArrayListExtra("selectList", selected);
			setResult(RESULT_OK, getIntent());
		}
		finish();
	}
}
