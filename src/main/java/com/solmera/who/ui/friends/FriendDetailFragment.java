/*
 * Shows one contact's detail page. onActivityCreated picks the user id and requestUserDetail
 * fetches the data: with the myflag extra 273 the id comes from the host DetailInfoBaseAc's
 * current friend, otherwise from the scret extra. bindUserInfo takes a detail result and a
 * relationship code and fills each section of the inflated layout in a fixed find-then-bind order,
 * and the relationship code picks the tag editor and the button row. Clicks from every section and
 * from the sex dialog come back to the single onClick, which starts the follow, set-sex and chat
 * actions and the delete-tag confirmation. PutTagLayout reports tag submissions through
 * onTagAttached or onAttachFailed, which update the in-memory userResult, the local database and
 * the views.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneria.EmojiTextView;
import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.Contact;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.FriendsDetailInfoModel.ImageModel;
import com.solmera.who.model.FriendsSetAttentionModel;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.TagListModel.TagListModelResult;
import com.solmera.who.model.TagModel;
import com.solmera.who.model.gson.EmojiString;
import com.solmera.who.ui.anonywall.persion.DynamicPersionAc;
import com.solmera.who.ui.chat.ChatAc;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.home.ChatSessionHelper;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.OnTagAttachedListener;
import com.solmera.who.widget.OnTagClickListener;
import com.solmera.who.widget.PutTagLayout;
import com.solmera.who.widget.SexSelectDialog;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 显示联系人（类似朋友圈点击后展示的详情信息）
 */
