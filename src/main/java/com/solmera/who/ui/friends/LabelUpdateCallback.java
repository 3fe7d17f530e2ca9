/*
 * Network callback that refreshes a single list row after that person's details are fetched again.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.FriendsTagModel.Person;

// 拉到个人信息，更新该用户的标签
class LabelUpdateCallback extends JsonCallback<PersonInfoResponse>
{
	
	final FriendsFragment fragment;

	LabelUpdateCallback(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(PersonInfoResponse response) {
		if (response.code == 0 && response.result != null) {
			// PersonClickListener sets selectedIndex when the row is opened, so it must still
			// point at the same entry in persons when this response arrives.
			Person p = fragment.layoutHolder.persons.get(fragment.selectedIndex);
			if (p != null) {
				p.label = response.result.label;
				p.info = response.result.info;
				fragment.layoutHolder.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(Throwable throwable) {
		throwable.printStackTrace();
	}
	
	
}
