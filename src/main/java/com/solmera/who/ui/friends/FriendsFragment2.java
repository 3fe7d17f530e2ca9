/*
 * Shows a paged list of people to befriend, filtered by gender, by nearby versus
 * friends-of-friends, and by tag. Filter choices are held in pending fields while the bottom
 * filter dialog is open. They are committed, saved to preferences and reloaded only when the
 * dialog's confirm button is pressed. Every request goes to the same search-label URL with type,
 * sex, page and label parameters, and the callback class chosen decides how the results are
 * handled. A search header slides the content up and opens ActivitySearch, and the tag it returns
 * is selected in the tag header.
 */
package com.solmera.who.ui.friends;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.Contact;
import com.solmera.who.model.FriendsTagModel;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.contacts.ui.ActivitySearch;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.OnSearchListener;
import com.solmera.who.widget.SearchBoxLayout;
import com.solmera.who.widget.TagHeaderLayout;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TipDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class FriendsFragment2 extends PartFragment implements
		View.OnClickListener, OnSearchListener {

      
        /**
         * Kept across view recreation: onCreateView reuses it instead of inflating again, so the
         * list headers, adapter and loaded persons survive when the fragment's view is rebuilt.
         */
        View rootView;
        private ViewGroup makeFriendsLayout;
        private TextView titleView;
     
        /**
         * Null until the filter dialog is first shown; until then updateNearbyFlags and
         * updateGenderFlags do nothing.
         */
        private LinearLayout filterView;
	
	/**
	 * Recreated on every showFilterDialog call; onClick dismisses it only when confirm is pressed
	 * and it is non-null.
	 */
	private Dialog filterDialog;

	/**
	 * Index into persons whose details onResume requests again; it is checked against
	 * persons.size() before use.
	 */
	int personIndex;

	/**
	 * Gender and nearby choices made inside the open filter dialog. They are copied from gender
	 * and nearby when the dialog opens and copied back only by saveFilterSettings, so closing the
	 * dialog by touching outside discards them.
	 */
	private int pendingGender;
	private boolean pendingNearby;
	
	/**
	 * Current result page, counted from 1. It is reset to 1 by every filter tap and by confirm,
	 * and the footer increments it before loading more.
	 */
	int page;
	

        boolean nearby;
        // gender filter: 273 male, 546 female, 819 all
        private int gender ;

        ArrayList<String> tagNames = new ArrayList<String>();
        ArrayList<FriendsTagModel.Person> persons = new ArrayList<FriendsTagModel.Person>();

        /**
         * Label of the latest loadPage or searchByLabel request, reused by the footer to fetch
         * further pages of the same search.
         */
        private String label;
	
	ListView listView;
	FriendsListAdapter adapter;
	
	// TAG search box relate
	private float searchBoxY;
	SearchBoxLayout searchBox;
	TagHeaderLayout tagHeader;
	private ViewGroup contentView;
	
	// foot view
	TextView footView;
	
	/**
	 * True only for the call that inflated rootView. onActivityCreated checks it so the headers
	 * and adapter are added once, since adding them again to the reused ListView would duplicate
	 * them.
	 */
	private boolean viewCreated;
	/**
	 * create the contentview of this fragment
	 */
        @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View view;
	    // A reused root view must be detached from its previous parent before it is returned,
	    // because a view can have only one parent.
	    if (rootView != null) {
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        parent.removeView(rootView);
	        viewCreated = false;
	        view = rootView;
	    } else {
	        viewCreated = true;
                rootView = inflater.inflate(R.layout.fragment_friends_make_friend, null);
                makeFriendsLayout = (ViewGroup) rootView.findViewById(R.id.make_frinds_layout);
                listView = (ListView) rootView.findViewById(R.id.list_userContainer);
              
                contentView  = (ViewGroup) getActivity().findViewById(android.R.id.content);
                
                // foot view 
               footView = (TextView) inflater.inflate(R.layout.friends_list_foot_view, null);
               footView.setOnClickListener(this);
               view = createContentLayout(container.getContext(), rootView);
	    }
	    return view;
	}


        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            
            DebugLog.logDebugTag("MSG", "friends fragment onActivityCreated()");
            if (viewCreated) {
                showTagTipIfNeeded();
                // add search header
                initSearchBox();
                // add tag header
                tagHeader = new TagHeaderLayout(getActivity());
                tagHeader.setOnTagChangeListener(this);
                listView.addHeaderView(tagHeader);
                
                adapter = new FriendsListAdapter(this, getActivity(), persons);
                listView.setAdapter(adapter);
                
               
                nearby = PreferenceUtils.getBooleanPref(getActivity(), "KEY_ISNEARBY");
                int g = PreferenceUtils.getIntPref(getActivity(), "KEY_GENDER");
                // A stored gender of 0 means no preference has been saved yet and is treated as
                // 819.
                if (g == 0) {
                    gender = 819;
                } else{
                    gender = g;
                }
                // The initial unfiltered load (page 1, empty label) runs only when no tag names
                // are held.
                if (tagNames.size() == 0) {
                    DebugLog.logDebugTag("MSG", "searchFriendByTag");
                    page = 1;
                    loadPage(page, "", false);
                }
            }
            
        }
        
        @Override
        public void onResume() {
            
            super.onResume();
            DebugLog.logDebugTag("MSG", "friendsfragment onresume()");
            DebugLog.logDebugTag("MSG", "i am in and personList is empty ? " + (persons.size()==0));
        
            // personIndex must fall inside the list; when the list is empty nothing is requested.
            if (persons.size()>0 && personIndex<persons.size()) {
                // 查询用户详细信息
                FriendsTagModel.Person p = persons.get(personIndex);
                // The user id comes from p.info.secret; a missing person or info block skips the
                // request.
                if (p!= null && p.info != null) {
                    requestFriendInfo(p.info.secret);
                }
            }
        }
        

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }
        
        /**
         * init the right text 
         * 标签
         */
        @Override
	public void initRightText(TextView rightText) {
		super.initRightText(rightText);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.friends_labing);
		rightText.setCompoundDrawables(null, null, null, null);
		rightText.setOnClickListener(this);
	}
	
        /**
         * init the left text view
         * 筛选
         */
        @Override
	public void bindLeftClick(TextView leftText) {
		super.bindLeftClick(leftText);
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(R.string.friends_filter);
		leftText.setCompoundDrawables(null, null, null, null);
		leftText.setOnClickListener(this);
	}

        @Override
	public void initMiddleText(TextView mTextView) {
		super.initMiddleText(mTextView);
		titleView = mTextView;
		titleView.setText(R.string.friends_make_friends);
                titleView.setVisibility(View.VISIBLE);
                // The title's gender icon needs titleView, so the saved gender is restored here
                // once that view is known.
                restoreGenderFilter();
	}

        @Override
	public void initPageIndicator(CirclePageIndicator CirclePageIndicator) {
		super.initPageIndicator(CirclePageIndicator);
		CirclePageIndicator.setVisibility(View.GONE);
	}

	private void initSearchBox() {
        searchBox = new SearchBoxLayout(getActivity());
        searchBox.getEditText().setHint("搜索标签");
        ImageView  icon = (ImageView) searchBox.getSearchIcon();
        icon.setImageResource(R.drawable.friends_tag_search);
        // Tapping the empty search box calls openSearchBox through SearchEmptyClickListener.
        searchBox.setEmptyViewClickListener(new SearchEmptyClickListener(this));
        searchBox.getRootViewContainer().setBackgroundResource(R.color.friends_search_box_bg);
        // This is added before the tag header in onActivityCreated, so the search box sits above
        // the tag header in the list.
        listView.addHeaderView(searchBox);
    }

        @Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tex_left:
			
			showFilterDialog();
			break;

		case R.id.tex_right:
			startActivity(new Intent(getActivity(),FriendsListActivity.class));
			break;
		case R.id.tv_search_nearby:
			DebugLog.logDebug("img man clicked");
			// Filter option taps only change the pending values and the check marks; nothing is
			// loaded until btn_sure.
			pendingNearby = true;
			page = 1;
			updateNearbyFlags();
			break;
		case R.id.tv_search_friend_s_frineds:
		    DebugLog.logDebug("img woman clicked");
		    pendingNearby = false;
		    page = 1;
		    updateNearbyFlags();
			break;
		case R.id.tv_search_woman:
                      pendingGender = 546;
                      page = 1;
                      updateGenderFlags();
                        break;
			
		case R.id.tv_search_man:
			DebugLog.logDebug("img all clicked");
                        pendingGender = 273;
                        page = 1;
                        updateGenderFlags();
                        
                        break;
			
		case R.id.tv_search_all:
                    pendingGender = 819;
                    page = 1;
                    updateGenderFlags();
                    break;
		case R.id.btn_sure:
			DebugLog.logDebug("btn cancel clicked");
			if(filterDialog!=null){
				filterDialog.dismiss();
			}
			
			// The filter is committed before loading so loadPage reads the new values. For
			// example, choosing woman and friends-of-friends and then confirming sends sex 2 and
			// type 2 for page 1.
			saveFilterSettings();
			
			page = 1;
			loadPage(1, "", false);
			break;
		case R.id.tv_footView:
		    // Loads the next page for the last label and disables the footer, so further taps
		    // cannot request pages while it stays disabled.
		    loadLabelPage(label, ++page);
		    footView.setClickable(false);
		default:
			break;
		}

	}
	
	private void updateNearbyFlags() {
	    if (filterView != null) {
                TextView nearbyFlag = (TextView) filterView
                                .findViewById(R.id.tv_search_nearby_flag);
                TextView friendFlag = (TextView) filterView
                                .findViewById(R.id.tv_search_friend_s_friends_flag);
                // Both marks are cleared first so that exactly one of them ends up visible.
                nearbyFlag.setVisibility(View.GONE);
                friendFlag.setVisibility(View.GONE);
                
                
                if (pendingNearby) {
                    nearbyFlag.setVisibility(View.VISIBLE);
                } else {
                    friendFlag.setVisibility(View.VISIBLE);
                }
            }
	}

	private void updateGenderFlags(){
	    
	    if (filterView != null) {
                TextView woman = (TextView) filterView
                                .findViewById(R.id.tv_woman_flag);
                TextView man = (TextView) filterView
                                .findViewById(R.id.tv_man_flag);
                TextView all = (TextView) filterView
                                .findViewById(R.id.tv_all_flag);
                
                woman.setVisibility(View.GONE);
                man.setVisibility(View.GONE);
                all.setVisibility(View.GONE);
                
                // Any value other than 273 or 546 marks All, matching how 819 is treated
                // elsewhere.
                if (pendingGender == 273) {
                    man.setVisibility(View.VISIBLE);
                }else if (pendingGender == 546) {
                    woman.setVisibility(View.VISIBLE);
                }else {
                    all.setVisibility(View.VISIBLE);
                }
            }
	}
	
	
	/**
         * 提示用户添加标签
         * show up a tip if fewer than 10 of the user's
         * contacts have been labeled
         */
        private void showTagTipIfNeeded() {
        Context contet = getActivity();
        ContactManager cm = ContactManager.getInstance(contet);
        int i = 0;
        // Counts contacts whose writeLabel is non-empty; for example, 3 labeled contacts produce a
        // tip formatted with "3" and "10".
        for (Contact ct : cm.getContacts()) {
            String tagStr = ct.getUser().writeLabel;
            if(!TextUtils.isEmpty(tagStr)){
                i++;
            }
        }
            // The tip appears whenever fewer than 10 contacts are labeled; its confirm button
            // opens FriendsListActivity through TipDialogClickListener.
            if (i<10) {
                TipDialog dialog = TipDialog.create(getActivity());
                dialog.setMessage(Html.fromHtml(String.format(
                        getString(R.string.put_tag_tip),
                        String.valueOf(i),"10")));
                dialog.setConfirmListener(new TipDialogClickListener(this, dialog));
                dialog.show();
            }
        
        }

        private void showFilterDialog() {
		
		filterDialog = new Dialog(getActivity(), R.style.DialogStyle);
		// Pending values start from the committed filter, so the check marks set below reflect the
		// current settings.
		pendingGender = gender;
		pendingNearby = nearby;
		
		LayoutInflater inflater = (LayoutInflater) getActivity().
	               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filterView = (LinearLayout) inflater.inflate(R.layout.fragment_friends_gender_filter, null);
		TextView mNearby = (TextView) filterView.findViewById(R.id.tv_search_nearby);
		TextView mFriends = (TextView) filterView.findViewById(R.id.tv_search_friend_s_frineds);
		TextView mWoman = (TextView) filterView.findViewById(R.id.tv_search_woman);
		TextView mMan = (TextView) filterView.findViewById(R.id.tv_search_man);
		TextView mAll = (TextView) filterView.findViewById(R.id.tv_search_all);
		
		Button sureBtn = (Button) filterView.findViewById(R.id.btn_sure);
		
		mNearby.setOnClickListener(this);
		mFriends.setOnClickListener(this);
		mWoman.setOnClickListener(this);
		mMan.setOnClickListener(this);
		mAll.setOnClickListener(this);
		
		sureBtn.setOnClickListener(this);
                if (nearby) {
                    TextView nearbyFlag = (TextView) filterView
                            .findViewById(R.id.tv_search_nearby_flag);
                    nearbyFlag.setVisibility(View.VISIBLE);
                } else {
                    TextView friendFlag = (TextView) filterView
                            .findViewById(R.id.tv_search_friend_s_friends_flag);
                    friendFlag.setVisibility(View.VISIBLE);
                }
                // index flag
                if (gender == 546) {
                    TextView woman = (TextView) filterView
                            .findViewById(R.id.tv_woman_flag);
                    woman.setVisibility(View.VISIBLE);
                } else if (gender == 273) {
                    TextView man = (TextView) filterView
                            .findViewById(R.id.tv_man_flag);
                    man.setVisibility(View.VISIBLE);
                } else {
                    TextView all = (TextView) filterView
                            .findViewById(R.id.tv_all_flag);
                    all.setVisibility(View.VISIBLE);
                }
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog content spans the full screen width at its natural height.
		filterDialog.setContentView(filterView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Window window = filterDialog.getWindow();
		window.setWindowAnimations(R.style.PopupAnimation);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Places the window at x 0 with a y offset equal to the full display height, and lets
		// touches outside close it without committing.
		wl.x= 0;
		wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		filterDialog.onWindowAttributesChanged(wl);
		filterDialog.setCanceledOnTouchOutside(true);
		
		filterDialog.show();
		
	}
    
    final void openSearchBox() {
        // first translate the contentview move to top of the status bar
        searchBox.getEmptyView().setClickable(false);
        
        int[] location = new int[2];
        searchBox.getLocationOnScreen(location);
        // searchBoxY is the box's screen Y minus the status bar height. onActivityResult slides
        // back by the same value, so it must not change between opening the search and returning
        // from it.
        searchBoxY = location[1]-searchBox.getStatusBarHeight();
        KnBaseActivity w = (KnBaseActivity) getActivity();
        DebugLog.logDebug("searchBoxY:" + searchBoxY+",top:"+searchBox.getTop()+",status bar heigth:"+searchBox.getStatusBarHeight());
        searchBox.attachViews(contentView,makeFriendsLayout, (ViewGroup)w.getTopBar());
        searchBox.slideContent(searchBoxY, true, new SearchBoxShownListener(this));
    }

    final void launchSearchActivity(){
        Intent intent = new Intent();
        // Request code 1 is the one onActivityResult checks; the current tagNames list is passed
        // under data_list_key.
        intent.putExtra("key_type", 5);
        intent.putStringArrayListExtra("data_list_key", tagNames);
        intent.setClass(getActivity().getApplicationContext(), ActivitySearch.class);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            DebugLog.logDebug("onActivityResult() ");
          
            // The slide back runs for any result of request 1; only resultCode 1 carries a
            // clickedTag to select in the tag header.
            searchBox.slideContent(searchBoxY, false, new SearchCloseAnimEndListener(searchBox));
            if (resultCode == 1) {
                String clickedTag = data.getStringExtra("clickedTag");
                if (tagHeader != null) {
                    tagHeader.selectTagByName(clickedTag);
                }
            }
          }
        
    }
    
    /**
     * Nearby mode hides the friend header parts. Both variants refresh the title's gender icon
     * from the committed gender.
     */
    final void showNearbyHeader(){
        updateHeaderVisibility(false);
        updateGenderIndicator(gender);
    }
    
    final void showFriendsHeader(){
        updateHeaderVisibility(true);
        updateGenderIndicator(gender);
    }
    
    private void updateHeaderVisibility(boolean isFriend){
        if (rootView != null) {
            View headView = rootView.findViewById(R.id.mHeadView);
            View textView1 = rootView.findViewById(R.id.mTextView1);
            TagLayout  tagLayout = (TagLayout)  rootView.findViewById(R.id.mTagLayout);
            TextView textView2 = (TextView) rootView.findViewById(R.id.txt_indicater);
            View searchBoxContent = rootView.findViewById(R.id.search_box_content);
            DebugLog.logDebugTag("MSG", "mHeadView is null? " + (headView == null));
            // Friend mode shows the head view and search box, and shows the tag row only when its
            // tag list is non-empty; a null tag list leaves the row unchanged. Nearby mode hides
            // all of these and changes the indicator text.
            if (headView!=null && !isFriend) {
                headView.setVisibility(View.GONE);
            }else if(headView!=null && isFriend){
                headView.setVisibility(View.VISIBLE);
            } 
            
            if (isFriend) {
                if (textView1 != null && tagLayout!=null) {
                    if (tagLayout.getTagList()!=null && tagLayout.getTagList().size() == 0) {
                        textView1.setVisibility(View.GONE);
                        tagLayout.setVisibility(View.GONE);
                    }else  if (tagLayout.getTagList()!=null && tagLayout.getTagList().size() >0) {
                        textView1.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.VISIBLE);
                    }
                    
                }
               
            }else {
                if (textView1 != null && tagLayout != null) {
                    textView1.setVisibility(View.GONE);
                    tagLayout.setVisibility(View.GONE);
                }
            }
            
           
            if (textView2!=null && !isFriend) {
                textView2.setText(getActivity().getString(R.string.persons_nearby));
                textView2.setVisibility(View.VISIBLE);
            }else if (textView2!=null && isFriend) {
                textView2.setText(getActivity().getString(R.string.your_friend_s_friend));
                textView2.setVisibility(View.VISIBLE);
            }
            
            if (searchBoxContent!=null && !isFriend) {
                searchBoxContent.setVisibility(View.GONE);
            }else if (searchBoxContent!=null && isFriend) {
                searchBoxContent.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void restoreGenderFilter() {
        // Unrecognized values, including 0 when nothing was saved, become 819.
        int gender =  PreferenceUtils.getIntPref(getActivity(), "KEY_GENDER");

        if (gender == 273) {
            this.gender = 273;
        }else if (gender == 546) {
            this.gender = 546;
        }else {
            this.gender = 819;
        }

        // Passes the raw stored value rather than this.gender, but any value other than 273 or 546
        // gives the same result: no icon.
        updateGenderIndicator(gender);

        
    }

    private void updateGenderIndicator(int gender) {
        // Draws a 14 dp square icon to the right of the title: the male or female image for 273 or
        // 546, or a null drawable for anything else, which removes the icon.
        int pixels = DensityUtil.dpToPx(14, this.getActivity());
        Drawable title = null;
        if (gender == 273) {
            title = getActivity().getResources().getDrawable(R.drawable.man_title_indicater);
            title.setBounds(0, 0, pixels,pixels);
        } else if(gender == 546){
            title = getActivity().getResources().getDrawable(R.drawable.woman_title_indicater);
            title.setBounds(0, 0, pixels, pixels);
        }
        // Falls back to the activity's tex_middle view when initMiddleText has not yet stored
        // titleView.
        if (titleView == null) {
            titleView = (TextView) getActivity().findViewById(R.id.tex_middle);
        }
        titleView.setCompoundDrawables(null, null, title, null);
    }
    
    /**
     * Commits the pending choices and saves them under KEY_GENDER and KEY_ISNEARBY, the keys that
     * onActivityCreated and restoreGenderFilter read.
     */
    private void saveFilterSettings() {
        this.nearby = pendingNearby;
        this.gender = pendingGender;
        PreferenceUtils.putIntPref(getActivity(), "KEY_GENDER", gender);
        PreferenceUtils.putBooleanPref(getActivity(), "KEY_ISNEARBY", nearby);
    }
    
    /**
     * Full search with the committed filter: type is 1 for nearby and 2 otherwise, and sex is
     * mapped from the gender code, so gender 273 sends sex 1 and 819 sends 3. The label is stored
     * for footer paging, and SearchFriendsCallback receives persistPage, page and label.
     */
    public void loadPage(int page, String label, boolean persistPage) {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getSearchLabelUrl());
        this.label = label;
        int t = nearby ? 1 : 2;
        // sex sent to the server: 1 male, 2 female, 3 all
        int s = 3;
        if (gender == 273) {
            s = 1;
        }else if(gender == 546){
            s = 2;
        }
        task.addParam("type", t);
        task.addParam("sex", s);
        task.addParam("page", page);
        task.addParam("label", label);
        task.setHandler(new SearchFriendsCallback(this, 
                persistPage, page,label)
                     .setCustomGson(GsonProvider.getGson(getActivity()))
                     .setType(FriendsTagModel.class));
        task.execute(getActivity());
        
        // After the request is queued, reports a refresh state through the inherited
        // forwardLoadAction.
        forwardLoadAction(LoadState.REFRESH);
    }
    
    /**
     * Tag search always resets to page 1 and always sends type 2, whatever the nearby setting; its
     * results go to TagRefreshCallback with the keep flag.
     */
    @Override
    public void searchByLabel(String label,boolean keep){
        page = 1;
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getSearchLabelUrl());
        this.label = label;
        int s = 3;
        if (gender == 273) {
            s = 1;
        }else if(gender == 546){
            s = 2;
        }
        task.addParam("type", 2);
        task.addParam("sex", s);
        task.addParam("page", 1);
        task.addParam("label", label);
        task.setHandler(new TagRefreshCallback(this,keep)
                    .setCustomGson(GsonProvider.getGson(getActivity()))
                    .setType(FriendsTagModel.class));
        task.execute(getActivity());
        
        forwardLoadAction(LoadState.REFRESH);
    }
    
    /**
     * Footer paging uses type 1 when nearby and 2 otherwise. Results go to LoadMoreCallback, which adds to the list
     * instead of replacing it.
     */
    private void loadLabelPage(String label,int page) {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getSearchLabelUrl());
        int s = 3;
        if (gender == 273) {
            s = 1;
        }else if(gender == 546){
            s = 2;
        }
        
        task.addParam("type", nearby ? 1 : 2);
        task.addParam("sex", s);
        task.addParam("page", page);
        task.addParam("label", label);
        task.setHandler(new LoadMoreCallback(this)
                    .setCustomGson(GsonProvider.getGson(getActivity()))
                    .setType(FriendsTagModel.class));
        task.execute(getActivity());
        
        forwardLoadAction(LoadState.REFRESH);
    }

    /**
     * Requests details for one person with field fixed at 18; PersonInfoCallback receives the
     * response parsed as PersonInfoResponse.
     */
    private void requestFriendInfo(long fid) {
        DownloadTask qtask = new DownloadTask(ApiUrls.getInstance(getActivity()).getUserUrl());
        qtask.addParam("fid",fid);
        qtask.addParam("field", 18);
        qtask.setHandler(new PersonInfoCallback(this)
                    .setCustomGson(GsonProvider.getGson(getActivity()))
                    .setType(PersonInfoResponse.class));
        qtask.execute(getActivity());
    }

}
