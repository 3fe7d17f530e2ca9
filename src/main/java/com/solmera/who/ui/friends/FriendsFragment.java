/*
 * Runs the make-friends screen, where the title bar's left button opens a bottom filter dialog
 * that chooses between a nearby search and a friends-of-friends search, and a gender. Choices in
 * the dialog only change filterType and filterSex; applyFilter copies them into the static
 * searchType and gender, saves both as preferences and calls loadFriends, which sends type, sex,
 * page and label to the label search URL. onActivityCreated reads the saved preferences back, so
 * the selection survives restarts. A FriendsRootView kept across view recreation holds the list,
 * search box and header, and the first load runs only when the view is first created.
 */
package com.solmera.who.ui.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.PartFragment;
import com.solmera.who.base.TextActionHandler;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.Contact;
import com.solmera.who.model.FriendsTagModel;
import com.solmera.who.model.FriendsTagModel.Person;
import com.solmera.who.model.User;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.util.PreferenceUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends PartFragment implements
		View.OnClickListener,  TextActionHandler {

	/**
	 * Kept across onCreateView calls, so a recreated view reuses the same list, search box and
	 * header instead of building new ones.
	 */
	FriendsRootView layoutHolder = null;
	private ViewGroup rootView;
	
	private TextView middleTitle;
	/**
	 * Screen y of the search box minus the status bar height; showTagPopup saves it so
	 * onActivityResult can slide the content back to the same place.
	 */
	private float listTop = 0;
	/**
	 * Cleared when onCreateView reuses layoutHolder; onActivityCreated then skips adding the
	 * search box, header and adapter again and skips the first load.
	 */
	private boolean initial = true;


	/*
	 * / 点击item的位置
	 */
	int selectedIndex = 0;
	/**
	 * A new dialog and view are built on every showFilterDialog call; updateTypeFlags and
	 * updateGenderFlags do nothing before the first one exists.
	 */
	private Dialog filterDialog;
	private LinearLayout filterView;
	/**
	 * Pending choices from the filter dialog (type 1 nearby, 2 friends of friends; sex 1 man, 2
	 * woman, 3 all); they take effect only in applyFilter.
	 */
	int filterType = 1;
	int filterSex = 1;
	int ownerSex = 1;
	/**
	 * Joined with commas by joinTags and sent as the label of a friends-of-friends search.
	 */
	ArrayList<String> tags = new ArrayList<String>();
	boolean pendingFilter = false;
	int offset = 0;
	boolean loading = false;
	
	public static int[] friendsIcons = new int[] {
		R.drawable.selector_friends_s01, R.drawable.selector_friends_s02,
		R.drawable.selector_friends_s03, R.drawable.selector_friends_s04,
		R.drawable.selector_friends_s05, R.drawable.selector_friends_s06,
		R.drawable.selector_friends_s07, R.drawable.selector_friends_s08 };

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		DebugLog.logDebugTag("MSG","make friends create view");
		
		// The first call builds the holder; later calls reuse it and clear initial so the setup in
		// onActivityCreated is not repeated.
		if (layoutHolder == null) {
			layoutHolder = new FriendsRootView(this, inflater);

		} else {
			layoutHolder.detachRootView();
			initial = false;
		}

		return createContentLayout(container.getContext(),layoutHolder.rootView);
	}

	/**
	 * Static, so these values are shared by every instance and outlive the fragment; applyFilter
	 * writes searchType and gender and resets currentPage to 1.
	 */
	static int currentPage = 1;
	private static int gender =1;
	static int searchType = 1;// 搜索的好友类型

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.logDebugTag("MSG","make friends activity create");
		rootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
		
		User owner = UserDao.getInstance(getActivity()).queryOwnerUser();
		// With no owner user stored, the owner's sex defaults to 1.
		ownerSex = owner == null ? 1 : owner.sex;
		gender = PreferenceUtils.getIntPref(getActivity(), "KEY_GENDER");
		searchType = PreferenceUtils.getIntPref(getActivity(), "KEY_Type");
		// The dialog's pending sex starts at the saved gender, so opening the dialog and pressing
		// confirm keeps the current filter.
		filterSex = gender;
		// Any stored type other than 1, including a missing value, counts as type 2, as loadFriends
		// sends it and the filter dialog marks it.
		filterType = searchType == 1 ? 1 : 2;

		// Skipped when the view was recreated, since the holder already has its views and data.
		if (initial) {
			layoutHolder.addSearchBox(getActivity());
			layoutHolder.addHeaderView(getActivity());
			layoutHolder.bindAdapter();
			this.loadFriends(1, "", new FirstLoadCallback(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The panel is about friends of friends; people nearby need no contacts.
		if (searchType != 1)
			showEmptyIfNoContacts();
	}

	@Override
	public void initRightText(TextView text) {
		super.initRightText(text);
		DebugLog.logDebugTag("MSG","friendsFragmentNew inti right title");
		text.setText(getString(R.string.friends_labing));
		text.setVisibility(View.VISIBLE);
		text.setCompoundDrawables(null, null, null, null);
		text.setOnClickListener(new FriendsListClickListener(this));
	}

	@Override
	public void initMiddleText(TextView text) {
		super.initMiddleText(text);
		this.middleTitle = text;
		DebugLog.logDebugTag("MSG","friendsFragmentNew inti middle title");
		String string = getString(R.string.friends_make_friends);
		text.setText(string);
		text.setVisibility(View.VISIBLE);
		// Shows the icon for the current gender: a man or woman icon for 1 or 2, none for any
		// other value.
		setTitleIndicator(text, gender);
	}

	@Override
	public void initPageIndicator(CirclePageIndicator text) {
		super.initPageIndicator(text);
		text.setVisibility(View.GONE);
	}

	@Override
	public void bindLeftClick(TextView text) {
		super.bindLeftClick(text);
		DebugLog.logDebugTag("MSG","friendsFragmentNew inti left title");
		text.setText(getString(R.string.friends_filter));
		text.setVisibility(View.VISIBLE);
		text.setCompoundDrawables(null, null, null, null);
		text.setOnClickListener(new ReloadClickListener(this));
	}
	

	final void showFilterDialog() {
		// The flags start from the saved searchType and gender: searchType 1 marks nearby and any
		// other value friends of friends; gender 2 marks woman, 1 man, anything else all.
		filterDialog = new Dialog(getActivity(),
				R.style.DialogStyle);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filterView = (LinearLayout) inflater.inflate(
				R.layout.fragment_friends_gender_filter, null);

		filterView.findViewById(R.id.tv_search_nearby).setOnClickListener(this);
		filterView.findViewById(R.id.tv_search_friend_s_frineds).setOnClickListener(
				this);
		filterView.findViewById(R.id.tv_search_woman).setOnClickListener(this);
		filterView.findViewById(R.id.tv_search_man).setOnClickListener(this);
		filterView.findViewById(R.id.tv_search_all).setOnClickListener(this);
		filterView.findViewById(R.id.btn_sure).setOnClickListener(this);
		
		if (searchType == 1) {
			((TextView) filterView.findViewById(R.id.tv_search_nearby_flag)).setVisibility(View.VISIBLE);
		} else {
			((TextView) filterView.findViewById(R.id.tv_search_friend_s_friends_flag)).setVisibility(View.VISIBLE);
		}
		
		if(gender==2){
			((TextView) filterView.findViewById(R.id.tv_woman_flag)).setVisibility(View.VISIBLE);
		}else if(gender==1){
			((TextView) filterView.findViewById(R.id.tv_man_flag)).setVisibility(View.VISIBLE);
		}else{
			((TextView) filterView.findViewById(R.id.tv_all_flag)).setVisibility(View.VISIBLE);
		}

		// The dialog content is as wide as the screen and as tall as its own content.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		filterDialog.setContentView(filterView, new ViewGroup.LayoutParams(
				metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = filterDialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);  //添加动画  
        WindowManager.LayoutParams lp = window.getAttributes();  
        lp.x = 0; //新位置X坐标  
        // The vertical offset is the full display height; the attributes are then pushed back
        // through onWindowAttributesChanged so the new x and y apply.
        lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight(); //新位置Y坐标  
        filterDialog.onWindowAttributesChanged(lp);
        // Touching outside closes the dialog without applyFilter, so pending choices stay in
        // filterType and filterSex without being saved.
        filterDialog.setCanceledOnTouchOutside(true);
		filterDialog.show();
	}
	
	/**
	 * 按钮被点
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Type and sex buttons only update the pending values and their check marks; nothing is
		// saved or loaded until the confirm button.
		switch (v.getId()) {
		case R.id.tv_search_nearby:
			DebugLog.logDebug("img man clicked");
			filterType = 1;
			updateTypeFlags();	
			break;
		case R.id.tv_search_friend_s_frineds:
			DebugLog.logDebug("img woman clicked");
			filterType = 2;
			updateTypeFlags();
			break;
		case R.id.tv_search_woman:
			filterSex = 2;
			updateGenderFlags();
			break;
		case R.id.tv_search_man:
			DebugLog.logDebug("img all clicked");
			filterSex = 1;
			updateGenderFlags();
			break;
		case R.id.tv_search_all:
			filterSex = 3;
			updateGenderFlags();
			break;
		case R.id.btn_sure:
			DebugLog.logDebug("btn cancel clicked");
			// Confirm closes the dialog, then commits the choices and reloads through applyFilter.
			if (filterDialog != null)
				filterDialog.dismiss();

			applyFilter();
			break;
		default:
			break;
		}
	}

	private void updateTypeFlags() {
		// Guards against a call before showFilterDialog has built filterView. Both flags are
		// hidden first so exactly one stays visible: nearby for type 1, friends of friends for any
		// other value.
		if (filterView != null) {
			TextView one = (TextView) filterView.findViewById(R.id.tv_search_nearby_flag);
			TextView two = (TextView) filterView.findViewById(R.id.tv_search_friend_s_friends_flag);

			one.setVisibility(View.GONE);
			two.setVisibility(View.GONE);

			if (filterType == 1) {
				one.setVisibility(View.VISIBLE);
			} else {
				two.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateGenderFlags() {
		// Same pattern for sex: 1 shows the man flag, 2 the woman flag, and any other value the
		// all flag.
		if (filterView != null) {
			TextView v1 = (TextView) filterView.findViewById(R.id.tv_woman_flag);
			TextView v2 = (TextView) filterView.findViewById(R.id.tv_man_flag);
			TextView v3 = (TextView) filterView.findViewById(R.id.tv_all_flag);

			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.GONE);

			if (filterSex == 1) {
				v2.setVisibility(View.VISIBLE);
			} else if (filterSex == 2) {
				v1.setVisibility(View.VISIBLE);
			} else {
				v3.setVisibility(View.VISIBLE);
			}
		}
	}

	final void applyFilter() {
		// Order matters: the static searchType and gender must be set before loadFriends, which
		// reads them, not its arguments, to fill the type and sex of the request.
		currentPage = 1;
		pendingFilter = false;
		searchType = filterType;
		gender = filterSex;
		PreferenceUtils.putIntPref(getActivity(), "KEY_GENDER", gender);
		PreferenceUtils.putIntPref(getActivity(), "KEY_Type", searchType);

		setTitleIndicator(middleTitle, gender);
		// Nearby searches send an empty label; friends-of-friends searches send the joined tags,
		// so tags a and b give "a,b".
		String tag = searchType == 1 ? "" : joinTags();

		loadFriends(1, tag, new RefreshLoadCallback(this));
	}

	/**
	 * 设置标题图标
	 */
	private void setTitleIndicator(TextView text, int gender) {
		Drawable drawable = null;
		// 14 dp converted to pixels gives square bounds for the icon; for gender 3 the drawable
		// stays null and setCompoundDrawables clears any earlier icon.
		int drawableSize = DensityUtil.dpToPx(14, getActivity());
		if (gender == 1) {// 男
			drawable = getActivity().getResources().getDrawable(
					R.drawable.man_title_indicater);
			drawable.setBounds(0, 0, drawableSize, drawableSize);
		} else if (gender == 2) {// 女
			drawable = getActivity().getResources().getDrawable(
					R.drawable.woman_title_indicater);
			drawable.setBounds(0, 0, drawableSize, drawableSize);

		}

		// initMiddleText may not have run yet, so the title view is looked up in the activity.
		if (text == null) {
			text = (TextView) getActivity().findViewById(R.id.tex_middle);
		}
		text.setCompoundDrawables(null, null, drawable, null);
	}

	final void showTagPopup() {
		layoutHolder.searchBox.getEmptyView().setClickable(false);
		int[] local = new int[2];
		layoutHolder.searchBox.getLocationOnScreen(local);
		// For example, a search box at screen y 300 with a 50 pixel status bar gives listTop 250.
		listTop = local[1] - layoutHolder.searchBox.getStatusBarHeight();
		KnBaseActivity ac = (KnBaseActivity) getActivity();
		layoutHolder.searchBox.attachViews(rootView, layoutHolder.rootContainer, (ViewGroup) ac.getTopBar());
		layoutHolder.searchBox.slideContent(listTop, true, new SearchAnimEndListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.logDebugTag("MSG","requestCode = " + requestCode
				+ " ,resultCode = " + resultCode);
		if(requestCode == 16){
			DebugLog.logDebug("onActivityResult() ");
			// Request 16 is answered by sliding the content back to listTop whatever the result;
			// result code 1 also selects, in the header, the tag named by the clickedTag extra.
			layoutHolder.searchBox.slideContent(listTop, false, new SearchCloseAnimEndListener(layoutHolder.searchBox));
			if (resultCode == 1) {
				String result = data.getStringExtra("clickedTag");
				layoutHolder.headerView.selectByName(result);
			}
		}else if (requestCode == 17
				&& resultCode == Activity.RESULT_OK) {
			// Request 17 with RESULT_OK reloads the person at selectedIndex, but only when a
			// network is available, the index is inside persons and that person has info.
			if (isNetworkAvailable()) {
				DebugLog.logDebugTag("MSG","onactivityresult and gonna to getpersoninfobysecret ");
				if (layoutHolder.persons.size() > 0 && selectedIndex < layoutHolder.persons.size()) {
					Person person = layoutHolder.persons.get(selectedIndex);
					if (person != null) {
						if (person.info != null) {
							long ts = person.info.secret;
							loadPersonInfo(ts);
						}
					}
				}
			}
		} 
	}

	/**
	 * 将tags以逗号连接起来
	 */
	public String joinTags() {
		StringBuilder sbuild = new StringBuilder("");
		for (String tag : tags) {
			sbuild.append(tag).append(",");
		}
		// Drops the trailing comma: tags a and b build "a,b," and return "a,b"; an empty list
		// returns "".
		if (sbuild.length() > 1)
			sbuild.deleteCharAt(sbuild.length() - 1);
		return sbuild.toString();
	}

	/**
	 * Returns true after showing the empty-contacts panel, whose button runs
	 * ModeResetClickListener; loadFriends uses the result to stop before sending a request.
	 */
	private boolean showEmptyIfNoContacts() {
		boolean result = false;
		ContactManager manager = ContactManager.getInstance(getActivity());
		List<Contact> contacts = manager.getContacts();
		if (contacts == null || contacts.size() == 0) {
			showPart(R.drawable.icon_when_no_friends_f,
					R.string.no_friendsf_in_ur_contact, R.string.try_the_nearby,
					new ModeResetClickListener(this));
			result = true;
		}
		return result;
	}

	public boolean isNetworkAvailable() {
		Context context = getActivity();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True only when there is an active network that reports itself available; no active
		// network gives false.
		if (info != null) {
			if (info.isAvailable()) {
				return true;
			}
		}
		return false;
	}

    public void loadFriends(int page, String tag,
			SearchResultCallback callback) {

		// While loading is true, each call returns without sending anything; the flag is set only
		// after the task has been started.
		if (loading)
			return;
		// 2: friends of friends, requires local contacts
		if (searchType == 2) {
			if (showEmptyIfNoContacts())
				return;
		}

		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity())
				.getSearchLabelUrl());
		DebugLog.logDebugTag("MSG","type  " + searchType + " sex " + gender);
		// Any gender other than 1 or 2 is sent as sex 3, and any searchType other than 1 is sent
		// as type 2.
		int sex = gender == 1 ? 1 : (gender == 2 ? 2 : 3);
		task.addParam("type", searchType == 1 ? 1 : 2);
		task.addParam("sex", sex);
		task.addParam("page", page);
		task.addParam("label", tag);
		
		// Page and tag also go into the callback, so the response handler knows which request it
		// answers.
		TagSearchCallback searchCallback = new TagSearchCallback(this, callback, page, tag);

		task.setHandler(searchCallback.setCustomGson(GsonProvider.getGson(getActivity())).setType(FriendsTagModel.class));
		task.execute(getActivity());
		// The refresh state is signalled right after the request starts.
		forwardLoadAction(LoadState.REFRESH);
		loading = true;
	}

	/**
	 * 获取用户信息
	 */
	private void loadPersonInfo(long secret) {
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity())
				.getLabelUrl());
		// The person is identified to the server by its secret.
		task.addParam("fid", secret);
		task.addParam("field", 18);
		// The reply is parsed with the app's Gson into PersonInfoResponse and handed to
		// LabelUpdateCallback.
		task.setHandler(new LabelUpdateCallback(this)
				.setCustomGson(GsonProvider.getGson(getActivity())).setType(
						PersonInfoResponse.class));
		task.execute(getActivity());
	}


	@Override
	public void handleTextAction(TextView text, View v) {
		text.setVisibility(View.VISIBLE);
		v.setVisibility(View.GONE);
	}

	
}
