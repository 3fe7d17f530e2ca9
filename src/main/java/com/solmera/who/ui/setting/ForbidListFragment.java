/*
 * Screen listing shielded sessions. When the activity is created it requests the list, and
 * ForbidListCallback feeds the reply into forbidMessages. Tapping a row's icon opens an action
 * sheet; choosing its first item sends an unshield request for the stored selectedMessage, which
 * CancelForbidCallback handles. The fields are package-visible because the adapter and both
 * callbacks read and change them directly.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.SessionDao;
import com.solmera.who.model.ForbidMessageModel;
import com.solmera.who.model.ForbidMessageModel.ForbidMessage;
import com.solmera.who.widget.ActionSheet;

import java.util.ArrayList;

public class ForbidListFragment extends PartFragment implements
		OnClickListener {

	private ListView listView;
	View emptyView;
	SessionDao sessionDao;
	/**
	 * Shared backing list: the adapter reads it, and the callbacks append to it and remove from
	 * it.
	 */
	ArrayList<ForbidMessage> forbidMessages;
	ForbidAdapter adapter;
	/**
	 * Set by showCancelDialog before cancelForbid runs; both cancelForbid and CancelForbidCallback
	 * read it.
	 */
	ForbidMessage selectedMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_forbid_list,
				null);
		emptyView = view.findViewById(R.id.tex_empty);
		adapter = new ForbidAdapter(this);
		// The list is created before setAdapter, because the ListView then calls getCount, which
		// reads it.
		forbidMessages = new ArrayList<ForbidMessage>();
		listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The DAO is created before the load starts because ForbidListCallback writes through it.
		sessionDao = new SessionDao(getActivity());
		loadForbidList();
		super.onActivityCreated(savedInstanceState);
	}

	private void loadForbidList() {
		DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(
				getActivity()).getUserForbidUrl());
		downloadTask
				.setHandler(
						new ForbidListCallback(this).setType(ForbidMessageModel.class))
				.setBackground(true);
		downloadTask.execute(getActivity());
	}

	@Override
	public void onClick(View v) {
		cancelForbid();
	}

	private void cancelForbid() {
		DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(
				getActivity()).getDelUserForbidUrl());
		// The session id sent is the one ForbidListCallback copied from the map key.
		downloadTask.addParam("sess_id", Long.valueOf(selectedMessage.sess_id));
		downloadTask.setHandler(new CancelForbidCallback(this)).setBackground(
				true);
		downloadTask.execute(getActivity());
	}

	protected void showCancelDialog(final ForbidMessage message) {
		selectedMessage = message;
		ActionSheet actionSheet = new ActionSheet();
		// This fragment is the listener for the item, so picking it runs onClick and then
		// cancelForbid.
		actionSheet.addItem(getActivity().getString(R.string.cancle_forbid),
				this, 1);
		// No listener is given for this second item here.
		actionSheet.addItem(getActivity().getString(R.string.cancel));
		actionSheet.show(getActivity());
	}
}
