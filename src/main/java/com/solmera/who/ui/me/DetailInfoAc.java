/*
 * Hosts TagListFragment for editing the user's detail tags and wires the title bar's right-hand
 * "finish" text to save them. launch passes the SEX and SHOWSKIP extras that the fragment reads
 * from this activity's intent. Pickers are started through the activity, so onActivityResult hands
 * every result to the fragment. The finish button is made unclickable once a save starts.
 */
package com.solmera.who.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class DetailInfoAc extends KnBaseActivity {
    TagListFragment detailInfoFragment;
    private TextView finishButton;

    public static void launch(Context context, int sex, boolean showSkip) {
        Intent intent = new Intent(context, DetailInfoAc.class);
        intent.putExtra("SEX", sex);
        intent.putExtra("SHOWSKIP", showSkip);
        context.startActivity(intent);
    }

    @Override
    public void initMiddleText(TextView mTextView) {
        super.initMiddleText(mTextView);
        mTextView.setText(getString(R.string.detail_info));
    }

    @Override
    public void initRightText(TextView mTextView) {
        super.initRightText(mTextView);
        // The right-hand text view is kept so setFinishEnabled can change its clickability later;
        // before initRightText runs, setFinishEnabled does nothing.
        finishButton = mTextView;
        mTextView.setText(getString(R.string.finish));
        mTextView.setOnClickListener(new DetailInfoDoneListener(this));
    }

    public void setFinishEnabled(boolean enabled) {
        if (finishButton != null) finishButton.setClickable(enabled);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Reusing the tagged fragment after recreation keeps a single instance in the container.
        detailInfoFragment = (TagListFragment) getSupportFragmentManager().findFragmentByTag("detail_info_fragment");
        if (detailInfoFragment == null) {
            detailInfoFragment = new TagListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, detailInfoFragment, "detail_info_fragment");
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (detailInfoFragment != null) detailInfoFragment.onDetailResult(requestCode, resultCode, data);
    }

}
