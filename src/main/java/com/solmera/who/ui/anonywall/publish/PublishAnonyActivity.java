package com.solmera.who.ui.anonywall.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.ui.chat.expression.ExpressionFragment;

/**
 * 发布: hosts PublishAnonyFragment and, inside its fragment_face container, the emoji panel.
 * Extras theme_id and theme_content post on a daily topic.
 */
public class PublishAnonyActivity extends KnBaseActivity {
	PublishAnonyFragment publishFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		if (savedInstanceState == null) {
			publishFragment = new PublishAnonyFragment();
			// One transaction: the post fragment binds the panel while creating the view that holds
			// the panel's container, so the panel must be added by then.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, publishFragment)
					.add(R.id.fragment_face, new ExpressionFragment()).commit();
		} else {
			// After recreation both fragments are restored by the fragment manager, so the
			// existing post fragment is looked up, not created.
			publishFragment = (PublishAnonyFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
	}

	@Override
	public void bindLeftClick(TextView leftText) {
		super.bindLeftClick(leftText);
		leftText.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void initMiddleText(TextView middleText) {
		super.initMiddleText(middleText);
		middleText.setText(R.string.publish_title);
	}

	@Override
	public void initRightText(TextView rightText) {
		super.initRightText(rightText);
		rightText.setText(R.string.send);
		rightText.setOnClickListener(new SendClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back first closes the emoji panel when it is open.
		if (publishFragment.closeExpressionPanel()) {
			return;
		}
		// With something written, asks before throwing it away.
		if (publishFragment.hasContent()) {
			showDiscardDialog();
		} else {
			super.onBackPressed();
		}
	}

	void showDiscardDialog() {
		final MessageDialog dialog = MessageDialog.create(this);
		dialog.setMessage(getString(R.string.publish_discard));
		dialog.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightButton(getString(R.string.sure), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before finish so the dialog window does not outlive the activity.
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
}
