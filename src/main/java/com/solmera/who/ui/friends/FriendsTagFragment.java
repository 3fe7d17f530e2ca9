/*
 * Shows one contact's label page: the labels others gave them, recommended labels, and the single
 * label the current user put on them, which can be deleted. A label is put through PutTagLayout,
 * typed and submitted or picked from the recommendations; onTagAttached then adds it to the shared
 * label list held by ImpressionLabelActivity, saves the name into the user's stored record and
 * lowers the remaining put count. Deleting goes click, confirmation dialog, deleteTag,
 * DeleteTagCallback, which undoes those steps. onActivityCreated has to run first, since it sets
 * the activity field the other methods read.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.Contact;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.TagModel;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.OnTagAttachedListener;
import com.solmera.who.widget.OnTagClickListener;
import com.solmera.who.widget.PutTagLayout;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;

public class FriendsTagFragment extends Fragment implements View.OnClickListener, OnTagAttachedListener, OnTagClickListener {
	TagLayout friendTags = null;
	TextView noTagText = null;
	private TagLayout exampleTags = null;
	PutTagLayout putTagLayout = null;

	private TextView nameText;
	private TextView phoneText;
	private ImageView genderImage = null;
	TextView deleteTagText = null;

	/**
	 * Name of the label the user put on this contact; DeleteTagCallback matches it against the
	 * shared list to pick the entry to change.
	 */
	String currentTag = "";

	/**
	 * Made anew on each click of the label text; both dialog button listeners dismiss it, so it
	 * must exist before they run.
	 */
	MessageDialog dialog;
	/**
	 * Assigned in onActivityCreated and null until then.
	 */
	ImpressionLabelActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friends_set_tag, container, false);
		putTagLayout = (PutTagLayout) view.findViewById(R.id.mPutTagLayout);
		// This fragment receives attach start, success and failure from the widget, which drive
		// the submit button state below.
		putTagLayout.setOnTagAttachedListener(this);

		putTagLayout.setOnSubmitBtnClickListener(new SubmitClickListener(this));
		friendTags = (TagLayout) view.findViewById(R.id.friend_list_tag);
		noTagText = (TextView) view.findViewById(R.id.no_tag_tv);
		exampleTags = (TagLayout) view.findViewById(R.id.tag_example_layout);

		nameText = (TextView) view.findViewById(R.id.txt_name);
		phoneText = (TextView) view.findViewById(R.id.txt_phoneNumber);
		genderImage = (ImageView) view.findViewById(R.id.imgView_noman);
		deleteTagText = (TextView) view.findViewById(R.id.txt_tag_for_friends);
		deleteTagText.setOnClickListener(this);
		DebugLog.logDebug("onCreateView()");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = (ImpressionLabelActivity) getActivity();
		if (putTagLayout != null) {
			// Tells the put-tag widget which contact the label is for.
			putTagLayout.setFid(activity.getCurrentContact().getUserId());
		}
	}

	// 标签成功加入后在考虑加一标签
	@Override
	public void onTagAttached(TagModel result) {
		DebugLog.logDebug("FriendsFragmentPutTag onAttached()");
		if (friendTags != null) {
			// The chip is drawn at once, but the shared list only gets the model when no entry of
			// the same name exists, so a repeated name is not listed twice.
			friendTags.addTag(result, TagStyle.small);
			noTagText.setVisibility(View.GONE);

			ArrayList<TagModel> list = activity.getTagListModel().result.getLableList();
			boolean isContained = false;
			for (TagModel model : list) {
				if (model.name.equals(result.name)) {
					isContained = true;
					break;
				}
			}
			if (!isContained) {
				list.add(result);
			}
		}

		deleteTagText.setVisibility(View.VISIBLE);
		String text = getActivity().getString(R.string.the_tag_you_put_for_friend);
		deleteTagText.setText(String.format(text, result.name));
		currentTag = result.name;
		if (putTagLayout != null) {
			putTagLayout.setSubmitBtnEnable(true);
		}
		// Saving the name marks that a label was put, which makes canPutTag false and blocks
		// further submits.
		saveTag(result.name);
		// true subtracts one from the remaining put count.
		updateTagCount(true);
	}

	@Override
	public void onAttachStart() {
		DebugLog.logDebug("FriendsFragmentPutTag onAttaching()");
		if (putTagLayout != null) {
			// Disabled while the request runs so a second submit cannot start; onTagAttached and
			// onAttachFailed turn it back on.
			putTagLayout.setSubmitBtnEnable(false);
		}
	}

	@Override
	public void onAttachFailed() {
		DebugLog.logDebug("FriendsFragmentPutTag onAttachFaile()");
		if (putTagLayout != null) {
			putTagLayout.setSubmitBtnEnable(true);
		}
	}

	/**
	 * Fills the page from the loaded label model and contact. Parts under model.result are skipped
	 * when that is null.
	 */
	public void refreshView2(TagListModel model, Contact contact, int gender) {
		DebugLog.logDebug("refreshView()");
		nameText.setText(contact.getShowName());

		phoneText.setText("" + contact.getUserId());

		// A gender argument of 1 or 2 wins; above 2 leaves the icon unchanged, and 0 or less falls
		// back to the model's sex with the same 1 and 2 meaning.
		if (gender > 0) {
			if (gender == 1) {
				genderImage.setImageResource(R.drawable.man_symbol);
			} else if (gender == 2) {
				genderImage.setImageResource(R.drawable.woman_symbol);
			}
		} else {
			if (model.result != null) {
				if (model.result.sex == 1) {
					genderImage.setImageResource(R.drawable.man_symbol);
				} else if (model.result.sex == 2) {
					genderImage.setImageResource(R.drawable.woman_symbol);
				}
			}
		}
		if(model.result != null){
			// An empty string means no label is put yet; otherwise it becomes currentTag so a
			// delete can find it.
			if (TextUtils.isEmpty(model.result.string)) {
				deleteTagText.setVisibility(View.GONE);
			} else {
				deleteTagText.setVisibility(View.VISIBLE);
				String text = getActivity().getString(R.string.the_tag_you_put_for_friend);
				deleteTagText.setText(String.format(text, model.result.string));
				currentTag = model.result.string;
			}
			
			
			// A null or empty list only shows the no-label text; friendTags and the widget's fid
			// are left as they were.
			if (model.result.getLableList() == null || model.result.getLableList().size() == 0 ) {
				noTagText.setVisibility(View.VISIBLE);
			} else {
				//显示标签up
				friendTags.setTags(model.result.getLableList(), TagStyle.small);
				putTagLayout.setFid(contact.getUserId());
				noTagText.setVisibility(View.GONE);
			}
			
			
			if(model.result.recom == null || model.result.recom.size()==0){
			
			}else{
				//显示推荐标签
				exampleTags.setOnItemClickListener(this);
				exampleTags.setTagNames(model.result.recom, TagStyle.normal);
			}
		}
		
	}

	// 删除自己打的标签
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_tag_for_friends:
			// A new dialog replaces the field on each click, so the button listeners dismiss the
			// latest one.
			dialog = MessageDialog.create(getActivity());
			dialog.setMessage(getActivity().getString(R.string.sure_delete_label));
			dialog.setLeftButton(getActivity().getString(R.string.cancel), new CancelClickListener(this));
			dialog.setRightButton(getActivity().getString(R.string.sure), new ConfirmDeleteClickListener(this));
			dialog.show();
			break;
		default:
			break;
		}
	}

	public void deleteTag() {
		// Sends the contact's user id as fid; the reply is parsed with the app Gson as DataModel,
		// and the loading state shown below is hidden by DeleteTagCallback.
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getDelLabelUrl());
		task.addParam("fid", activity.getCurrentContact().getUserId());
		task.setHandler(new DeleteTagCallback(this).setCustomGson(GsonProvider.getGson(activity)).setType(DataModel.class));
		task.execute(activity);

		activity.getLoadingLayout().showLoading();
	}


	/**
	 * True while no label has been put yet, that is, while submitting is allowed. A missing model
	 * returns false and blocks it.
	 */
	final boolean canPutTag() {
		ImpressionLabelActivity activity = (ImpressionLabelActivity) getActivity();
		TagListModel listModel = activity.getTagListModel();
		if (listModel == null || listModel.result == null) {
			return false;
		}
		return TextUtils.isEmpty(listModel.result.string);
	}

	void saveTag(String name) {
		// Keeps the name in the shared model and writes that result through UserDao; an empty name
		// marks that no label is put, which canPutTag reads.
		ImpressionLabelActivity activity = (ImpressionLabelActivity) getActivity();
		TagListModel listModel = activity.getTagListModel();
		if (listModel.result != null) {
			listModel.result.string = name;
			UserDao.getInstance(getActivity()).updateUserByResult(listModel.result, getActivity());
		}
	}

	/**
	 * Moves the activity's remaining put count by one: true after a put, false after a delete;
	 * e.g. 1 becomes 0 after a put. The new value goes to both updateCount and setCanPutTag.
	 */
	void updateTagCount(boolean isDecrease) {
		int count = ((ImpressionLabelActivity) getActivity()).getCanPutTag();
		if (isDecrease) {
			count -= 1;
		} else {
			count += 1;
		}
		((ImpressionLabelActivity) getActivity()).updateCount(count);
		((ImpressionLabelActivity) getActivity()).setCanPutTag(count);
	}

	@Override
	public void onTagClick(TagLayout l, View v, TagModel model) {
		// 标签只能打一个，判断是否打标签
		if (canPutTag()) {
			// A picked recommendation goes through the same submit path as typed text; the clicked
			// view has to be a TextView.
			TextView textView = (TextView) v;
			putTagLayout.submitTag(textView.getText().toString());
		} else {
			ToastUtil.showToastText(getActivity(), "您只能对该好友打一次标签", Toast.LENGTH_SHORT);
		}
	}
}
