/*
 * Hosts one MyTagFragment in the shared single-container layout, titled with the my_info string.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class MyTagAc extends KnBaseActivity {

    @Override
    public void initMiddleText(TextView textView) {
        super.initMiddleText(textView);
        textView.setText(getString(R.string.my_info));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Looked up by tag first, so after recreation the restored fragment is reused instead of
        // being added a second time.
        MyTagFragment myTagFragment = (MyTagFragment) getSupportFragmentManager()
                .findFragmentByTag("mytagfragment");

        if (myTagFragment == null) {
            myTagFragment = new MyTagFragment();
            final FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(R.id.fragment_container, myTagFragment, "mytagfragment");
            ft.commit();
        }
    }
}
