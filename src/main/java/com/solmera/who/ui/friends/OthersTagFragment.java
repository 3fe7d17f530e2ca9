/*
 * Shows another user's tag profile, taken from the "contact" intent extra. onCreateView wires the
 * views and fills the contact's name and phone number into both sex panels. onActivityCreated
 * gives the tag-attach layout the contact's user id and requests that user's labels. From here the
 * user can attach a tag through PutTagLayout, whose PutTagListener updates the list, set the
 * contact's sex, or open an anonymous chat. Package-private views are shared with those listeners.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.Contact;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.TagListModel;
import com.solmera.who.ui.chat.ChatAc;
import com.solmera.who.ui.home.ChatSessionHelper;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.LoadingLayout;
import com.solmera.who.widget.PutTagLayout;
import com.solmera.who.widget.TagLayout;

public class OthersTagFragment extends PartFragment implements OnClickListener {

	/**
	 * openChat passes this, with the contact's user id, to ChatSessionHelper to build the chat
	 * session.
	 */
	protected TagListModel.TagListModelResult tagListResult;

	TagLayout tagListLayout = null;
	TagLayout exampleTagLayout = null;
	TextView getMoreTagsView = null;
	TextView noTagView = null;
	/**
	 * Holds the activity from onActivityCreated on; openChat uses it to build the chat intent.
	 */
	private Context context = null;
	private PutTagLayout putTagLayout = null;
	private Contact contact = null;
	private ViewGroup boyGirlLayout = null;
	private ViewGroup choosedSexLayout = null;
	private Button sendMessageButton = null;

	LoadingLayout loadingLayout = null;

	private TextView beautyView = null;

	private TextView boyView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		contact = getActivity().getIntent().getParcelableExtra("contact");
		View view = inflater.inflate(R.layout.fragment_others_tag, null);

        // The inflated root must be a LoadingLayout; it supplies the loading state shown around
        // each request.
        loadingLayout = (LoadingLayout) view;
		tagListLayout = (TagLayout) view.findViewById(R.id.tag_list_layout);
		exampleTagLayout = (TagLayout) view
				.findViewById(R.id.tag_example_layout);
		getMoreTagsView = (TextView) view.findViewById(R.id.get_more_tags_tv);
		noTagView = (TextView) view.findViewById(R.id.no_tag_tv);
		putTagLayout = (PutTagLayout) view.findViewById(R.id.puttag_layout);
		boyGirlLayout = (ViewGroup) view
				.findViewById(R.id.choose_boy_girle_layout);

        beautyView = (TextView) view.findViewById(R.id.beauty_tv);
        boyView = (TextView) view.findViewById(R.id.boy_tv);
        beautyView.setOnClickListener(this);
        boyView.setOnClickListener(this);

        choosedSexLayout = (ViewGroup) view
				.findViewById(R.id.tag_choosed_sex_layout);
		sendMessageButton = (Button) view
				.findViewById(R.id.send_anony_message_btn);
		sendMessageButton.setOnClickListener(this);
		getMoreTagsView.setOnClickListener(this);
		setupTagLayoutListener();

		setupPutTagLayout();
		// The "contact" extra must be present, since contact is dereferenced here and again in
		// onActivityCreated.
		showContactInfo();


		return view;
	}

	private void setupPutTagLayout() {
		putTagLayout
				.setOnTagAttachedListener(new PutTagListener(this));
	}

	private void loadOthersTags() {
		DownloadTask task = new DownloadTask(ApiUrls
				.getInstance(getActivity()).getLabelUrl());

		// Same label URL as MyTagFragment.loadTagList, plus fid set to the contact's user id.
		task.addParam("fid", contact.getUserId());

		task.setHandler(new TagListCallback2(this).setCustomGson(
				GsonProvider.getGson(getActivity())).setType(TagListModel.class));

		task.execute(getActivity());

		loadingLayout.showLoading();
	}

	/**
	 * 更新性别UI显示
	 */
	void updateSexLayout(int sex) {
		// Values 1 and 2 hide the chooser and show the chosen panel with the male or female
		// symbol; 3 shows the chooser so a sex can be picked; any other value changes nothing.
		switch (sex) {
		case 1:
            boyGirlLayout.setVisibility(View.GONE);
            choosedSexLayout.setVisibility(View.VISIBLE);
            ImageView sexImv = (ImageView) choosedSexLayout
                    .findViewById(R.id.sex_imv);
            sexImv.setImageResource(R.drawable.man_symbol);
            break;
        case 2:
            boyGirlLayout.setVisibility(View.GONE);
            choosedSexLayout.setVisibility(View.VISIBLE);
            ImageView sexImv2 = (ImageView) choosedSexLayout
                    .findViewById(R.id.sex_imv);
            sexImv2.setImageResource(R.drawable.woman_symbol);
            break;
        case 3:
            boyGirlLayout.setVisibility(View.VISIBLE);
            choosedSexLayout.setVisibility(View.GONE);
            break;
        }
	}

	private void showContactInfo() {
		// Both panels get the same name and number because updateSexLayout shows one and hides the
		// other; the string concatenation sets the number as text.
		TextView nameTv = (TextView) choosedSexLayout
				.findViewById(R.id.name_tv);
		TextView numTv = (TextView) choosedSexLayout
				.findViewById(R.id.num_tv);
		nameTv.setText(contact.getShowName());
		numTv.setText("" + contact.getPhoneNum());

		TextView nameTv2 = (TextView) boyGirlLayout
				.findViewById(R.id.name_tv);
		TextView numTv2 = (TextView) boyGirlLayout
				.findViewById(R.id.num_tv);
		nameTv2.setText(contact.getShowName());
		numTv2.setText("" + contact.getPhoneNum());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		// The tag layout, tag loading and setting sex all use the user id.
		putTagLayout.setFid(contact.getUserId());
		loadOthersTags();
	}

	private void setupTagLayoutListener() {
		// The listener is called after each layout pass of the tag list, not only the first.
		tagListLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ListVisibilityListener(this));
	}

	private void openChat() {
		SessionInfo sessionInfo = ChatSessionHelper.getSessionInfo(contact.getUserId(),
				tagListResult, getActivity());

		// context is set in onActivityCreated, so this works only after that has run.
		Intent intent = new Intent(context, ChatAc.class);
		intent.putExtra("this", sessionInfo);
		intent.putExtra("show_input", true);
		// Started from the activity, so the result goes to the activity's onActivityResult with
		// request code 0, not to this fragment.
		getActivity().startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_more_tags_tv:
			tagListLayout.setLines(-1);
			break;
		case R.id.send_anony_message_btn:
			openChat();
			break;
            // Beauty maps to sex 2 and boy to sex 1, the codes that updateSexLayout draws as
            // female and male.
            case R.id.beauty_tv:
                requestSetSex(2);
                break;
            case R.id.boy_tv:
                requestSetSex(1);
                break;
		}

	}

	private void requestSetSex(final int sex) {
		DownloadTask task = new DownloadTask(ApiUrls
				.getInstance(getActivity()).getSetSexUrl());

		// The contact's id and the chosen sex are sent, and SexUpdateCallback2 also receives the
		// sex.
		task.addParam("fid", contact.getUserId());
		task.addParam("sex", sex);

		task.setHandler(new SexUpdateCallback2(this, sex)
				.setCustomGson(GsonProvider.getGson(getActivity()))
				.setType(DataModel.class));

		task.execute(getActivity());

        loadingLayout.showLoading();
	}
}
