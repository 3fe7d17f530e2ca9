/*
 * Hosts FriendsRemarkFragment for entering a remark. When closed by the back key, it returns
 * result code 1 with an empty 'remark' extra. Callers start it through the static helpers, which
 * pass the mark flag and a secret as extras.
 */
package com.solmera.who.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class FriendsRemarkAc extends KnBaseActivity {
    private FriendsRemarkFragment remarkFragment;

    /**
     * Same as startFromFragmentWithSecret with a secret of 0.
     */
    public static void startFromFragment(final Fragment fragment,
                                         final int requestCode, final int markFlag) {
        startFromFragmentWithSecret(
                fragment,
                requestCode,
                markFlag,
                0);
    }

    /**
     * Starting through the fragment routes the result to that fragment's onActivityResult.
     */
    public static void startFromFragmentWithSecret(final Fragment fragment,
                                                   final int requestCode, final int markFlag, long mSecret) {
        Intent intent = new Intent(fragment.getActivity(),
                FriendsRemarkAc.class);
        intent.putExtra("MARKFLAG", markFlag);
        intent.putExtra("PARAM_SECRET", mSecret);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromActivity(
            Activity activity,
            int requestCode,
            int markFlag,
            long secret) {
        Intent intent = new Intent(activity, FriendsRemarkAc.class);
        intent.putExtra("MARKFLAG", markFlag);
        intent.putExtra("PARAM_SECRET", secret);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void bindLeftClick(TextView leftBar) {
        super.bindLeftClick(leftBar);
        // The left bar gets RemarkClickListener, given this activity, in place of the base class's
        // listener.
        leftBar.setOnClickListener(new RemarkClickListener(this));
    }

    @Override
    public void initMiddleText(TextView textView) {
        super.initMiddleText(textView);
        textView.setText(getString(R.string.mark));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // Looked up by tag so that a fragment restored after recreation is reused rather than
        // duplicated.
        remarkFragment = (FriendsRemarkFragment) getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG");

        if (remarkFragment == null) {
            remarkFragment = new FriendsRemarkFragment();
            final FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(R.id.fragment_container, remarkFragment,
                    "FRAGMENT_TAG");
            ft.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back-key event is handled here; repeats from a held key and all other
        // keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finishWithRemark();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Result code 1 matches case 1 in FriendsDetailInfoActivity.onActivityResult, which toasts
     * only for a non-empty remark, so the empty one set here shows no toast. The keyboard is
     * hidden after finish; the fragment is still reachable because finish does not destroy the
     * activity at once.
     */
    final void finishWithRemark() {
        Intent intent = new Intent();
        intent.putExtra("remark", "");
        setResult(1, intent);
        finish();
        remarkFragment.hideKeyboard();
    }
}
