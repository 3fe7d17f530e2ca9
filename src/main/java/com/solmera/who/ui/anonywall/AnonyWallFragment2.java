package com.solmera.who.ui.anonywall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.listener.Listener;
import com.solmera.framework.net.listener.DefaultListener;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.task.TaskStatus;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.who.ApiUrls;
import com.solmera.who.AnonyMessageNotifier;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.AnonyMessageDao;
import com.solmera.who.db.dao.CacheDao;
import com.solmera.who.model.AnonyMessageModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.ui.anonywall.persion.DynamicPersionAc;
import com.solmera.who.ui.anonywall.publish.PublishAnonyActivity;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.LoadingLayout;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;
import zrc.widget.f;
import zrc.widget.y;

public class AnonyWallFragment2 extends PartFragment implements View.OnClickListener, LoadingHost, y {

	private ZrcListView listView = null;
	MultiItemAdapter adapter = null;
	List<MultiItem> items = new ArrayList<MultiItem>();
	List<AnonyEntity> entities = new ArrayList<AnonyEntity>();
	private SinaWeibo weibo = null;
	long newMessageCount = 0;
	private AnonyDataChangeReceiverManager receiverManager = null;
	private AnonyMessageDao messageDao;
	private View rootView = null;
	private boolean needInit = true;
	private BroadcastReceiver messageReceiver = new NewMessageReceiver(this);
	private ViewGroup newMessageItem = null;
	CacheDao cacheDao;
	private AsyncImageView headerBack;

	private WallCacheTask loadTask;

	private void startLoadTask() {
		if (loadTask == null || loadTask.getStatus() != TaskStatus.RUNNING) {
			loadTask = new WallCacheTask(this);
			loadTask.execute();
		}
	}

	private DefaultListener<AnonyWallModel> wallCallback = new AnonyWallCallback(this);
	JsonCallback<AnonyWallModel> wallResponseHandler = new WallRefreshCallback(this);

	void loadWall(WallSection section, LoadState loadAction, long time, long aid) {
		if (!loading) {
			loading = true;
			forwardLoadAction(loadAction);
			String url = ApiUrls.getInstance(getActivity()).getCircleListUrl() + section.pageSize;
			DownloadTask downloadTask = new DownloadTask(url);
			if (loadAction == LoadState.MORE) {
				downloadTask.addParam("time", time);
				downloadTask.addParam("aid", aid);
				downloadTask.setListener((Listener) null);
			}
			if (section == WallSection.all)
				downloadTask.setListener(wallCallback);
			downloadTask.setHandler(new WallLoadCallback(this, loadAction).setCustomGson(
					GsonProvider.getGson(getActivity())).setType(AnonyWallModel.class))
					.execute(getActivity());
		}
	}

	@Override
	public void requestReload() {
		if (items.size() == 0) {
			showPartWithOptions(R.drawable.part_icon_no_dynamic, R.string.part_no_dynamic, 0, null,
					true);
			listView.k();
			super.forwardFinishAction(LoadState.REFRESH);
		}
		isEnd = true;
		loadCompleteText.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void forwardFinishAction(LoadState loadAction) {
		if (loadAction == LoadState.REFRESH) {
			isEnd = false;
			listView.k();
			hidePart();
			super.forwardFinishAction(LoadState.REFRESH);
		}
	}

	@Override
	public void forwardLoadAction(LoadState loadAction) {
		if (loadAction == LoadState.REFRESH) {
			isEnd = false;
			if (items.size() == 0)
				super.forwardLoadAction(LoadState.REFRESH);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadCompleteText.setVisibility(View.GONE);
		}
	}

	@Override
	public void forwardErrorAction(LoadState loadAction) {
		if (loadAction == LoadState.REFRESH) {
			listView.l();
			if (items.size() == 0) {
				super.forwardErrorAction(LoadState.REFRESH);
				showNoNetwork(this);
			}
		} else {
			loadingView.setVisibility(View.GONE);
			loadCompleteText.setVisibility(View.VISIBLE);
			loadCompleteText.setOnClickListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			needInit = true;
			View view = inflater.inflate(R.layout.fragment_anony_wall, null);
			rootView = createContentLayout(container.getContext(), view);
			listView = (ZrcListView) view.findViewById(R.id.anony_list);
			listView.setOnScrollListener(this);
			initFooter();
			bindItemClick();

			weibo = SinaWeibo.newInstance("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", getActivity());

			bindItemLongClick();

		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
			needInit = false;
		}

		return rootView;
	}

	private void bindItemLongClick() {
		listView.setOnItemLongClickListener(new WallListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null)
			try {
				getActivity().unregisterReceiver(messageReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (receiverManager != null)
			receiverManager.unregister();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public static void markMessagesRead(Context context) {
		DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(context).getAnonyMessageUrl());
		downloadTask.addParam("read", 1);
		downloadTask.setHandler(new MessageFetchCallback(context).setCustomGson(GsonProvider.getGson(context))
				.setType(AnonyMessageModel.class));
		downloadTask.execute(context);
	}

	final void refreshNewMessage() {
		if (newMessageCount > 0) {
			newMessageItem.setVisibility(View.VISIBLE);
			TextView tvMessage = (TextView) newMessageItem.findViewById(R.id.new_message_tv);
			AsyncImageView img = (AsyncImageView) newMessageItem.findViewById(R.id.img_icon);
			tvMessage.setText(String.format(getString(R.string.new_message), newMessageCount));
			img.setUrl(PreferenceUtils.getLastInfoPic(getActivity()));
		} else {
			newMessageItem.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 106)
			clearNewMessage();
		else if (weibo.getSsoHandler() != null)
			weibo.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
	}

	private void clearNewMessage() {
		newMessageCount = 0;
		if (newMessageItem != null)
			newMessageItem.setVisibility(View.GONE);
		AnonyMessageNotifier.updateUnreadCount(newMessageCount, getActivity());
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new WallItemClickListener(this));
	}

	private void initFooter() {
		View footer = LayoutInflater.from(getActivity()).inflate(R.layout.list_load_more_footer,
				null);
		loadingView = footer.findViewById(R.id.list_loading_content);
		loadCompleteText = (TextView) footer.findViewById(R.id.list_load_complete_text);
		listView.b(footer);
		listView.setOnRefreshStartListener(new WallPullRefreshListener(this));
	}

	List<MultiItem> buildItems(List<AnonyEntity> dao, boolean witheader) {
		List<MultiItem> items = new ArrayList<MultiItem>();
		if (getActivity() != null)
			for (AnonyEntity item : dao) {
				items.addAll(item.getListItems(getActivity(), weibo));
			}
		return items;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (needInit) {

			adapter = new MultiItemAdapter(getActivity(), items, 8);
			messageDao = new AnonyMessageDao(getActivity());
			cacheDao = new CacheDao(getActivity());
			newMessageCount = messageDao.queryUnReadNum();

			f h = new f(getActivity());
			h.a(0xFF656565);
			h.b(0xFF8686EE);
			listView.setHeadable(h);

			initHeader();
			listView.setAdapter(adapter);
			listView.j();
			initDataChangeReceiver();
			registerTabListener();
			IntentFilter messageFilter = new IntentFilter(
					"com.solmera.who.broadcast.anony_message_change");
			getActivity().registerReceiver(messageReceiver, messageFilter);
			refreshNewMessage();
			startLoadTask();
			loadWall(WallSection.all, LoadState.REFRESH, -1, -1);
		}
	}

	public void registerTabListener() {
		MainTabActivity tabActivity = (MainTabActivity) getActivity();
		tabActivity.addActivityResultListener(new WallActivityResultListener(this));
	}

	private void initDataChangeReceiver() {
		receiverManager = AnonyDataChangeReceiverManager.create(items, adapter, getActivity());
		receiverManager.setListener(new WallRetryListener (this));
		receiverManager.register();
	}

	private void initHeader() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.anony_list_header_layout, null);
		headerBack = (AsyncImageView) header.findViewById(R.id.anony_list_header_back);
		newMessageItem = (ViewGroup) header.findViewById(R.id.new_message_item);
		newMessageItem.setOnClickListener(this);
		listView.a(header);
	}

