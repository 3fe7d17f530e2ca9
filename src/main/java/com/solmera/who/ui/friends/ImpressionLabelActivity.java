/*
 * Runs the impression-tag flow for one contact picked from a list passed in the Intent. It adds a
 * gender-select fragment and a tag fragment, both hidden, then requests that contact's tags and
 * shows the loading view. showFragment switches between the fragments, and submitSex posts the
 * gender choice. Every request and fragment works on the contact at clickedPosition, and the title
 * bar shows canPutTag over the contact count.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.model.Contact;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.TagListModel;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.LoadingLayout;

import java.util.ArrayList;

public class ImpressionLabelActivity extends KnBaseActivity implements OnGenderSelectedListener {

    /**
     * Package-visible, like tagListModel, which this class reads but never assigns.
     */
    LoadingLayout loadingLayout;
    private GenderSelectFragment selectGenderFragment;
    private FriendsTagFragment putTagFragment;
    TagListModel tagListModel;
    private ArrayList<Contact> contacts;
    private int clickedPosition = 0;
    private TextView countView;
    private int selectedSex = 0;
    private int canPutTag = 0;
    /**
     * Set once in onCreate from the list size; it is the denominator of the count text.
     */
    private  int contactCount = 0;

    @Override
    public void initRightText(TextView rightBar) {
        super.initRightText(rightBar);
        // Kept so updateCount can rewrite it; updateCount fails until this has run.
        countView = rightBar;
        rightBar.setText("(" + 0 + "/" + 0 + ")");
    }

    /**
     * Shows e.g. (3/10) for a count of 3 with ten contacts.
     */
    public void updateCount(int count) {
        countView.setText("(" + count + "/" + contactCount + ")");
    }

    @Override
    public void initMiddleText(TextView textView) {
        super.initMiddleText(textView);
        textView.setText(getString(R.string.impression_tag));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_impression);
        loadingLayout = (LoadingLayout) this.findViewById(R.id.mLoadingLayout);
        // 'contactList' must be present because its size is read at once; clickedPosition defaults
        // to 0 and must index into that list.
        contacts = getIntent().getParcelableArrayListExtra("contactList");
        contactCount = contacts.size();
        clickedPosition = getIntent().getIntExtra("clickedPosition", 0);
        canPutTag = getIntent().getIntExtra("canPutTag", 0);
        DebugLog.logDebug("position: " + clickedPosition);
        updateCount(canPutTag);
        initFragments();

        loadTagList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The girl button sends 2 and records 2. The boy button records 1 and falls through to
     * default, which sends 1. Any other view id also sends 1 but leaves selectedSex unchanged.
     */
    @Override
    public void onGenderSelected(View v) {
        int sex = 0;
        switch (v.getId()) {
            case R.id.btn_beauty_girl:
                sex = 2;
                selectedSex = 2;
                break;
            case R.id.btn_handome_boy:
                selectedSex = 1;
            default:
                sex = 1;
                break;
        }
        submitSex(sex);
    }

    private void loadTagList() {
        DownloadTask dlt = new DownloadTask(ApiUrls.getInstance(this).getLabelUrl());
        long fid = contacts.get(clickedPosition).getUserId();
        dlt.addParam("fid", fid);
        dlt.setHandler(new ImpressionTagsCallback(this).setCustomGson(GsonProvider.getGson(this)).setType(TagListModel.class));
        dlt.execute(this);
        loadingLayout.showLoading();
    }

    private void submitSex(int sex) {
        final DownloadTask submitSex = new DownloadTask(ApiUrls.getInstance(this).getSetSexUrl());
        final long fid = contacts.get(clickedPosition).getUserId();
        submitSex.addParam("fid", fid);
        submitSex.addParam("sex", sex);
        submitSex.setHandler(new ImpressionSaveCallback(this).setCustomGson(GsonProvider.getGson(this)).setType(DataModel.class));
        submitSex.execute(this);
        loadingLayout.showLoading();
    }

    /**
     * Index 1 shows the gender-select fragment and binds the current contact to it. Index 2 shows
     * the tag fragment and refreshes it. Each hides the other fragment, and any other value
     * commits an empty transaction.
     */
    final void showFragment(final int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 1:
                if (putTagFragment != null)
                    ft.hide(putTagFragment);
                if (selectGenderFragment != null) {
                    ft.show(selectGenderFragment);
                    showSelectGender();
                }
                break;
            case 2:
                if (selectGenderFragment != null)
                    ft.hide(selectGenderFragment);
                if (putTagFragment != null) {
                    ft.show(putTagFragment);
                    showPutTag();
                }
                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * Both fragments go into the same container in one transaction and start hidden, so nothing
     * shows until showFragment is called.
     */
    private void initFragments() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        selectGenderFragment = new GenderSelectFragment();
        ft.add(R.id.fragment_container, selectGenderFragment, "SelectGenderFragment");
        putTagFragment = new FriendsTagFragment();
        ft.add(R.id.fragment_container, putTagFragment, "FriendsFragmentPutTag");
        ft.hide(putTagFragment);
        ft.hide(selectGenderFragment);
        ft.commit();
    }

    private void showSelectGender() {
        if (selectGenderFragment != null)
            selectGenderFragment.bindContact(contacts.get(clickedPosition));
    }

    /**
     * selectedSex is cleared before the refresh, so a chosen sex reaches the tag fragment only
     * once; later calls pass 0 unless a new gender is picked.
     */
    private void showPutTag() {
        if (putTagFragment != null) {
            final int localSelectedSex = selectedSex;
            selectedSex = 0;
            putTagFragment.refreshView2(tagListModel, contacts.get(clickedPosition),
                    localSelectedSex);
        }
    }

    /**
     * Returns null only when no list was set; otherwise returns the contact at clickedPosition.
     */
    public Contact getCurrentContact() {
        if (contacts == null) {
            return null;
        } else {
            return contacts.get(clickedPosition);
        }
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public TagListModel getTagListModel() {
        return tagListModel;
    }

    public int getCanPutTag() {
        return canPutTag;
    }

    public void setCanPutTag(int canPutTag) {
        this.canPutTag = canPutTag;
    }
}
