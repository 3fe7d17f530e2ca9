/*
 * Full-screen photo preview whose content fragment is chosen by the intent's action extra: 1 or 4
 * show a PreviewFragment, 2 or 3 show a SelectPreviewFragment, and any other value shows none.
 * Public methods set the title and choose the right-hand action, using middleText and rightText
 * from the base activity. A tap on rightText either opens a save sheet or toggles the check state
 * and tells a SelectPreviewFragment.
 */
package com.solmera.who.ui.photo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseFullScreenActivity;
import com.solmera.who.widget.ActionSheet;

public class PreviewActivity extends KnBaseFullScreenActivity implements View.OnClickListener {

    /**
     * Set only by showMoreAction and never cleared. When true, rightText clicks open the save
     * sheet instead of toggling the selection.
     */
    private boolean moreMode;
    /**
     * Package-visible so PreviewSaveClickListener can check its type. It stays null for an unknown
     * action.
     */
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        switch (getIntent().getIntExtra("action", 0)) {
            case 1:
            case 4:
                fragment = (PreviewFragment) getSupportFragmentManager().findFragmentByTag("PreviewActivity");
                if (fragment == null) {
                    fragment = new PreviewFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment_container, fragment, "PreviewActivity");
                    transaction.commit();
                }
                break;
            case 2:
            case 3:
                fragment = (SelectPreviewFragment) getSupportFragmentManager().findFragmentByTag("PreviewSendActivity");
                if (fragment == null) {
                    fragment = new SelectPreviewFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment_container, fragment, "PreviewSendActivity");
                    transaction.commit();
                }
                break;
        }
    }

    public void setTitleText(String text) {
        middleText.setText(text);
    }

    public void showCheckAction() {
        rightText.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.top_check_selector);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightText.setCompoundDrawables(drawable, null, null, null);
        // Cleared so only the icon shows.
        rightText.setText("");
        rightText.setOnClickListener(this);
    }

    public void showMoreAction() {
        moreMode = true;
        rightText.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_top_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightText.setCompoundDrawables(drawable, null, null, null);
        rightText.setText("");
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (moreMode) {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.addItem(getString(R.string.save_pic), new PreviewSaveClickListener(this), 0);
            actionSheet.setCancelText(getString(R.string.cancel));
            actionSheet.show(PreviewActivity.this);
        } else {
            // Flips the current state: an unchecked button becomes checked and
            // toggleSelection(true) is called.
            boolean sel = !rightText.isSelected();
            rightText.setSelected(sel);
            if (fragment instanceof SelectPreviewFragment) {
                ((SelectPreviewFragment) fragment).toggleSelection(sel);
            }
        }
    }

    /**
     * Sets the check state without going through onClick, so the fragment is not notified again.
     */
    public void setSelectedState(boolean selected) {
        rightText.setSelected(selected);
    }
}