public class FriendDetailFragment extends PartFragment implements
		View.OnClickListener, OnTagAttachedListener, OnTagClickListener {

	/**
	 * base views
	 */
	private AsyncImageView avatarView; // 头像
	TextView nickNameView; // 昵称
	private TextView infoView; // 共同好友
	private TextView distanceView; // 距离多少米
	/**
	 * tas tags views
	 */
	private TextView tasTagView;
	/**
	 * FooterVisibilityListener reads this together with loadMoreView, so both must be found before
	 * that listener runs.
	 */
	TagLayout tagLayout;
	TextView noTagView; // 标签提示
	TextView loadMoreView; // 加载更多标签
	/**
	 * tag add views
	 */
	TextView deleteTagView;
	/**
	 * TagSubmitClickListener and onTagClick read this; it stays null unless bindUserInfo saw
	 * relationship 1, which is why setTagEditorVisible checks it.
	 */
	PutTagLayout putTagLayout; // 标签内容
	private TextView exampleTagsView; // 标签例子
	private TagLayout exampleTagLayout; // 标签例子内容
	/**
	 * dynamic info
	 */
	private ViewGroup dynamicLayout;
	/**
	 * buttons
	 */
	ViewGroup buttonsLayout;

	/**
	 * 根视图
	 */
	View rootView;

	/**
	 * the result object for one page
	 */
	TagListModelResult userResult;

	/**
	 * Kept so the unfamiliar choice in onClick can dismiss it; it stays null until showSexDialog
	 * runs.
	 */
	SexSelectDialog sexDialog;

	/**
	 * 来源标记
	 */
	int sourceFlag = -1;

	/**
	 * Set from the myflag extra in onActivityCreated and read by bindHeader and the follow click;
	 * an absent extra gives 0, so -1 only holds before that point.
	 */
	int myFlag = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the view returned is whatever createContentLayout builds from
		// it.
		rootView = inflater.inflate(R.layout.detail_info_fragment, null);
		return createContentLayout(container.getContext(), rootView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		long secret;
		myFlag = getActivity().getIntent().getIntExtra("myflag", 0);
		// With myflag 273 the host activity must be a DetailInfoBaseAc; otherwise the scret extra
		// is used, and an absent extra gives 0, which is still sent.
		if (myFlag == 273) {
			secret = ((DetailInfoBaseAc) getActivity()).getCurrentFriend().getUserId();
		} else {
			secret = getActivity().getIntent().getLongExtra("scret", 0);
		}
		DebugLog.logDebugTag("MSG", "secret is " + secret);
		requestUserDetail(secret);
	}

	/**
	 * Does nothing once the fragment is detached. Each find step must run before its bind step,
	 * because the bind methods dereference the fields it sets. Relationship 1 adds the tag editor
	 * and, outside the 273 flow, a send-only button row; 2, 3 and 4 get the follow and send
	 * buttons; any other value leaves the button row untouched.
	 */
	void bindUserInfo(int relationship, TagListModelResult result) {
		if (getActivity() != null) {
			int flag = getActivity().getIntent().getIntExtra("myflag", 0);
			DebugLog.logDebugTag("MSG", "flag is " + flag + " relationship "
					+ relationship);
			findBaseViews();// find views UI
			//set data and listener
			bindHeader(result, relationship);
			findTagViews();
			bindTags(result);
			if (relationship == 1) {
				// Sex 3 opens the dialog so the user picks a sex; the dialog's choices return to
				// onClick.
				if(result!=null && result.sex == 3){
					DebugLog.logDebugTag("MSG", "friends sex = " + result.sex);
					showSexDialog();
				}
				findTagEditorViews();
				bindTagEditor(result);
			}
			findDynamicViews();
			bindCircle(result);
			if (relationship == 1 && flag != 273) {
				findFriendButtons();
				showSendMsgOnly();
			} else if (relationship == 2
					|| relationship == 3
					|| relationship == 4) {
				findButtonViews();
				bindFollowButtons(result);
			}
		}
	}

	/**
	 * Every find method depends on rootView from onCreateView and leaves its fields unchanged
	 * while rootView is null.
	 */
	private void findBaseViews() {
		if (rootView != null) {
			avatarView = (AsyncImageView) rootView.findViewById(R.id.img_photo);
			nickNameView = (TextView) rootView.findViewById(R.id.tv_nickName);
			infoView = (TextView) rootView.findViewById(R.id.tv_info);
			distanceView = (TextView) rootView.findViewById(R.id.tv_distance);
		}
	}

	private void findTagViews() {
		if (rootView != null) {
			// tagLayout and loadMoreView are both assigned before observeTagLayout registers
			// FooterVisibilityListener, which reads both on the next layout pass; each call
			// registers one more listener.
			tagLayout = (TagLayout) rootView.findViewById(R.id.mTagLayout);
			noTagView = (TextView) rootView.findViewById(R.id.tv_no_tag);
			loadMoreView = (TextView) rootView.findViewById(R.id.tv_load_more);
			tasTagView = (TextView) rootView.findViewById(R.id.tv_tas_tag);
			//判断该标签是否需要显示
			observeTagLayout();
		}
	}

	private void findTagEditorViews() {
		if (rootView != null) {
			deleteTagView = (TextView) rootView.findViewById(R.id.txt_deleteTag);
			putTagLayout = (PutTagLayout) rootView.findViewById(R.id.mPutTagLayout);
			exampleTagsView = (TextView) rootView.findViewById(R.id.tv_tags_example);
			exampleTagLayout = (TagLayout) rootView.findViewById(R.id.mExampleTagLayout);
		}
	}

	private void findDynamicViews() {
		if (rootView != null) {
			dynamicLayout = (ViewGroup) rootView.findViewById(R.id.vg_dynamic);
			// Shown for every relationship, since bindCircle always runs right after this.
			dynamicLayout.setVisibility(View.VISIBLE);
		}
	}

	private void findButtonViews() {
		if (rootView != null) {
			buttonsLayout = (ViewGroup) rootView.findViewById(R.id.vg_btns);
			buttonsLayout.setVisibility(View.VISIBLE);
		}
	}

	private void findFriendButtons() {
		if (rootView != null) {
			// Same lookup as findButtonViews; showSendMsgOnly then hides the follow part of this
			// row.
			buttonsLayout = (ViewGroup) rootView.findViewById(R.id.vg_btns);
			buttonsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示头信息，共同朋友等
	 * 
	 * @param result
	 * @param relationship
	 */
	private void bindHeader(TagListModelResult result,
			int relationship) {
		// result must be non-null, since result.info and result.friend are read directly. The info
		// line depends on the relationship: 0 shows the friend's phone, 1 a fixed label, 2 the
		// common-friends summary and 3 one mutual friend; 4 and any other value give an empty line
		// that cannot be clicked.
		avatarView.setVisibility(View.VISIBLE);
		nickNameView.setVisibility(View.VISIBLE);
		infoView.setVisibility(View.VISIBLE);
		// avatar and name
		if(result.info != null) {
			avatarView.setUrl(ApiUrls.getInstance(getActivity()).getStaticPicUrl(result.info.pic));
			nickNameView.setText(result.info.getShowName());
		}
		// 共同好友显示
		DebugLog.logDebugTag("MSG", "relation = " + relationship);
		if(relationship == 0) {
			infoView.setClickable(false);
			infoView.setText(String.valueOf(result.friend.phone));
		} else if(relationship == 4) {
			infoView.setText("");
			infoView.setClickable(false);
		} else if(relationship == 1) {
			infoView.setText(getString(R.string.address_book_friend));
			infoView.setClickable(false);
		} else if(relationship == 2) {
			bindCommonFriends(result.friend.sameFriend);
		} else if(relationship == 3) {
			DebugLog.logDebugTag("MSG", "someons_friend");
			bindSingleFriend(result.friend.sameFriend);
		} else {
			infoView.setClickable(false);
			infoView.setText("");
		}
		// The host must be a DetailInfoBaseAc; the 273 flow refreshes its guide state and any
		// other flow refreshes its default state.
		if(myFlag == 273) {
			((DetailInfoBaseAc)getActivity()).refreshGuideState();
		} else {
			((DetailInfoBaseAc)getActivity()).refreshDefaultState();
		}
		// 了解距离
		if (relationship == 0) {
			distanceView.setVisibility(View.GONE);
		} else {
			distanceView.setVisibility(View.VISIBLE);
			String showDis;
			// Distance is shown for every relationship except 0. For example, 0 or missing info
			// gives the unknown text, 850 gives "850m", and 1534 becomes 1.534, which is formatted
			// as "1.53" inside the kilometre string.
			if (result.info == null || result.info.distance == 0) {
				showDis = getString(R.string.unknown_distance);
			} else if (result.info.distance >= 1000) {
				double kiloDis = result.info.distance * 1.00 / 1000.00;
				String disStr = String.format("%.2f", kiloDis);
				showDis = String.format(getString(R.string.kilo_meter_distance),
						disStr);
			} else {
				showDis = result.info.distance + "m";
			}
			distanceView.setText(showDis);
		}
		// 设置性别图标
		if(result.info != null) {
			Resources r = getActivity().getResources();
			// Compound drawables need explicit bounds, so each icon is set to 12 dp square; sex
			// values other than 1 and 2 leave drawable null, which removes any right-hand icon.
			int size = DensityUtil.dpToPx(12, getActivity());
			Drawable drawable = null;
			if(result.sex == 1) {
				drawable = r.getDrawable(R.drawable.man_small);
				drawable.setBounds(0, 0, size, size);
			} else if(result.sex == 2) {
				drawable = r.getDrawable(R.drawable.woman_small);
				drawable.setBounds(0, 0, size, size);
			}
			nickNameView.setCompoundDrawables(null,  null, drawable, null);
		}
	}

	/**
	 * Changes nothing until the header and a userResult with info exist. The note is stored in
	 * memory first so that getShowName reflects it, then saved as the remark for info.secret in
	 * the local database.
	 */
	public void updateNote(String note) {
		if(nickNameView != null && userResult != null && userResult.info != null) {
			userResult.info.note = note;
			nickNameView.setText(userResult.info.getShowName());
			UserDao.getInstance(getActivity()).updateRemark(userResult.info.secret, note);
		}
	}

	/**
	 * Starts with two visible lines; each load-more click adds two more. Tag clicks go to
	 * onTagClick only when sourceFlag is 1 and no tag has been put yet. The load-more listener is
	 * attached even with no tags, because FooterVisibilityListener controls its visibility.
	 */
	private void bindTags(final TagListModelResult result) {
		tasTagView.setVisibility(View.VISIBLE);
		if(result.label != null && result.label.size() > 0){
			tagLayout.setVisibility(View.VISIBLE);
			tagLayout.setLines(2);
			noTagView.setVisibility(View.GONE);
			if (sourceFlag == 1 && TextUtils.isEmpty(result.string)) {
				tagLayout.setOnItemClickListener(this);
			}
			tagLayout.setTags(result.label, TagStyle.big);
		} else {
			tagLayout.setVisibility(View.GONE);
			noTagView.setVisibility(View.VISIBLE);
		}
		loadMoreView.setOnClickListener(this);
	}

	/**
	 * Requires findTagEditorViews to have run first. Submissions go through
	 * TagSubmitClickListener, which holds this same result; clicking an example tag copies its
	 * name into the editor through onTagClick.
	 */
	private void bindTagEditor(TagListModelResult result) {
		putTagLayout.setVisibility(View.VISIBLE);
		putTagLayout.setOnTagAttachedListener(this);
		//标签提交监听
		putTagLayout.setOnSubmitBtnClickListener(new TagSubmitClickListener(
				this, result));
		if(result.info != null) {
			putTagLayout.setFid(result.info.secret);
		}
		if(result.recom != null && result.recom.size() > 0) {
			exampleTagsView.setVisibility(View.VISIBLE);
			exampleTagLayout.setVisibility(View.VISIBLE);
			exampleTagLayout.setOnItemClickListener(this);
			exampleTagLayout.setTagNames(result.recom, TagStyle.multiSelect);
		} else {
			exampleTagsView.setVisibility(View.GONE);
			exampleTagLayout.setVisibility(View.GONE);
		}
		// A non-empty result.string means a tag was already put for this friend, so the editor is
		// hidden and the delete line shows that tag instead.
		if(TextUtils.isEmpty(result.string)) {
			deleteTagView.setVisibility(View.GONE);
		} else {
			String showTitleContent = String.format(getActivity().getString(R.string.the_tag_you_put_for_friend), result.string);
			deleteTagView.setText(showTitleContent);
			deleteTagView.setOnClickListener(this);
			deleteTagView.setVisibility(View.VISIBLE);
			setTagEditorVisible(false);
		}
	}

	/**
	 * The count is always circle.total, and the preview depends on which of images and message
	 * exist. For example, three images and no message show the first image and the published-photo
	 * text formatted with 3. Text alone shows the post background through the static picture URL
	 * rather than the resource URL.
	 */
	private void bindCircle(TagListModelResult result) {
		dynamicLayout.setOnClickListener(this);
		TextView publishCountView = (TextView) dynamicLayout.findViewById(R.id.tv_number);
		AsyncImageView newsImage = (AsyncImageView) dynamicLayout.findViewById(R.id.img_news);
		EmojiTextView contentView = (EmojiTextView) dynamicLayout.findViewById(R.id.tv_content);
		if (result.circle != null && result.circle.content != null) {
			ArrayList<ImageModel> imgs = result.circle.content.img;
			EmojiString msg = result.circle.content.msg;
			publishCountView.setText(String.valueOf(result.circle.total));
			// With neither images nor a message, the image is hidden but keeps its space, and the
			// no-publish text appears.
			if (((imgs != null && imgs.size() == 0)  || imgs == null) && msg == null) { // 没有填写内容
				newsImage.setVisibility(View.INVISIBLE);
				TextView haveNotPublishView = (TextView) dynamicLayout.findViewById(R.id.tv_no_publish);
				haveNotPublishView.setVisibility(View.VISIBLE);
				haveNotPublishView.setText(getActivity().getString(R.string.have_not_publish));
			} else if (((imgs != null && imgs.size() == 0) || imgs == null) && msg != null) { // 只有文字动态
				newsImage.setVisibility(View.VISIBLE);
				newsImage.setUrl(ApiUrls.getInstance(getActivity()).getStaticPicUrl(result.circle.content.bg));
				contentView.setVisibility(View.VISIBLE);
				contentView.setText(msg.getDisplayText(
						getActivity()));
			} else if (imgs != null && imgs.size() > 0 && msg == null) {
				newsImage.setVisibility(View.VISIBLE); //  有动态图片
				contentView.setVisibility(View.VISIBLE);
				String src = imgs.get(0).src;
				newsImage.setUrl(ApiUrls.getInstance(getActivity()).getStaticResourceUrl(src));
				contentView.setText(String.format(getString(R.string.published_n_photo), imgs.size()));
			} else if (imgs != null && imgs.size() > 0 && msg != null) {
				newsImage.setVisibility(View.VISIBLE); // 有文字和图片
				contentView.setVisibility(View.VISIBLE);
				String src = imgs.get(0).src;
				newsImage.setUrl(ApiUrls.getInstance(getActivity()).getStaticResourceUrl(src));
				contentView.setText(msg.getDisplayText(
						getActivity()));
			}
		} else {
			// Without circle data the count is forced to "0" and the no-publish text is shown.
			publishCountView.setText("0");
			TextView circlePublishCount = (TextView) dynamicLayout.findViewById(R.id.tv_no_publish);
			circlePublishCount.setVisibility(View.VISIBLE);
			circlePublishCount.setText(getActivity().getString(R.string.have_not_publish));
		}
	}

	/**
	 * 显示关注和发信息的布局
	 * 
	 * @param result
	 */
	private void bindFollowButtons(TagListModelResult result) {
		// Requires buttonsLayout from findButtonViews. attention 1 shows the cancel-follow state
		// and 2 shows the follow state; any other value keeps the visibility the layout already
		// had. Both the row and the send button report to onClick.
		LinearLayout followLayout = (LinearLayout) buttonsLayout.findViewById(R.id.ll_follow);
		followLayout.setVisibility(View.VISIBLE);
		TextView followView = (TextView) buttonsLayout.findViewById(R.id.tv_follow);
		TextView cancelView = (TextView) buttonsLayout.findViewById(R.id.tv_cancel_follow);
		TextView sendMsgView = (TextView) buttonsLayout.findViewById(R.id.tv_sendmsg);
		sendMsgView.setVisibility(View.VISIBLE);
		if(result.attention == 1) {
			followLayout.setBackgroundResource(R.drawable.selector_friends_cancel_follow);
			cancelView.setVisibility(View.VISIBLE);
			followView.setVisibility(View.GONE);
		} else if(result.attention == 2){
			cancelView.setVisibility(View.GONE);
			followView.setVisibility(View.VISIBLE);
			followLayout.setBackgroundResource(R.drawable.selector_friends_follow);
		}
		followLayout.setOnClickListener(this);
		sendMsgView.setOnClickListener(this);
	}

	private void showSendMsgOnly() {
		// Used for relationship 1 outside the 273 flow: the follow row is removed and only
		// messaging remains.
		LinearLayout followLayout = (LinearLayout) buttonsLayout.findViewById(R.id.ll_follow);
		followLayout.setVisibility(View.GONE);
		TextView sendMsgView = (TextView) buttonsLayout.findViewById(R.id.tv_sendmsg);
		sendMsgView.setVisibility(View.VISIBLE);
		sendMsgView.setOnClickListener(this);
	}

	/**
	 * Each view is null-checked because the editor views are only found for relationship 1, while
	 * onTagAttached and bindTagEditor both call this.
	 */
	void setTagEditorVisible(boolean isShow) {
		if (putTagLayout != null) {
			putTagLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		if (exampleTagsView != null) {
			exampleTagsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		if (exampleTagLayout != null) {
			exampleTagLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Handles every clickable view and the sex dialog's three choices, dispatched by view id. The
	 * sex actions take the user id the same way onActivityCreated does.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_load_more:
			// Each click shows two more tag lines, for example 2 becomes 4;
			// FooterVisibilityListener hides this label once nothing is cut off.
			int lines = tagLayout.getLineCount();
			DebugLog.logDebugTag("MSG", "the lines is " + tagLayout.getLineCount());
			tagLayout.setLines(lines + 2);
			break;

		case R.id.ll_follow:
			// In the 273 flow follow uses the current friend rather than the "scret" extra.
			long followId = myFlag == 273 ?
					((DetailInfoBaseAc)getActivity()).getCurrentFriend().getUserId() : getActivity().getIntent().getLongExtra("scret", 0);
			requestFollow(followId);
			break;
		case R.id.tv_sendmsg:
			DebugLog.logDebug("send msg");
			if(userResult != null) {
				// The chat always takes its user id from the scret extra, and nothing opens until
				// userResult is set.
				long chatUserId = getActivity().getIntent().getLongExtra("scret", 0);
                SessionInfo sessionInfo = ChatSessionHelper.getSessionInfo(chatUserId, userResult, getActivity());
                Intent msgIntent = new Intent(getActivity(), ChatAc.class);
                msgIntent.putExtra("this", sessionInfo);
				//打开软键盘
				msgIntent.putExtra("show_input", true);
				startActivityForResult(msgIntent, 0);
			}
			break;
		case R.id.tv_info:
			// Opens the common-friends screen with friend.sameFriend in a bundle under "data";
			// both userResult.friend and userResult.sameFriend must be non-null.
			if(userResult != null && userResult.friend != null) {
				if (userResult.sameFriend != null) {
					Intent intent = new Intent(getActivity(), FriendsCommonFriendsAc.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("sameFriends", userResult.friend.sameFriend);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			}
			break;
		// Woman is sent as 2 and man as 1, matching the icons in bindHeader.
		case R.id.linear_woman:
			DebugLog.logDebugTag("MSG", "select woman");
			if(getActivity() != null) {
				long secret = getActivity().getIntent().getIntExtra("myflag", 0) == 273 ?
								((DetailInfoBaseAc)getActivity()).getCurrentFriend().getUserId() : getActivity().getIntent().getLongExtra("scret",0);
				requestSetSex(secret, 2);
			}
			break;
		case R.id.linear_man:
			DebugLog.logDebugTag("MSG", "select man");
			if(getActivity() != null) {
				long secret = getActivity().getIntent().getIntExtra("myflag", 0) == 273 ?
								((DetailInfoBaseAc)getActivity()).getCurrentFriend().getUserId() : getActivity().getIntent().getLongExtra("scret",0);
				requestSetSex(secret, 1);
			}
			break;
		case R.id.linear_unfamiliar:
			((DetailInfoBaseAc)getActivity()).goNext(true);
			if(sexDialog != null) {
				sexDialog.dismiss();
			}
			break;
		case R.id.txt_deleteTag:
			DebugLog.logDebugTag("MSG", "txt_deleteTag clicked");
			// Deletion starts only from the confirmation dialog.
			showDeleteConfirm();
			break;
		case R.id.vg_dynamic:
			// Opens the person's posts only when there is at least one.
			if(userResult != null && userResult.circle != null && userResult.circle.total > 0) {
					DynamicPersionAc.launch(getActivity(), userResult.info.secret, userResult.info.getShowName());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTagClick(final TagLayout tagLayout, View tagView, TagModel tagEntity) {
		// Clearing first leaves only the clicked tag selected. The name only fills the editor, and
		// nothing is submitted until the submit button is pressed; putTagLayout must already be
		// found.
		tagLayout.clearSelection();
		tagView.setSelected(true);
		putTagLayout.getEditText().setText(tagEntity.name);
	}

	/**
	 * Called from findTagViews after tagLayout has been assigned.
	 */
	private void observeTagLayout() {
		tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new FooterVisibilityListener(this));
	}

	/**
	 * 删除标签确认对话框
	 */
	private void showDeleteConfirm() {
		// Cancel only dismisses the dialog through CancelClickListener2; confirm goes to
		// ClearAndDismissListener with the same dialog.
		MessageDialog dialog = MessageDialog.create(getActivity());
		dialog.setMessage(getActivity().getString(R.string.sure_delete_label));
		dialog.setLeftButton(getActivity().getString(R.string.cancel),
				new CancelClickListener2(this, dialog));
		dialog.setRightButton(getActivity().getString(R.string.sure),
				new ClearAndDismissListener(
						this, dialog));
		dialog.show();
	}

	/**
	 * Ends loading, shows the new tag on the delete line and merges it into userResult.label. A
	 * name already in the list gets its count raised, for example num 4 becomes 5, and the whole
	 * list is redrawn; a new name is appended to both the view and the list. The tag is then saved
	 * to the database, the editor is hidden and submit is re-enabled.
	 */
	@Override
	public void onTagAttached(TagModel tagEntity) {
		//请求成功
		forwardFinishAction(LoadState.REFRESH);
		if(tagLayout != null) {
			tagLayout.setVisibility(View.VISIBLE);
		}
		deleteTagView.setVisibility(View.VISIBLE);
		deleteTagView.setOnClickListener(this);
		String showTitleContent = String.format(getActivity().getString(R.string.the_tag_you_put_for_friend), tagEntity.name);
		deleteTagView.setText(showTitleContent);
		boolean isExistLabel = false;
		//if user has not tags
		if(userResult != null) {
			//判断这个要添加的标签是否存在
			ArrayList<TagModel> label = userResult.label;
			// Names are compared exactly, so a difference in case or spacing counts as a new tag.
			for(TagModel tagEn : label) {
				if(tagEn.name.equals(tagEntity.name)) {
					//标签存在，则该标签次数加1
					int totalCount = tagEn.num;
					tagEn.num = totalCount + 1;
					isExistLabel = true;
					break;
				}
			}
			if(isExistLabel) {
				//这个标签存在
				//刷新用户标签
				if(tagLayout != null) {
					tagLayout.setTags(label, TagStyle.big);
				}
			} else {
				//不存在这个标签
				tagLayout.addTag(tagEntity,TagStyle.big);
				userResult.label.add(tagEntity);
			}
		}
		if(noTagView != null) {
			noTagView.setVisibility(View.GONE);
		}
		// Later binds treat this non-empty string as a tag already put and hide the editor.
		userResult.string = tagEntity.name;
		//保存用户标签
		UserDao.getInstance(getActivity()).updateUserByResult(userResult, getActivity());
		DebugLog.logDebugTag("MSG", "保存了user 的标签 " + userResult.string);
		setTagEditorVisible(false);
		putTagLayout.setSubmitBtnEnable(true);
		// In the 273 flow the tag is also written onto the current friend, and the host moves to
		// its next step.
		if(getActivity().getIntent().getIntExtra("myflag",0) == 273) {
			((DetailInfoBaseAc)getActivity()).getCurrentFriend().getUser().writeLabel = tagEntity.name;
			((DetailInfoBaseAc)getActivity()).refreshGuideState();
			ToastUtil.showShortText(getActivity(), getString(R.string.access_success_and_go2_next));
			// 跳转到下一步
			((DetailInfoBaseAc)getActivity()).goNext(true);
		}
	}

	@Override
	public void onAttachStart() {

	}

	@Override
	public void onAttachFailed() {
		// Shows the error state, re-enables the submit button that TagSubmitClickListener
		// disabled, and shows a network-error toast.
		forwardErrorAction(LoadState.REFRESH);
		putTagLayout.setSubmitBtnEnable(true);
		ToastUtil.showShortText(getActivity(), getString(R.string.net_error));
	}

	/**
	 * 显示共同朋友
	 */
	private void bindCommonFriends(ArrayList<Long> commonFriendsData) {
		// A null list clears the line, an empty list leaves it unchanged, and any other list shows
		// up to two names. Fewer than three ids add no tail; three or more add a tail with the
		// full count, so five ids give two names plus a tail formatted with 5. Html.fromHtml
		// renders the markup, and the line becomes clickable.
		Resources resources = getActivity().getResources();
		int length = 0;
		if(commonFriendsData == null) {
			infoView.setText("");
		} else if((length = commonFriendsData.size()) > 0) {
			String infoContent = buildFriendNames(commonFriendsData);
			DebugLog.logDebugTag("MSG", "same friend " + infoContent);
			String tailInfoContent;
			if(length < 3) {
				//没有尾巴
				tailInfoContent = String.format(resources.getString(R.string.common_friends), infoContent, "");
			} else {
				//add a tail " 等30人"
				String tail = String.format(resources.getString(R.string.tv_tail), length);
				tailInfoContent = String.format(resources.getString(R.string.common_friends), infoContent, tail);
			}
			Spanned newContent = Html.fromHtml(tailInfoContent);
			infoView.setText(newContent);
			infoView.setClickable(true);
			infoView.setOnClickListener(this);
		}
	}

	/**
	 * 构造朋友名字
	 * @param commonFriendsData
	 * @return
	 */
	private String buildFriendNames(ArrayList<Long> commonFriendsData) {
		// Looks up each id in ContactManager, uses the unknown-name string for ids it cannot find,
		// and stops after the second id. For example, ids for A, B and C give "A,B" once the
		// trailing comma is removed.
		int length;
		StringBuffer buffer = new StringBuffer();
		length = commonFriendsData.size();
		ContactManager contactManager = ContactManager.getInstance(getActivity());
		for(int i = 0; i < length; i++) {
			Contact contact = contactManager.getContact(commonFriendsData.get(i));
			buffer.append(contact == null?getActivity().getString(R.string.unknow):contact.getShowName()).append(',');
			if(i == 1) {
				break;//只显示前两个朋友信息
			}
		}
		if(buffer.length() > 1) {
			buffer.deleteCharAt(buffer.length() -1 );
		}
		return buffer.toString();
	}

	private void bindSingleFriend(final ArrayList<Long> commonFriendsData) {
		// Only the first id is shown. If the list is empty or the contact is not found, the info
		// line keeps its earlier state; a click passes the whole list to ShowDetailListener.
		if(commonFriendsData != null && commonFriendsData.size() !=0) {
			ContactManager contactManager = ContactManager.getInstance(getActivity());
			Contact contact = contactManager.getContact(commonFriendsData.get(0));
			if(contact != null) {
				String name = contact.getShowName();
				String content = String.format(getActivity().getString(R.string.TA_is_xx_friend), name);
				Spanned spanned = Html.fromHtml(content);
				infoView.setText(spanned);
				infoView.setClickable(true);
				infoView.setOnClickListener(new ShowDetailListener(this, commonFriendsData));
			}
		}
	}

	private void showSexDialog() {
		if(getActivity() != null) {
			// All three choices point to this fragment, and onClick handles them by view id.
			sexDialog = SexSelectDialog.create(getActivity());
			sexDialog.setWomanListener(this);
			sexDialog.setManListener(this);
			sexDialog.setUnfamiliarListener(this);
			sexDialog.show();
		}
	}

	void requestUserDetail(long secret) {
		// TagListCallback3 receives the id and parses the reply as a TagListModel with the app's
		// Gson; loading is shown after the task starts.
		DownloadTask requestTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getUserDetailUrl());
		requestTask.addParam("fid", secret);
		//just get some fields we use
		requestTask.addParam("field", 511);
		TagListCallback3 callback =
				new TagListCallback3(this, secret);
		requestTask.setHandler(callback.setCustomGson(GsonProvider.getGson(getActivity())).setType(TagListModel.class));
		requestTask.execute(getActivity());
		forwardLoadAction(LoadState.REFRESH);
	}

	/**
	 * 执行请求tag操作
	 */
	final void requestTags() {
		// Posts to the delete-tag URL for the current friend. The myflag extra is read again here
		// instead of using the field, and DeleteTagCallback2 receives it.
		DownloadTask requestTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getDeleteTagUrl());
		int myFlag = getActivity().getIntent().getIntExtra("myflag", 0);
		long secret = myFlag == 273 ? ((DetailInfoBaseAc)getActivity()).getCurrentFriend().getUserId() : getActivity().getIntent().getLongExtra("scret", 0);
		requestTask.addParam("fid", secret);
		DeleteTagCallback2 callback =
				new DeleteTagCallback2(this, myFlag);
		requestTask.setHandler(callback.setCustomGson(GsonProvider.getGson(getActivity())).setType(DataModel.class));
		requestTask.execute(getActivity());
		forwardLoadAction(LoadState.REFRESH);
	}

	private void requestSetSex(long secret, int sex) {
		// SetSexCallback receives the chosen code. Loading starts on the host, which must be a
		// KnBaseActivity.
		DownloadTask requestTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getSetSexUrl());
		requestTask.addParam("fid", secret);
		requestTask.addParam("sex", sex);
		SetSexCallback callback = new SetSexCallback(
				this, sex);
		requestTask.setHandler(callback.setCustomGson(GsonProvider.getGson(getActivity())).setType(DataModel.class));
		requestTask.execute(getActivity());
		((KnBaseActivity)getActivity()).startLoading(LoadState.REFRESH);
	}

	private void requestFollow(long secret) {
		// Sends the id under "secret" rather than "fid", and the reply is parsed as a
		// FriendsSetAttentionModel.
		DownloadTask requestTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getFollowUrl());
		requestTask.addParam("secret", secret);
		FollowCallback callback = new FollowCallback(this);
		requestTask.setHandler(callback.setCustomGson(GsonProvider.getGson(getActivity())).setType(FriendsSetAttentionModel.class));
		requestTask.execute(getActivity());
		((KnBaseActivity)getActivity()).startLoading(LoadState.REFRESH);
	}
}
