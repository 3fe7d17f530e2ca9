/*
 * Hosts a MyTypeFragment in the shared single-container layout under the my_type title; start
 * opens the screen from a given Context.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class MyTypeAc extends KnBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTypeAc.class));
    }

    @Override
    public void initMiddleText(TextView middleText) {
        super.initMiddleText(middleText);
        middleText.setText(getString(R.string.my_type));
    }

    @Override
    public void bindLeftClick(TextView leftbar) {
        super.bindLeftClick(leftbar);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // A non-null saved state means the fragment manager is restoring the earlier fragment, so
        // a new one is added only on first creation. It is added without a tag, so
        // findFragmentByTag cannot locate it.
        if (savedInstanceState == null) {
            Fragment fragment = new MyTypeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
