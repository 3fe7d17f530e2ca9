/*
 * When the search animation ends, starts ActivitySearch for a result with request code 16, passing
 * key_type 5 and the header's tag names, and applies custom transition animations. The start and
 * repeat callbacks do nothing.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.view.animation.Animation;

import com.solmera.who.R;
import com.solmera.who.ui.contacts.ui.ActivitySearch;

class SearchAnimEndListener implements Animation.AnimationListener {
	
	final FriendsFragment fragment;
	
	SearchAnimEndListener(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent();
        intent.putExtra("key_type", 5);
        intent.putStringArrayListExtra("data_list_key",
                fragment.layoutHolder.headerView.getTagNames());
        intent.setClass(fragment.getActivity()
                .getApplicationContext(), ActivitySearch.class);
        fragment.startActivityForResult(intent, 16);
        // Called right after starting the activity so that the transition applies to that launch.
        fragment.getActivity().overridePendingTransition(
                R.anim.animation_2, R.anim.animation_1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
