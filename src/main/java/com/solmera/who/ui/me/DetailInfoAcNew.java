/*
 * Shows DetailInfoNewFragment under the "detail info" title in the shared container layout.
 */
package com.solmera.who.ui.me;

import android.os.Bundle;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class DetailInfoAcNew extends KnBaseActivity {

    @Override
    public void initMiddleText(TextView mTextView) {
        super.initMiddleText(mTextView);
        mTextView.setText(getString(R.string.detail_info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Only a fresh start adds the fragment; after recreation the manager restores it, so
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new DetailInfoNewFragment())
                    .commit();
        }
    }
}
