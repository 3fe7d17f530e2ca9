/*
 * Lets the user filter a list of tag names, passed in the data_list_key extra, and pick one. Each
 * text change shows or hides the clear icon and rebuilds matchedTags from the names that contain
 * the typed text. It then shows either the no-result image or the tag layout with the matches.
 * Tapping a tag returns its text as the clickedTag extra with result code 1. Tapping the outer
 * container closes the screen without a result. ShowKeyboardRunnable opens the keyboard 500 ms
 * after the view is built.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.model.TagModel;
import com.solmera.who.widget.OnTagClickListener;
import com.solmera.who.widget.SearchBoxLayout;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;

public class TagSearchFragment extends Fragment implements
        TextWatcher, OnTagClickListener {

    private ImageView noResultImage;
    private TagLayout tagLayout;
    /**
     * Package-visible so ShowKeyboardRunnable can reach its edit text.
     */
    SearchBoxLayout searchBox;
    View rootView;
    private ViewGroup tagContainer;
    /**
     * Set in onActivityCreated, which runs after onCreateView, so it is null while the view is
     * first being built.
     */
    private ArrayList<String> tagNames;
    /**
     * The same list object is cleared and refilled on each text change, and refreshTags hands it
     * to the tag layout.
     */
    private ArrayList<TagModel> matchedTags = new ArrayList<TagModel>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same key name that FriendsListFragment uses for contacts, but here the extra
        // holds plain strings.
        tagNames = getActivity().getIntent().getStringArrayListExtra("data_list_key");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.friends_search_tag_layout, null);
        rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.friends_search_box_bg));
        noResultImage = (ImageView) rootView
                .findViewById(R.id.img_noresult);
        tagLayout = (TagLayout) rootView.findViewById(R.id.friend_list_tag);
        tagLayout.setOnItemClickListener(this);
        searchBox = (SearchBoxLayout) rootView.findViewById(R.id.search_box_view);
        searchBox.getEditText().setHint("搜索标签");
        ImageView searchIcon = (ImageView) searchBox.getSearchIcon();
        searchIcon.setImageResource(R.drawable.friends_tag_search);
        ImageView clearTextIcon =(ImageView) searchBox.getCancelView();
        clearTextIcon.setImageResource(R.drawable.friends_txt_clear);
        View rootViewContainer = searchBox.getRootViewContainer();
        rootViewContainer.setBackgroundResource(R.color.friends_search_box_bg);
        tagContainer = (ViewGroup) rootView.findViewById(R.id.search_tag_layout);
        // Taps on the background container close the screen, while taps on tags go to onTagClick.
        tagContainer.setOnClickListener(new TagSearchCloseListener(this));
        searchBox.getEditText().addTextChangedListener(this);
        showKeyboardDelayed();
        return rootView;
    }

    private void showKeyboardDelayed() {
        // The runnable runs on this thread's looper about 500 ms later, after onCreateView has
        // returned.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 500);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The clear icon shows only while the box holds some text.
        if (!TextUtils.isEmpty(s)) {
            this.searchBox.getCancelView().setVisibility(View.VISIBLE);
        }else {
            this.searchBox.getCancelView().setVisibility(View.GONE);
        }
        
        filterTags(s.toString());

        // The no-result image appears only for non-empty text with no match. Empty text takes the
        // else branch, which shows the tag layout with the empty matchedTags, since filterTags
        // adds nothing for empty text.
        if (matchedTags.size() == 0 && !TextUtils.isEmpty(s)) {
            noResultImage.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
        } else {
            noResultImage.setVisibility(View.GONE);
            tagLayout.setVisibility(View.VISIBLE);
            refreshTags();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void refreshTags() {
        if (tagLayout != null) {

            // Passes the shared matchedTags list with the oval style; tagLayout is null only
            // before onCreateView has run.
            tagLayout.setTags(matchedTags, TagStyle.oval);
        }
    }

    @Override
    public void onTagClick(TagLayout tagLayout, View tagView,
                                  TagModel tag) {
        Intent intent = new Intent();
        // Returns the visible tag text read from the clicked view, which must be a TextView,
        // rather than a value from the TagModel.
        intent.putExtra("clickedTag", ((TextView)tagView).getText().toString());
        this.getActivity().setResult(1, intent);
       this.getActivity().finish();
       
    }

    private void filterTags(String text){
        if (tagNames != null) {
            // The matches are cleared only when a name list was passed in.
            matchedTags.clear();
            TagModel tag;
            for (String name : tagNames) {
                // This is a case-sensitive substring match. For example, with names "work",
                // "network" and "home" and the text "work", two tags result, each with num set to
                // 1.
                if (!TextUtils.isEmpty(text) && name.contains(text)) {
                    tag = new TagModel();
                    tag.name = name;
                    tag.num = 1;
                    matchedTags.add(tag);
                }
            }
        }
    }


}