	@Override
	public void initMiddleText(TextView textView) {
		textView.setText(R.string.main_dynamic);
		textView.setCompoundDrawables(null, null, null, null);

	}

	@Override
	public void bindLeftClick(TextView textLeft) {
		textLeft.setVisibility(View.VISIBLE);
		textLeft.setText(R.string.my_dynamic);
		textLeft.setCompoundDrawables(null, null, null, null);
		textLeft.setOnClickListener(this);
	}

	@Override
	public void initRightText(TextView textRight) {
		textRight.setVisibility(View.VISIBLE);
		Drawable left = getResources().getDrawable(R.drawable.dynamic_edit_selector);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		textRight.setCompoundDrawables(null, null, left, null);
		textRight.setText("");
		textRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.new_message_item:
			intent = new Intent(getActivity(), AnonyMessageListActivity.class);
			getActivity().startActivityForResult(intent, 106);
			break;
		case R.id.tex_left:
			DynamicPersionAc.launch(getActivity(), 0, getString(R.string.my_dynamic));
			break;
		case R.id.tex_right:
			intent = new Intent(getActivity(), PublishAnonyActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.layout_part:
			loadWall(WallSection.all, LoadState.REFRESH, -1, -1);
			break;
		default:
			loadMore();
			break;
		}

	}

	final void reload() {
		entities.clear();
		items.clear();
		loadWall(WallSection.all, LoadState.REFRESH, -1, -1);
	}

	@Override
	public void setLoadingLayout(LoadingLayout loadingLayout) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View emptyView = inflater.inflate(R.layout.mine_anony_empty_view, null);
		((TextView) emptyView.findViewById(R.id.tv)).setText(R.string.no_anony);
		loadingLayout.setEmptyView(emptyView);
		emptyView.findViewById(R.id.btn).setSelected(true);
		emptyView.findViewById(R.id.btn).setOnClickListener(new PublishClickListener(this));
	}

	@Override
	public void initPageIndicator(CirclePageIndicator pageIndicator) {
		super.initPageIndicator(pageIndicator);
		pageIndicator.setVisibility(View.GONE);
	}

	boolean loading;
	private int lastVisibleIndex;
	private boolean isEnd;
	private TextView loadCompleteText;
	private View loadingView;

	@Override
	public void a(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void a(ZrcAbsListView view, int scrollState) {
		// scroll state 0 means the list has stopped scrolling
		if (scrollState == 0
				&& lastVisibleIndex == listView.getAdapter().getCount() - 1) {
			if (isEnd)
				return;
			if (loading)
				return;
			loadMore();
		}
	}

	private void loadMore() {
		if (entities.size() == 0)
			return;
		AnonyEntity item = entities.get(entities.size() - 1);
		loadWall(WallSection.anonylist, LoadState.MORE, item.time, item.aid);
	}
}
