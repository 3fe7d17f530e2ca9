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
import android.view.ViewStub;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.net.listener.DefaultListener;
import com.solmera.framework.net.listener.Listener;
import com.solmera.framework.task.TaskStatus;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.who.AnonyMessageNotifier;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.AnonyMessageDao;
import com.solmera.who.db.dao.CacheDao;
import com.solmera.who.model.AnonyMessageModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.model.DailyTopicModel;
import com.solmera.who.ui.GuidePop;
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

/**
 * 悄悄墙.
 */

public class AnonyWallFragment extends PartFragment implements View.OnClickListener, LoadingHost, zrc.widget.y {

    /**
     * The list and its header, footer and listeners are created once, then kept for as long as
     * rootView is reused.
     */
    private ZrcListView listView = null;
    MultiItemAdapter adapter = null;
    List<MultiItem> items = new ArrayList<MultiItem>();
    List<AnonyEntity> entities = new ArrayList<AnonyEntity>();
    private BroadcastReceiver messageReceiver = new NewMessageReceiver2(this);
    private SinaWeibo sinaWeibo = null;
    private AnonyMessageDao messageDao;
    long newMessageNum = 0;
    private AnonyDataChangeReceiverManager changeReceiverManager = null;
    private View rootView = null;
    private boolean firstCreate = true; //is created at first time
    private ViewGroup newMessageItem = null;
    DailyTopicModel.Theme theme;
    CacheDao cacheDao;
    private CacheLoadTask cacheTask;
    private View danmuSwitch;
    /**
     * The view is built only on the first call. Later calls return the same rootView, so scroll
     * position and rows survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // A view can only have one parent, so the kept rootView is detached before it is
            // returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
            // This makes onActivityCreated skip its one-time setup when the view is reused.
            firstCreate = false;
        } else {
            firstCreate = true;
            View rawView = inflater.inflate(R.layout.fragment_anony_wall, null);
            rootView = createContentLayout(container.getContext(), rawView);
            danmuSwitch = rawView.findViewById(R.id.danmu_switch);
            danmuSwitch.setVisibility(View.VISIBLE);
            danmuSwitch.setSelected(PreferenceUtils.getDanmuMode(getActivity()) == 1);
            danmuSwitch.setOnClickListener(this);
            listView = (ZrcListView) rawView.findViewById(R.id.anony_list);
            listView.setOnScrollListener(this);

            initFooter();
            initItemClickListener();

            sinaWeibo = SinaWeibo.newInstance("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", getActivity());
            initItemLongClickListener();
        }


        return rootView;
    }

    private void initItemLongClickListener() {
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

	/**
	 * Unregisters both receivers that onActivityCreated registered on the first create.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(changeReceiverManager!=null)changeReceiverManager.unregister();
		if(messageReceiver!=null) {
			// unregisterReceiver throws if the receiver was never registered, so any failure is
			// only logged.
			try {
				getActivity().unregisterReceiver(messageReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends read=1 to the at-info URL. MessageSyncCallback stores the returned messages and
	 * updates the unread count.
	 */
	public static void markMessagesRead(Context context) {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(context).getAtInfoUrl());
        task.addParam("read",1);
        task.setHandler(new MessageSyncCallback(context).setCustomGson(GsonProvider.getGson(context)).setType(AnonyMessageModel.class));
        task.execute(context);
    }

    /**
     * newMessageItem is created in initHeader, so this must not run before it. A count of 0 or
     * less hides the bar.
     */
    final void refreshNewMessageBar() {
        if(newMessageNum>0) {
            newMessageItem.setVisibility(View.VISIBLE);
            TextView title = (TextView) newMessageItem.findViewById(R.id.new_message_tv);
            AsyncImageView img = (AsyncImageView) newMessageItem.findViewById(R.id.img_icon);
            // With newMessageNum 3, the header shows the new_message format string filled with 3.
            title.setText(String.format(getString(R.string.new_message), newMessageNum));
            img.setUrl(PreferenceUtils.getLastInfoPic(getActivity()));
        } else {
            newMessageItem.setVisibility(View.GONE);
        }
    }

    /**
     * The message list is started through getActivity() with code 106, so its result reaches this
     * method only via ActivityResultForwarder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==106) {
            clearNewMessageCount();
        } else if (sinaWeibo.getSsoHandler() != null) {
			sinaWeibo.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
    }

    /**
     * The null checks let this run before the header exists or after the fragment has detached.
     */
    private void clearNewMessageCount() {
        newMessageNum = 0;
        if(newMessageItem!=null)newMessageItem.setVisibility(View.GONE);
        if(getActivity()!=null)AnonyMessageNotifier.updateUnreadCount(newMessageNum, getActivity());
    }

    private void initItemClickListener() {
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    private View loadingContent;
    private TextView loadCompleteText;

    boolean loading;

    /**
     * The footer shows either a loading spinner or a "load complete" text; requestReload hides
     * both.
     */
    private void initFooter() {
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.list_load_more_footer, null);
        loadingContent = footer.findViewById(R.id.list_loading_content);
        loadCompleteText = (TextView) footer.findViewById(R.id.list_load_complete_text);
        listView.b(footer);
        listView.setOnRefreshStartListener(new RefreshStartListener(this));
    }

    /**
     * Returns an empty list when detached. One entity can produce several rows.
     */
    List<MultiItem> buildListItems(List<AnonyEntity> mainItems, boolean clearDuplicates) {
        List<MultiItem> listItems = new ArrayList<MultiItem>();
        if (getActivity() != null) {
            for (AnonyEntity mainEntity : mainItems) {
                listItems.addAll(mainEntity.getListItems(getActivity(), sinaWeibo, 1));
            }
        }
        return listItems;
    }

    /**
     * The order matters here. The adapter must exist before initChangeReceiver, newMessageNum
     * before refreshNewMessageBar, and newMessageItem (from initHeader) before
     * refreshNewMessageBar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstCreate) {
            adapter = new MultiItemAdapter(getActivity(), items, 8);
            messageDao = new AnonyMessageDao(getActivity());
            cacheDao = new CacheDao(getActivity());
            newMessageNum = messageDao.queryUnReadNum();
			zrc.widget.f header = new zrc.widget.f(getActivity());
			header.a(0xFF656565);
			header.b(0xFF8686EE);
			listView.setHeadable(header);
            initHeader();
            listView.setAdapter(adapter);
            listView.j();
            initChangeReceiver();
            IntentFilter filter = new IntentFilter("com.solmera.who.broadcast.anony_message_change");
            // Registered only on the first create, so the try-guarded unregister in onDestroy
            // matches a single registration.
            getActivity().registerReceiver(messageReceiver, filter);
            registerResultForwarder();
            refreshNewMessageBar();
            // The cached wall is shown first and the network refresh replaces it. CacheLoadTask
            // skips applying the cache once more than one row is present.
            loadCache();
            requestWall(AnonyListType.all, LoadState.REFRESH, -1, -1);
            showGuideIfNeeded();

        }
    }
    /**
     * Starts no second cache task while one is still running.
     */
    private void loadCache() {
        if(cacheTask==null || cacheTask.getStatus() != TaskStatus.RUNNING) {
            cacheTask = new CacheLoadTask(this);
            cacheTask.execute();
        }
    }

    /**
     * The pop-up is marked as shown right after it starts, so it appears once.
     */
    private void showGuideIfNeeded() {
        if(PreferenceUtils.shouldShowSubjectPop(getActivity())) {
            startActivity(new Intent(getActivity(), GuidePop.class));
            PreferenceUtils.markSubjectPopShown(getActivity());
        }
    }

    /**
     * Requires the host activity to be MainTabActivity; the cast fails otherwise.
     */
    public void registerResultForwarder() {
        ((MainTabActivity) getActivity()).addActivityResultListener(new ActivityResultForwarder(this));
    }

    private void initChangeReceiver() {
        changeReceiverManager = AnonyDataChangeReceiverManager.create(items,adapter, getActivity());
        changeReceiverManager.setListener(new DataChangeListener(this));
        changeReceiverManager.register();
    }

    AsyncImageView headerImage;

    private View subjectAddView;
    private TextView subjectContent;

    private void initHeader() {
        View headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.anony_list_header_layout, null);
        headerImage = (AsyncImageView) headerView.findViewById(R.id.anony_list_header_back);
        headerImage.setOnClickListener(this);
        // Posted to the view queue so the header is sized after this setup returns.
        headerImage.post(new HeaderSizeRunnable(this));

        // The subject area is inflated now but stays hidden until showSubject gets a theme.
        subjectAddView = ((ViewStub)headerView.findViewById(R.id.stub_subject_add_ones)).inflate();
        subjectAddView.setVisibility(View.GONE);
        subjectContent = (TextView) subjectAddView.findViewById(R.id.tex_subject_content);

        newMessageItem = (ViewGroup) headerView.findViewById(R.id.new_message_item);
        newMessageItem.setOnClickListener(this);
        listView.a(headerView);
    }

    /**
     * The empty state offers a button that opens the publish screen.
     */
    @Override
    public void setLoadingLayout(LoadingLayout layout) {
        View headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mine_anony_empty_view, null);
        TextView text = (TextView) headerView.findViewById(R.id.tv);
        text.setText(R.string.no_anony);
        layout.setEmptyView(headerView);
        headerView.findViewById(R.id.btn).setSelected(true);
        headerView.findViewById(R.id.btn).setOnClickListener(new PublishClickListener2(this));
    }

    @Override
    public void initMiddleText(TextView text) {
        text.setText(R.string.main_dynamic);
        text.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void bindLeftClick(TextView text) {
        text.setVisibility(View.VISIBLE);
        text.setText(R.string.my_dynamic);
        text.setCompoundDrawables(null, null, null, null);
        text.setOnClickListener(this);
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable's bounds are set, hence setBounds.
     * Clearing the text leaves only the icon.
     */
    @Override
    public void initRightText(TextView text) {
        text.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.dynamic_edit_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawables(null, null, drawable, null);
        text.setText("");
        text.setOnClickListener(this);
    }

    public DailyTopicModel.Theme getTheme() {
        return theme;
    }

    protected void showSubject(String subject,String pic) {
        subjectAddView.setVisibility(View.VISIBLE);
        subjectContent.setText(subject);
        headerImage.setUrl(ApiUrls.getInstance(getActivity()).getStaticResourceUrl(pic));
    }

    /**
     * Runs when a response carries no usable list. Setting dataLoaded stops scroll-triggered
     * paging until the next REFRESH finishes.
     */
    @Override
    public void requestReload(){
        // The "no subject" part appears only when nothing is listed yet. Otherwise the existing
        // rows stay on screen.
        if (items.size() == 0) {
            showPartWithOptions(R.drawable.part_icon_no_dynamic, R.string.part_no_subject, 0, null, true);
            listView.k();
            super.forwardFinishAction(LoadState.REFRESH);
        }
        dataLoaded = true;
        loadCompleteText.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
    }

    /**
     * Only REFRESH is handled here. Resetting dataLoaded lets paging start again on the new first
     * page.
     */
    @Override
    public void forwardFinishAction(LoadState type) {
        if (type == LoadState.REFRESH) {
            dataLoaded = false;
            listView.k();
            hidePart();
            super.forwardFinishAction(LoadState.REFRESH);
        }
    }

    @Override
    public void forwardLoadAction(LoadState type) {
        // During a pull refresh with rows present, the full-page loading view is skipped so the
        // list stays visible.
        if(type == LoadState.REFRESH) {
        	dataLoaded = false;
            if(items.size()==0) super.forwardLoadAction(LoadState.REFRESH);
        } else {
            loadingContent.setVisibility(View.VISIBLE);
            loadCompleteText.setVisibility(View.GONE);
        }
    }

    /**
     * A failed REFRESH shows the no-network part only when the list is empty.
     */
    @Override
    public void forwardErrorAction(LoadState type) {
        if (type == LoadState.REFRESH) {
            listView.l();
            if (items.size() == 0) {
                super.forwardErrorAction(LoadState.REFRESH);
                showNoNetwork(this);
            }

        } else {
            // After a failed page load, the footer text acts as a retry button. Its click reaches
            // the default branch of onClick and calls loadMore.
            loadingContent.setVisibility(View.GONE);
            loadCompleteText.setVisibility(View.VISIBLE);
            loadCompleteText.setOnClickListener(this);
        }
    }

    @Override
    public void initPageIndicator(CirclePageIndicator pageIndicator) {
        super.initPageIndicator(pageIndicator);
        pageIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tex_right:
                Intent intent = new Intent(getActivity(), PublishAnonyActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tex_left:
                DynamicPersionAc.launch(getActivity(),0,getString(R.string.my_dynamic));
                break;
        	// Retry from the error or empty part.
        	case R.id.layout_part:
                requestWall(AnonyListType.all, LoadState.REFRESH, -1, -1);
                break;
            case R.id.new_message_item:
                // Code 106 must match the check in onActivityResult, which clears the unread
                // count.
                getActivity().startActivityForResult(new Intent(getActivity(), AnonyMessageListActivity.class), 106);
            	break;
            case R.id.danmu_switch:
                // toggleDanmuMode returns the new mode, and 1 means on. The adapter is refreshed
                // so rows redraw in that mode.
                danmuSwitch.setSelected(PreferenceUtils.toggleDanmuMode(getActivity())==1);
                adapter.notifyDataSetChanged();
                break;
        	case R.id.anony_list_header_back:
                DailyTopicAc.start(getActivity());
            	break;
            // Every other click, including the footer retry text, loads the next page.
            default:
                loadMore();
                break;
        }
    }

    private int lastVisibleIndex;
    
    private boolean dataLoaded;

    /**
     * Drops all rows before refreshing. The adapter is only notified when the response arrives.
     */
    final void reloadAll() {
        entities.clear();
        items.clear();
        requestWall(AnonyListType.all, LoadState.REFRESH, -1, -1);
    }

    @Override
    public void a(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With first visible item 10 and 5 items visible, lastVisibleIndex is 14.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void a(ZrcAbsListView view, int scrollState) {
        // 0: scrolling has stopped
        if (scrollState == 0 && lastVisibleIndex == listView.getAdapter().getCount() - 1 && !dataLoaded && !loading) {
            loadMore();
        }
    }

    /**
     * The last entity's time and aid are the cursor for the next page. With no entities, there is
     * nothing to page from.
     */
    private void loadMore() {
        if(entities.size()==0)return;
        AnonyEntity lastEntity = entities.get(entities.size() - 1);
        requestWall(AnonyListType.subject, LoadState.MORE, lastEntity.time, lastEntity.aid);
    }

    /**
     * The time and aid values are sent only for MORE, so REFRESH callers pass -1.
     */
    void requestWall(AnonyListType filterType, LoadState type, long time, long aid) {
        // Only one request runs at a time. WallRequestCallback clears the flag on both success and
        // error.
        if(loading) return;
        loading = true;
        forwardLoadAction(type);
        String url = ApiUrls.getInstance(getActivity()).getThemeUrl() + filterType.count;
        DownloadTask task = new DownloadTask(url);
        if (type == LoadState.MORE) {
            task.addParam("time", time);
            task.addParam("aid", aid);
            // For "all" requests, the listener set below replaces this null.
            task.setListener((Listener) null);
        }
        // Only "all" responses are cached. loadMore always uses "subject", so pages never
        // overwrite the cache.
        if(filterType == AnonyListType.all){
            task.setListener(wallCallback);
        }
        task.setHandler(new WallRequestCallback(this, type).setCustomGson(GsonProvider.getGson(getActivity())).setType(AnonyWallModel.class)).execute(getActivity());
    }
    private DefaultListener<AnonyWallModel> wallCallback = new SaveSubjectCallback(this);
        /**
         * Used by CacheLoadTask to apply a cached model to the lists.
         */
        JsonCallback<AnonyWallModel> wallHandler = new SubjectListCallback(this);
}
