/*
 * Hosts the chat-settings fragment in the shared single-container layout and sets the title bar
 * texts: "more" in the middle and "chat" on the left button.
 */
package com.solmera.who.ui.mark;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class MarkAc extends KnBaseActivity {
    MarkFragment markFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Looking the fragment up by its tag first means that when the activity is recreated, the
        // fragment restored by the manager is reused instead of a second copy being stacked in the
        // container.
        markFragment = (MarkFragment) getSupportFragmentManager().findFragmentByTag("fragment_mark");
        if (markFragment == null) {
            markFragment = new MarkFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, markFragment, "fragment_mark");
            transaction.commit();
        }
    }

    @Override
    public void initMiddleText(TextView mTextView) {
        super.initMiddleText(mTextView);
        mTextView.setText(R.string.more);
    }

    @Override
    public void bindLeftClick(TextView mTextView) {
        super.bindLeftClick(mTextView);
        mTextView.setText(R.string.chat);
    }
}
