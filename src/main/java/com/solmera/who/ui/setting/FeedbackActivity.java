/*
 * Hosts FeedbackFragment and turns the title bar's right text into a send button. onCreate finds
 * the fragment or adds it under a fixed tag, and keeps it in a field. initRightText shows that
 * text, colors it and registers this activity as its click listener. A click calls the fragment's
 * submit, and getSendButton hands the same text view to other code.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class FeedbackActivity extends KnBaseActivity implements View.OnClickListener {

    private FeedbackFragment fragment;
    private TextView sendButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // The field must hold the fragment in both branches, because onClick calls submit on it;
        // after recreation it is the restored instance.
        fragment = (FeedbackFragment) getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
        if (fragment == null) {
            fragment = new FeedbackFragment();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "FeedbackFragment");
            transaction.commit();
        }
    }

    @Override
    public void initMiddleText(TextView textView) {
        textView.setText(R.string.feedback);
    }

    @Override
    public void initRightText(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.send);
        textView.setTextColor(getResources().getColor(R.color.lavender));
        sendButton = textView;
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no id check, because the send text is the only view this class registers on.
        fragment.submit();
    }

    public TextView getSendButton() {
        return sendButton;
    }
}
