/*
 * Shows and edits the owner's own profile: nickname, sex and avatar. The tag list result comes
 * either from the "taglist" intent extra or from the label request handled by TagListCallback, and
 * showTagList then fills the views from it and from the owner user row. Row clicks open the remark
 * screen, the avatar picker, a sex menu, the detail screen or the type screen. Sex and avatar
 * changes go to the server through saveSex and savePic, whose callbacks read and write this
 * fragment's package-private fields.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.User;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.contacts.ui.HeadImgResources;
import com.solmera.who.ui.contacts.ui.InviteDialog;
import com.solmera.who.ui.me.DetailInfoAc;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.ActionSheet2;
import com.solmera.who.widget.BottomSheetDialog;
import com.solmera.who.widget.LoadingLayout;

import java.util.ArrayList;

public class MyTagFragment extends PartFragment implements OnClickListener {
	/**
	 * Set from the intent in onActivityCreated or by TagListCallback after a successful load;
	 * showTagList dereferences it, so it must be non-null before that call.
	 */
	TagListModel.TagListModelResult tagListResult = null;

	View rootView;

	LoadingLayout loadingLayout = null;

	private TextView nicknameView;

	private ViewGroup nicknameLayout;

	private TextView sexView;

	private ViewGroup sexLayout;

	/**
	 * Package-private so that HeadImgUpdateCallback can set the image after a successful avatar
	 * change.
	 */
	AsyncImageView headImgView;

	private ViewGroup headImgLayout;

	private ViewGroup detailInfoLayout;

	private ViewGroup myTypeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_my_tag, null);

		// The layout root is cast to LoadingLayout, so fragment_my_tag must have one at its root;
		// SexUpdateCallback hides its loading state.
		loadingLayout = (LoadingLayout) rootView;
		nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
		nicknameLayout = (ViewGroup) rootView.findViewById(R.id.vg_nickname);
		nicknameLayout.setOnClickListener(this);

		sexView = (TextView) rootView.findViewById(R.id.tv_sex);
		sexLayout = (ViewGroup) rootView.findViewById(R.id.vg_sex);
		sexLayout.setOnClickListener(this);

		headImgView = (AsyncImageView) rootView.findViewById(R.id.img_headImg);
		headImgLayout = (ViewGroup) rootView.findViewById(R.id.vg_head_img);
		headImgLayout.setOnClickListener(this);

		detailInfoLayout = (ViewGroup) rootView
				.findViewById(R.id.vg_detail_info);
		detailInfoLayout.setOnClickListener(this);

		myTypeLayout = (ViewGroup) rootView.findViewById(R.id.vg_my_type);
		myTypeLayout.setOnClickListener(this);

		return createContentLayout(container.getContext(), rootView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		tagListResult = (TagListModel.TagListModelResult) getActivity()
				.getIntent().getParcelableExtra("taglist");

		// With no extra, the profile is fetched and later shown by TagListCallback; otherwise it
		// is shown at once with no request.
		if (null == tagListResult) {
			loadTagList();
		} else {
			showTagList();
		}
	}

	final void loadTagList() {
		DownloadTask task = new DownloadTask(ApiUrls
				.getInstance(getActivity()).getLabelUrl());

		task.setHandler(new TagListCallback(this).setCustomGson(
				GsonProvider.getGson(getActivity())).setType(TagListModel.class));

		task.execute(getActivity());

		// Paired with forwardFinishAction or forwardErrorAction in TagListCallback.
		forwardLoadAction(LoadState.REFRESH);
	}

	final void showTagList() {
		User user = UserDao.getInstance(getActivity()).queryOwnerUser();
		// With no owner row the sex defaults to 1, which updateSexView shows as male.
		int sex = user != null ? user.sex : 1;
		updateSexView(sex);

        DebugLog.logDebugTag("MSG", "mTagListResult.info is null? "+(tagListResult.info == null));


		if (null != tagListResult.info) {
			nicknameView.setText(tagListResult.info.nickname);

			// 设置头像
			int globalPosition = Integer.parseInt(HeadImgResources.extractLeadingDigits(tagListResult.info.pic)) - 1;
			// The stored pic is 1-based while avatarResIds is 0-based: the parsed leading digits
			// of pic minus one give the index, so 28 selects 27; an index outside the array leaves
			// the image unchanged.
			if (globalPosition >= 0
					&& globalPosition < HeadImgResources.avatarResIds.length) {
				headImgView.setImageResource(HeadImgResources.avatarResIds[globalPosition]);
			}
		} else {
			nicknameView.setText(getActivity().getResources().getString(
					R.string.unknow));
			headImgView.setUrl(null);
		}
	}

	void updateSexView(int sex) {
		// Callbacks can call this after the fragment has left its activity; without an activity
		// there are no resources to read, so it returns.
		if (getActivity() == null) {
			return;
		}

		Resources res = getActivity().getResources();
		// setCompoundDrawables uses each drawable's bounds, so they are set to a 16dp square
		// first; sex values other than 1, 2 and 3 leave the view unchanged.
		int size = DensityUtil.dpToPx(16, getActivity());
		switch (sex) {
		case 1: // 男
			Drawable man = res.getDrawable(R.drawable.man_small);
			man.setBounds(0, 0, size, size);

			sexView.setText(R.string.man);
			sexView.setCompoundDrawables(man, null, null, null);
			break;

		case 2: // 女
			Drawable woman = res.getDrawable(R.drawable.woman_small);
			woman.setBounds(0, 0, size, size);

			sexView.setText(R.string.women);
			sexView.setCompoundDrawables(woman, null, null, null);
			break;

		case 3:
			sexView.setText(R.string.unknow);
			sexView.setCompoundDrawables(null, null, null, null);

			break;
		}

	}

	@Override
	public void onClick(View v) {
		InputMethodManager m = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.vg_nickname:
			FriendsRemarkAc.startFromFragment(this, 1, 2);
			break;

		case R.id.vg_head_img:
			showHeadImgPicker();
			break;

		case R.id.vg_sex:
			// 1365、1366 为性别菜单项的 id
			ActionSheet2 menuView = new ActionSheet2(getActivity().getString(
					R.string.choose_sex), getActivity());
			// This fragment is passed as the item listener, and the cases 1365 and 1366 below turn
			// the beauty and handsome items into sex 2 and sex 1, the codes updateSexView uses.
			menuView.addItem(getActivity().getString(R.string.i_am_beauty),
					this, 1365,
					R.drawable.selector_filter_woman);
			menuView.addItem(getActivity().getString(R.string.i_am_handsome),
					this, 1366, R.drawable.selector_filter_man);
			menuView.setCancelText(getText(R.string.cancel).toString());
			menuView.show();
			break;

		case R.id.vg_detail_info: {
			// As in showTagList, a missing owner row defaults sex to 1.
			User user = UserDao.getInstance(getActivity()).queryOwnerUser();
			int sex = user != null ? user.sex : 1;
			DetailInfoAc.launch(getActivity(), sex, false);
		}
			break;

		case R.id.vg_my_type:
			MyTypeAc.start(getActivity());
			break;

		case R.id.vg_invite:
			InviteDialog dialog = new InviteDialog(getActivity(), this);
			dialog.setShareUrl(tagListResult.feed);
			// When WelcomeAc.clientTxt is null the share text is null.
			dialog.setShareText(WelcomeAc.clientTxt == null ? null : WelcomeAc.clientTxt.self_label);
			dialog.setCancelable(false);
			dialog.show();
			break;

		case 1365:
			saveSex(2);
			break;

		case 1366:
			saveSex(1);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示头像选择器
	 */
	private void showHeadImgPicker() {
		BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
		dialog.setTitle(getActivity().getString(R.string.selectr_head_img));

		ArrayList<Integer> tags = new ArrayList<Integer>();
		// Each entry is a drawable id; its index in this list is the 0-based position that a cell
		// click later passes to savePic.
		for (int id : HeadImgResources.avatarResIds) {
			tags.add(id);
		}

		HeadImgPagerAdapter adapter = new HeadImgPagerAdapter(this, tags, dialog);
		dialog.setAdapter(adapter);

		dialog.addButton(getActivity().getString(R.string.cancel),
				new DialogButtonListener(this, dialog));
		dialog.show();

	}

	private void saveSex(final int sex) {
		DownloadTask task = new DownloadTask(ApiUrls
				.getInstance(getActivity()).getSetSexUrl());

		// The server gets the new sex code; the view and the stored user change only when
		// SexUpdateCallback sees code 0.
		task.addParam("sex", sex);

		task.setHandler(new SexUpdateCallback(this, sex).setCustomGson(
				GsonProvider.getGson(getActivity())).setType(DataModel.class));

		task.execute(getActivity());

		// Hidden again by SexUpdateCallback on success or error.
		loadingLayout.showLoading();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 is handled, and only once the nickname view
		// exists; an empty remark is ignored.
		if (resultCode == 1 && requestCode == 1 && null != nicknameView) {
			String reMark = data.getExtras().getString("remark");
			if (!TextUtils.isEmpty(reMark)) {
				ToastUtil.showShortText(getActivity(), getActivity().getString(R.string.note_success));

				nicknameView.setText(reMark);

				// 修改备注成功后保存此值
				User user = UserDao.getInstance(getActivity())
						.queryOwnerUser();
				// The remark is shown even with no owner row, but it is stored only when one
				// exists.
				if (user != null) {
					user.remark = reMark;
					UserDao.getInstance(getActivity()).update(user);
				}
			}
		}

	}

	/**
	 * 设置用户头像
	 */
	void savePic(final int position) {
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity())
				.setInfoUrl());
		// position is 0-based but the server value is 1-based: index 27 is sent as pic 28,
		// matching the minus one in showTagList, while the callback keeps the 0-based index.
		int globalPosition = position + 1;
		task.addParam("pic", globalPosition);
		task.setHandler(new HeadImgUpdateCallback(this, position))
				.execute(getActivity());

		// Ended by HeadImgUpdateCallback through forwardFinishAction or forwardErrorAction.
		forwardLoadAction(LoadState.REFRESH);
	}
}
