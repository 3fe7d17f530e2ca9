/*
 * Header view for a tag search. A ViewPager shows every entry of tags through TagPagerAdapter, a
 * TagLayout shows the chosen tags, and two texts show either a match count or an indicator. The
 * tags list, with each TagModel.selected set to 1 or 0, is shared with the adapter and its click
 * listeners, and selectedTag holds the tag picked most recently. Clicks go through selectTag or
 * notifyTagUnselected, which pass a comma-joined name list to the OnSearchListener. updateTags and
 * replaceTags rebuild the list from new names and read selectedTag, so one of those two methods
 * must have set it first.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.model.TagModel;

import java.util.ArrayList;

public class TagHeaderLayout extends LinearLayout implements OnTagClickListener{

	private View headView;
	private android.support.v4.view.ViewPager pager;
	private TextView numText;
	private TextView indicatorText;
	private TagPagerAdapter adapter;
	ArrayList<TagModel> tags = new ArrayList<TagModel>();
	private OnSearchListener listener;
	private TagLayout tagLayout;

	private TagModel selectedTag = null;

	Context context;
	LayoutInflater inflater;
    public TagHeaderLayout(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initViews();
    }
	
    private void initViews() {
		headView = inflater.inflate(R.layout.friends_list_head_view, null);
		pager = (android.support.v4.view.ViewPager) headView.findViewById(R.id.pager_view);
		adapter = new TagPagerAdapter(this);
		pager.setAdapter(adapter);
		numText = (TextView) headView.findViewById(R.id.mTextView1);
		numText.setVisibility(View.GONE);
		indicatorText = (TextView) headView.findViewById(R.id.txt_indicater);
		tagLayout = (TagLayout)headView.findViewById(R.id.mTagLayout);
		tagLayout.setOnItemClickListener(this);
		addView(headView);
	}
	
	/**
	 * Tags clicked in the chosen-tags bar are matched back to the pager list by their displayed
	 * text, and the first tag with that name is selected.
	 */
	public void onTagClick(TagLayout tagLayout, View view, TagModel tag) {
		TextView textView = (TextView)view;
	    String tagName = textView.getText().toString();
		for(int i = 0; i < this.tags.size(); i++)
		{
			TagModel t = this.tags.get(i);
			if(tagName.equals(t.name))
			{
				this.selectTag(t);
				break;
			}
		}
	}
	
	public void setOnTagChangeListener(OnSearchListener listener){
		this.listener = listener;
	}
	
	/** 根据名称，选中对应标签 */
	public void selectTagByName(String name){
		for(int i = 0; i < this.tags.size(); i++)
		{
			TagModel t = this.tags.get(i);
			if(t.name.equals(name))
			{
				// Cleared first so that selectTag counts this tag as newly picked and includes its
				// name in the string it sends.
				t.selected = 0;
				this.selectTag(t);
				break;
			}
		}
	}
	
	public void addTags(ArrayList<String> tagNames,int count){
		setNumOfSearched(count);
		for(String name:tagNames){
			TagModel t = new TagModel();
			t.name = name;
			t.selected = 0;
			tags.add(t);
		}
		adapter.notifyDataSetChanged();
	}
	
	/** 添加或更新标签，保持当前标签的选定状态 */
	public void updateTags(ArrayList<String> tagNames,int count){
		ArrayList<TagModel> selectedTags = new ArrayList<TagModel>();
		//将已经选择的标签放置到前面 保持已经选定的标签状态不变
		for(TagModel t:tags){
			if(t.selected==1){
				selectedTags.add(t);
			}else if(t==selectedTag) {
				t.selected = 1;
				selectedTags.add(t);
			}
		}
		tags.clear();
		tags.addAll(0, selectedTags);
		//将新增加的标签添加到后面
		for(String name:tagNames){
			boolean existed = false;
			// This also checks names added earlier in the same loop, so a name repeated in
			// tagNames is added only once.
			for(TagModel tag:tags){
				if(name.equals(tag.name)){
					existed = true;
					break;
				}
			}
			if(!existed){
				TagModel t = new TagModel();
				t.name = name;
				t.selected = 0;
				tags.add(t);
			}
		}
		adapter.notifyDataSetChanged();
		scrollToSelected(true);
		// Runs before setNumOfSearched so that the count text sees the newly added chosen tag.
		showTagLayout();
		setNumOfSearched(count);
	}
	
	/** 更新列表内容，保留其他已选中的标签，然后定位到当前标签所在位置*/
	public void replaceTags(ArrayList<String> tagNames,int count){
		ArrayList<TagModel> selectedTags = new ArrayList<TagModel>();
		//当前标签取消选中并从列表中移除
		for(TagModel t:tags){
			if(t!=selectedTag&&t.selected ==1){
				selectedTags.add(t);
			}else if(t==selectedTag) {
				selectedTag.selected = 0;
			}
		}
		tags.clear();
		tags.addAll(0, selectedTags);
		//新增或者更新
		for(String name:tagNames){
			boolean existed = false;
			for(TagModel tag:tags){
				if(name.equals(tag.name)){
					existed = true;
				}
			}
			if(!existed){
				if(name.equals(selectedTag.name)){
					// Reuses the existing object, keeping its animation flags, rather than
					// creating a new tag.
					tags.add(selectedTag);
				}else{
					TagModel t = new TagModel();
					t.name = name;
					t.selected = 0;
					tags.add(t);
				}
			}
		}
		adapter.notifyDataSetChanged();
		scrollToSelected(false);
		refreshTagLayout();
		setNumOfSearched(count);
	}
	
	private void scrollToSelected(boolean needAnim){
		String name = selectedTag.name;
		int pos = 0;
		// pos becomes the index of the first tag named like selectedTag; with no match it ends at
		// tags.size().
		for(int i = 0; i < tags.size(); i++){
			TagModel tag = tags.get(i);
			if(tag.name.equals(name)){
				break;
			}
			pos++;
		}
		pager.setCurrentItem(pos, false);
	}
	
	/** 刷新已经选中的标签列表 */
	private void refreshTagLayout(){
		ArrayList<TagModel> selectedTags = new ArrayList<TagModel>();
		for(TagModel tagModel:tagLayout.getTagList()){
			if(tagModel!=selectedTag){
				selectedTags.add(tagModel);
			}
		}
		// When only selectedTag was in the bar, the bar is hidden and emptied.
		if(selectedTags.size()==0)
		{
			tagLayout.setVisibility(View.GONE);
			tagLayout.setTags(selectedTags, TagStyle.small);
		}
		else
		{
			tagLayout.setTags(selectedTags, TagStyle.small);
		}
	}

	/** 将当前标签加入已选标签栏并显示 */
	private void showTagLayout(){
		tagLayout.addTag(selectedTag, TagStyle.small);
		tagLayout.setVisibility(View.VISIBLE);
	}
	
	/** 对当前选中的标签赋值为选中状态 并通知监听器 */
	void selectTag(TagModel t)
	{
		this.selectedTag = t;
		StringBuilder tagNames = new StringBuilder();
		// Joins all other chosen tags, plus t when it was not already chosen; e.g. A chosen, B
		// picked and C chosen give "A,B,C".
		for(TagModel tag:tags){
			if(t==tag){
				if(t.selected!=1){
					tagNames.append(t.name);
					tagNames.append(",");
				}
			}else{
				if(tag.selected==1){
					tagNames.append(tag.name);
					tagNames.append(",");
				}
			}
		}
		// Drops the trailing comma, so "A,B," becomes "A,B"; with no names, nothing is removed.
		if(tagNames.length()>1){
			tagNames.deleteCharAt(tagNames.length()-1);
		}
		t.selected = 1;
		if(null!=listener)
		{
			listener.searchByLabel(tagNames.toString(),true);
		}
	}
	
	/** 将除该标签外的已选标签通知监听器 */
	final void notifyTagUnselected(TagModel t)
	{
		// Names come from the chosen-tags bar, not from tags, and t keeps its selected value here.
		this.selectedTag = t;
		StringBuilder tagNames = new StringBuilder();
		for(TagModel tag:tagLayout.getTagList()){
			if(t!=tag){
				tagNames.append(tag.name);
				tagNames.append(",");
			}
		}
		if(tagNames.length()>1){
			tagNames.deleteCharAt(tagNames.length()-1);
		}
		if(null!=listener)
		{
			listener.searchByLabel(tagNames.toString(),false);
		}
	}
	
	/**
	 * 显示搜索到的好友个数
	 */
	private void setNumOfSearched(int count){
		if (count == 0) {
			numText.setText(context
					.getString(R.string.not_found_friends_now));
		} else {
			String text = String.format(context
					.getString(R.string.num_of_friends_matched),
					String.valueOf(count));
			numText.setText(Html.fromHtml(text));
		}
		// The count text shows only while the chosen-tags bar holds tags; otherwise the indicator
		// shows.
		if(tagLayout.getTagList()!=null&&tagLayout.getTagList().size()>0){
			numText.setVisibility(View.VISIBLE);
			indicatorText.setVisibility(View.GONE);
		}else{
			numText.setVisibility(View.GONE);
			indicatorText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Label backgrounds indexed by TagModel.getResIndex(), so that index must be 0 to 7.
	 */
	public static int[] tagIcons = {
		R.drawable.selector_friends_s01,
		R.drawable.selector_friends_s02,
		R.drawable.selector_friends_s03,
		R.drawable.selector_friends_s04,
		R.drawable.selector_friends_s05,
		R.drawable.selector_friends_s06,
		R.drawable.selector_friends_s07,
		R.drawable.selector_friends_s08
	};
}
