/*
 * Shows one user's detail in a FriendDetailFragment and keeps the title bar in one of two states:
 * plain detail with a remark button, or a guided walk through a friend list. The walk's index
 * lives in position, is saved across recreation and moves only through goNext. Each step replaces
 * the fragment and rebuilds the title. In the walk (myflag 273) the title also changes with
 * whether the current friend has a tag. A remark coming back from request 256 is passed on to the
 * current fragment.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.model.Contact;

import java.util.ArrayList;

/**
 * Hosts FriendDetailFragment for one user ("scret"). With myflag 273 it walks through the
 * "contactList" friends from "position" on: previous / next in the title bar, next after a tag.
 */
public class DetailInfoBaseAc extends KnBaseActivity {
    private static final String FRAGMENT_TAG = "detail";
    /**
     * Null outside the walk; read only while myFlag is 273.
     */
    private ArrayList<Contact> friends;
    /**
     * Index into friends for the walk, from 0 to friends.size() - 1.
     */
    private int position;
    private int myFlag;

    public static void launch(Context context, long uid) {
        launch(context, uid, 0, 0, null);
    }

    public static void launch(Context context, long uid, int flag, int pos, ArrayList<Contact> friends) {
        context.startActivity(buildIntent(context, uid, flag, pos, friends));
    }

    public static void startForResult(Fragment fragment, long uid, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), uid, 0, 0, null), requestCode);
    }

    private static Intent buildIntent(Context context, long uid, int flag, int pos, ArrayList<Contact> friends) {
        Intent intent = new Intent(context, DetailInfoBaseAc.class);
        intent.putExtra("scret", uid);
        intent.putExtra("myflag", flag);
        intent.putExtra("position", pos);
        // The list extra is written only when a list is given, so plain launches carry no
        // "contactList".
        if (friends != null) {
            intent.putParcelableArrayListExtra("contactList", friends);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate so that the base activity is set up with the corrected flag.
        myFlag = intent.getIntExtra("myflag", 0);
        friends = intent.getParcelableArrayListExtra("contactList");
        // A saved position wins over the launch one, so recreation resumes at the friend being
        // viewed.
        position = savedInstanceState != null ? savedInstanceState.getInt("position")
                : intent.getIntExtra("position", 0);
        // A walk with no friends falls back to the plain detail, and the intent is corrected too,
        // so later readers of "myflag" see 0.
        if (myFlag == 273 && (friends == null || friends.isEmpty())) {
            myFlag = 0;
            intent.putExtra("myflag", 0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Set up front, so a caller that used startForResult gets RESULT_OK however the screen is
        // closed.
        setResult(RESULT_OK);
        // On recreation the fragment manager restores the fragment, so none is added here.
        if (savedInstanceState == null) {
            showFriend();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    private void showFriend() {
        if (myFlag == 273) {
            // Each step starts with both title buttons disabled before they are rewired for the
            // new friend.
            setEditEnabled(false);
            refreshGuideState();
        } else {
            refreshDefaultState();
        }
        // replace drops the previous friend's fragment, so one detail fragment is shown per step.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FriendDetailFragment(), FRAGMENT_TAG).commit();
    }

    public Contact getCurrentFriend() {
        return friends.get(position);
    }

    /**
     * Title of the walk: "n/m", back or previous on the left, skip, next or done on the right.
     */
    public void refreshGuideState() {
        // For example, position 2 of 5 friends shows "3/5".
        middleText.setText((position + 1) + "/" + friends.size());
        leftText.setVisibility(View.VISIBLE);
        if (position > 0) {
            leftText.setText(R.string.friends_prev);
            leftText.setOnClickListener(new DetailInfoClickListener(this));
        } else {
            leftText.setText(R.string.back);
            leftText.setOnClickListener(new FinishOnClickListener(this));
        }
        rightText.setVisibility(View.VISIBLE);
        // The last friend gets finish; the others get next when writeLabel is non-empty, else
        // skip.
        if (position < friends.size() - 1) {
            boolean tagged = !TextUtils.isEmpty(getCurrentFriend().getUser().writeLabel);
            rightText.setText(tagged ? R.string.friends_next : R.string.skip);
            rightText.setOnClickListener(new DetailInfoClickListener2(this));
        } else {
            rightText.setText(R.string.finish);
            rightText.setOnClickListener(new FinishOnClickListener(this));
        }
    }

    public void refreshDefaultState() {
        middleText.setText(R.string.friends_detail);
        leftText.setOnClickListener(new FinishOnClickListener(this));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.friends_remark);
        rightText.setOnClickListener(new OpenRemarkClickListener(this));
    }

    /**
     * Moves the walk one friend forward (true) or back; forward from the last one ends the walk.
     */
    public void goNext(boolean forward) {
        // Outside the walk the call does nothing.
        if (myFlag != 273) {
            return;
        }
        // With 5 friends at position 4, forward finishes the activity.
        if (forward && position >= friends.size() - 1) {
            finish();
            return;
        }
        // Back from the first friend stays where it is.
        if (!forward && position == 0) {
            return;
        }
        position += forward ? 1 : -1;
        showFriend();
    }

    public void refreshUser() {
        // Rebuilding the title after a change turns skip into next once the friend has a tag.
        if (myFlag == 273) {
            refreshGuideState();
        }
    }

    public void setEditEnabled(boolean enabled) {
        leftText.setEnabled(enabled);
        rightText.setEnabled(enabled);
    }

    public void handleClick(boolean forward) {
        goNext(forward);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 256 with result code 1 (not RESULT_OK) and a non-empty remark updates the
        // fragment.
        if (requestCode == 256 && resultCode == 1 && data != null) {
            String remark = data.getStringExtra("remark");
            FriendDetailFragment fragment = (FriendDetailFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment != null && !TextUtils.isEmpty(remark)) {
                fragment.updateNote(remark);
            }
        }
    }
}
