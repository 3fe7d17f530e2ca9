/*
 * Handles the first page of a friends search. When searchType is not 1, an empty label list shows
 * the no-friends view with a retry action, and a non-empty one binds its tags into the header and
 * shows it. A null label list hides the header. A non-null person list then replaces the list
 * rows.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.R;
import com.solmera.who.model.FriendsTagModel;

class FirstLoadCallback implements SearchResultCallback
{
	FirstLoadCallback(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	final FriendsFragment fragment;

	@Override
	public void onResult(FriendsTagModel model)
	{
		DebugLog.logDebugTag("MSG", "first load data");
		if (model != null)
		{
			if (model.result != null)
			{
				if (model.result.label != null)
				{
					DebugLog.logDebugTag("MSG", "first requeest, mType = "
							+ FriendsFragment.searchType);
					// Only searchType 1 skips tag handling here; every other value is treated as
					// 2.
					int type = FriendsFragment.searchType == 1 ? 1 : 2;
					if (type == 2)
					{
						if (model.result.label.size() == 0)
						{
							fragment.showPart(R.drawable.icon_when_no_friends_f,
									R.string.no_friendsf_in_ur_contact,
									R.string.try_the_nearby,
									new RetryClickListener(this));
						} else
						{
							DebugLog.logDebugTag("MSG",
									"first load and bind label");
							fragment.layoutHolder.headerView
									.updateTags(model);
							fragment.layoutHolder.updateHeaderVisibility(true);
						}
					}
				} else
				{
					// 不显示标签Header
					fragment.layoutHolder.updateHeaderVisibility(false);
				}
				if (model.result.list != null)
				{
					fragment.layoutHolder.showSearchResults(model);
				}
			}
		}
	}
	
}
