/*
 * Builds the tag filter header of the friends list: a pager shows one page per tag, and a click on
 * a page toggles that tag's name in FriendsFragment's selected list, then reloads page 1 of
 * friends with the joined names. The reply returns through AddLabelCallback or DelLabelCallback
 * into onTagUpdated, which rebuilds the tags from the reply's labels with selected ones first,
 * redraws the row of selected name chips and updates the match count title. The tags list is read
 * by position by TagPagerAdapter and the click handlers.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.R;
import com.solmera.who.model.FriendsTagModel;
import com.solmera.who.model.TagModel;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FriendsTagView extends LinearLayout{
	private Context context;
	HeadViewHolder views = null;
	LayoutInflater inflater = null;
	/**
	 * Pager data in page order; positions handed to selectTag and removeTag index into it.
	 */
	ArrayList<TagModel> tags = new ArrayList<TagModel>();
	private TagPagerAdapter adapter;
	final FriendsFragment controller;

	public FriendsTagView(FriendsFragment controller, Context context) {
		super(context);
		this.controller = controller;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		views = new HeadViewHolder(controller, this.inflater);
		adapter = new TagPagerAdapter(this);
		views.pager.setAdapter(adapter);
		setupTagClick();
		bindNavButtons();
		addView(views.rootView);
	}

	/**
	 * The name must be present: a miss leaves index at tags.size(), one past the last position.
	 */
	public void selectByName(String name) {
		Iterator<TagModel> iterator = tags.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			TagModel tag = iterator.next();
			if (tag.name.equals(name)) {
				break;
			}
			index++;
		}
		views.pager.setCurrentItem(index, false);
		selectTag(index);
	}

	public void selectTag(int position) {
		DebugLog.logDebugTag("MSG", "addlabel position " + position);
		TagModel model = tags.get(position);
		
		// Marking the model selected before the request lets mergeLabels keep it at the front when
		// the reply arrives.
		model.selected = 1;
		adapter.notifyDataSetChanged();
		
		controller.tags.add(model.name);
		FriendsFragment.currentPage = 1;
		controller.loadFriends(1, controller.joinTags(), new AddLabelCallback(this, model));
	}

	public void removeTag(int position) {
		TagModel model = tags.get(position);
		model.selected = 0;
		this.adapter.notifyDataSetChanged();
		
		// Only the first equal name is removed, and the loop breaks at once after changing the
		// list.
		for (String name : controller.tags) {
			if (model.name.equals(name)) {
				controller.tags.remove(name);
				break;
			}
		}
		FriendsFragment.currentPage = 1;
		controller.loadFriends(1, controller.joinTags(), new DelLabelCallback(this, model));
	}

	public void setupTagClick() {
		views.tagLayout.setOnItemClickListener(new TagClickHandler(this));
	}

	public ArrayList<String> getTagNames() {
		ArrayList<String> tagNames = new ArrayList<String>();
		for (TagModel model : tags) {
			tagNames.add(model.name);
		}
		return tagNames;
	}

	/**
	 * Rebuilds the tags from the reply's labels as onTagUpdated does: selected tags first, then
	 * the others, each new one unselected with num 1.
	 */
	public void updateTags(FriendsTagModel friendsTagModel) {
		// mergeLabels reads result.label without a null check, so the reply must carry labels.
		mergeLabels(friendsTagModel);
		adapter.notifyDataSetChanged();

		updateCountText(friendsTagModel.result.total);
	}

	final void onTagUpdated(FriendsTagModel model, boolean isAdd, TagModel tag) {
		mergeLabels(model);
		adapter.notifyDataSetChanged();
		// Selected tags sit first after mergeLabels, so position controller.tags.size() - 1 is the
		// last selected one, normally the one just added.
		if (isAdd) {
			//设置当前选中tag
			views.pager.setCurrentItem(controller.tags.size() - 1, false);
		}else{
			// The removed tag is no longer selected, so it now sits among the reply's other
			// labels; if the reply does not list it, index ends at tags.size().
			Iterator<TagModel> iterator = tags.iterator();
			int index = 0;
			while (iterator.hasNext()) {
				TagModel temp = iterator.next();
				if (temp.name.equals(tag.name)) {
					break;
				}
				index++;
			}
			views.pager.setCurrentItem(index, false);
		}

		refreshSelectedTags();
		updateCountText(model.result.total);
	}

	/**
	 * Example: tags [A selected, B, C] with reply labels [B, A, D] become [A selected, B, D];
	 * unselected old entries are dropped and their counts reset to 1. Selected names are trimmed
	 * before matching; reply names are not.
	 */
	private void mergeLabels(FriendsTagModel model) {
		ArrayList<TagModel> selectedList = new ArrayList<TagModel>();
		for (TagModel lb : tags) {
			if (lb.selected == 1) {
				selectedList.add(lb);
			}
		}

		tags.clear();
		tags.addAll(0, selectedList);
		
		for (String name : model.result.label) {
			boolean isSelectedLabel = false;
			for (TagModel lb : selectedList) {
				if (lb.name.trim().equals(name)) {
					isSelectedLabel = true;
				}
			}
			if (!isSelectedLabel) {
				TagModel tm = new TagModel();
				tm.name = name;
				tm.num = 1;
				tm.selected = 0;
				tags.add(tm);
				DebugLog.logDebugTag("MSG", "add new model " + name);
			}
		}
	}

	private void refreshSelectedTags() {
		ArrayList<TagModel> models = new ArrayList<TagModel>();
		// Chips are built from controller.tags names, not the tag models, so they appear in the
		// order they were picked.
		for (String s : controller.tags) {
			TagModel model = new TagModel();
			model.name = s;
			model.num = 1;
			model.selected = 1;
			models.add(model);
		}
		views.tagLayout.setTags(models, TagStyle.small);

		views.tagLayout.setVisibility(VISIBLE);
	}

	private void updateCountText(int count) {
		DebugLog.logDebugTag("MSG", "setNumberAndIndicater()");
		// 0 shows the not-found text; any other count is put into the matched string and rendered
		// as HTML.
		if (count == 0) {
			views.titleView.setText(context.getString(R.string.not_found_friends_now));
		} else {
			String canfind = String.format(context.getString(R.string.num_of_friends_matched), String.valueOf(count));
			views.titleView.setText(Html.fromHtml(canfind));
		}
		
		List<TagModel> tagLayouts = views.tagLayout.getTagList();
		// The title shows only while the chip row has tags; otherwise the indicator takes its
		// place.
		if (tagLayouts != null && tagLayouts.size() > 0) {
			views.titleView.setVisibility(View.VISIBLE);
			views.indicatorView.setVisibility(View.GONE);
		} else {
			views.titleView.setVisibility(View.GONE);
			views.indicatorView.setVisibility(View.VISIBLE);
		}
	}

	private void bindNavButtons() {
		views.leftButton.setOnClickListener(new PrevPageClickListener(this));
		views.rightButton.setOnClickListener(new NextPageClickListener(this));
	}
}
