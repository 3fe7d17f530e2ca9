/*
 * Shows one wall post with its hot and normal comments in one list and lets the user reply to the
 * post or to a single comment. handleIntent picks the data source at start: either an entity
 * passed in the Intent, or a fetch by tid and aid that OneEntityCallback completes. Both paths end
 * in refreshItems and a first page of normal comments. Each network call opens a progress dialog
 * through requestRefresh, and its callback closes it with notifyRefreshDone or
 * notifyRefreshFailed. The package's listener and callback classes read and write the
 * package-private fields listView, inputLayout, entity, replyToFid and page directly, so those
 * fields are shared state.
 */
package com.solmera.who.ui.anonywall.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.AnonyAddCommentModel;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyGetNormalCommentModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.model.AnonyOneEntityModel;
import com.solmera.who.ui.anonywall.ActivityHost;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.who.ui.anonywall.PostMoreMenu;
import com.solmera.who.ui.anonywall.adapter.CommentDividerItem;
import com.solmera.who.ui.anonywall.adapter.DetailHeaderItem;
import com.solmera.who.ui.anonywall.adapter.LabelDetailItem;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.BottomRefreshListView;
import com.solmera.who.widget.InputLayout;

import java.util.ArrayList;
import java.util.List;

public class AnonyDetailFragment extends PartFragment implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    BottomRefreshListView listView = null;
    private MultiItemAdapter adapter = null;
    /**
     * The adapter shows this list instance itself; refreshItems clears and refills it, and the
     * receiver manager is handed the same instance.
     */
    private List<MultiItem> items = new ArrayList<MultiItem>();
    private List<MultiItem> pendingItems = new ArrayList<MultiItem>();

    InputLayout inputLayout = null;
    /**
     * fid of the comment being answered, with 0 meaning a reply to the post itself; sendComment
     * sends it as mid.
     */
    int replyToFid = 0;
    AnonyEntity entity = null;

    /**
     * Next page of normal comments to request, starting at 1; NormalCommentCallback advances it
     * after each successful reply.
     */
    int page = 1;
    private AnonyDataChangeReceiverManager receiverManager = null;
    private SinaWeibo sinaWeibo = null;

    //Comment添加到本地，需要刷新更新列表
    void addCommentLocally(AnonyCommentModel comment, AnonyEntity entity) {
        // refreshItems rebuilds from this.entity, so the comment must be added to the entity
        // before the rebuild or it would not appear.
        this.entity.addNormal(comment);
        refreshItems();
    }

    private Dialog progressDialog;
    /**
     * Set by showInput and onGlobalLayout, read by onTouch to decide whether list touches are
     * swallowed.
     */
    private boolean keyboardVisible;// 键盘是否显示

    /**
     * Each call replaces the stored dialog, so notifyRefreshDone and notifyRefreshFailed only
     * dismiss the latest one.
     */
    private Dialog createProgressDialog() {
        progressDialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        progressDialog.setContentView(R.layout.layout_progress_dialog);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return progressDialog;
    }

    @Override
    public void requestRefresh() {
        // Each call here pairs with one notifyRefreshDone or notifyRefreshFailed from the
        // request's callback, which dismisses this dialog.
        createProgressDialog().show();
        super.requestRefresh();
    }

    @Override
    public void notifyRefreshDone() {
        // progressDialog starts null and is set only in createProgressDialog, so requestRefresh
        // must have run before this.
        progressDialog.dismiss();
        super.notifyRefreshDone();
    }

    @Override
    public void notifyRefreshFailed() {
        progressDialog.dismiss();
        super.notifyRefreshFailed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_anony_detail, null);

        listView = (BottomRefreshListView) view.findViewById(R.id.anony_detail_lv);
        // Lets onTouch consume list touches while the keyboard is up.
        listView.setOnTouchListener(this);

        // Android ListView before API 19 requires footers to be added before setAdapter, which
        // here runs later in onActivityCreated.
        listView.addFooterView(inflater.inflate(R.layout.empty_footer, null));
        // onGlobalLayout then runs on every layout pass to track whether the keyboard is shown.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        inputLayout = (InputLayout) view.findViewById(R.id.anony_input_layout);
        inputLayout.setOnSendClickListener(this);

        // These setup calls must follow the findViewById lookups above, since they configure
        // listView and inputLayout.
        initInputView();
        initItemClick();
        initPlaceholder();
        initLoadMore();

        // Created here so it exists before onActivityCreated builds the header item, which
        // receives it.
        sinaWeibo = SinaWeibo.newInstance("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", getActivity());
        initLongClickListener();
        return view;
    }

    private void initLongClickListener() {
        listView.setOnItemLongClickListener(new CommentLongClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the single sign-on handler only when getSsoHandler returns one;
        // DynamicDetailAc forwards its results here.
        if (sinaWeibo.getSsoHandler() != null) {
            sinaWeibo.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initLoadMore() {
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    private void initInputView() {
        // Caps a comment at 140 characters.
        inputLayout.getEditText().setMaxLength(140);
        // Makes a backspace remove a whole span at once rather than one character.
        inputLayout.getEditText().setOnKeyListener(new MentionDeleteKeyListener(this));
        inputLayout.getEditText().setHint(getResources().getString(R.string.anony_report_comment));
        inputLayout.getEditText().setOnClickListener(new InputClickListener(this));
    }

    private void initPlaceholder() {

    }

    /**
     * Fetches the post by tid and aid; OneEntityCallback then installs it as entity, adds the
     * given comment and chains loadNormalComments.
     */
    private void loadOneComment(String tid, long aid, AnonyCommentModel comment) {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getOneCircleUrl());
        task.addParam("tid", tid);
        task.addParam("aid", Long.valueOf(aid));
        task.setHandler(new OneEntityCallback(this, comment).setCustomGson(GsonProvider.getGson(getActivity())).setType(AnonyOneEntityModel.class)).execute(getActivity());
        requestRefresh();
    }

    /**
     * Reads the extras written by DynamicDetailAc.startWithIds or startWithEntity. With
     * key_is_request_all true, entity stays null until OneEntityCallback sets it, so the list is
     * built there; otherwise the entity comes from the Intent and the list is built at once.
     */
    private void handleIntent() {
        Intent intent = getActivity().getIntent();
        AnonyCommentModel comment = intent.getParcelableExtra("key_comment_entity");
        boolean isRequestAll = intent.getBooleanExtra("key_is_request_all", false);
        if (isRequestAll) {
            // A missing key_aid extra is sent as -1.
            loadOneComment(intent.getStringExtra("key_tid"), intent.getLongExtra("key_aid", -1), comment);
        } else {
            entity = (AnonyEntity) intent.getParcelableExtra("key_entity");
            // The entity's own comment field feeds its hot list, the same step OneEntityCallback
            // performs for a fetched entity.
            entity.addHotList(entity.comment);
            if (comment != null) {
                // The comment passed by the caller is shown in the normal list right away, before
                // any page arrives from the server.
                entity.addNormal(comment);
            }
            refreshItems();
            loadNormalComments();
        }
        // Applies in both branches: a passed comment becomes the reply target.
        if (comment != null) {
            replyToFid = comment.fid;

        }
        boolean willSendComment = intent.getBooleanExtra("key_send_comment", false);
        // key_send_comment opens the input with the keyboard; the hint names the target fid when
        // there is one, else the plain comment prompt.
        if (willSendComment) {
            showInput();
            if (replyToFid != 0) {
                inputLayout.getEditText().setHint(String.format(getResources().getString(R.string.anony_comment_other_comment), replyToFid));
            } else {
                inputLayout.getEditText().setHint(getResources().getString(R.string.anony_report_comment));
            }
        }
    }

    private void initItemClick() {
        listView.setOnItemClickListener(new CommentItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the adapter must be set before handleIntent, because refreshItems calls
        // adapter.notifyDataSetChanged.
        adapter = new MultiItemAdapter(getActivity(), items, 8);
        listView.setAdapter(adapter);
        handleIntent();

        // The manager gets the same items and adapter, so broadcast updates act on this list; it
        // is registered here and unregistered in onDestroy.
        receiverManager = AnonyDataChangeReceiverManager.create(items, adapter, getActivity());
        receiverManager.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        receiverManager.unregister();
    }

    /**
     * Rebuilds the list from entity in a fixed order: header, a hot divider when hot comments
     * exist, hot comments, an all-comments divider when hasNromalComment is true, normal comments,
     * then inserted comments. Example: an entity of type 2 with two hot comments starts
     * LabelDetailItem, hot divider, hot1, hot2.
     */
    final void refreshItems() {
        items.clear();
        BaseMultiItem headerItem;
        // Type 2 gets LabelDetailItem; every other type gets DetailHeaderItem with the Weibo
        // instance.
        switch (entity.type) {
            case 2:
                headerItem = new LabelDetailItem(getActivity(), entity);
                break;
            default:
                headerItem = new DetailHeaderItem(getActivity(), entity, sinaWeibo);
        }
        ((ActivityHost) headerItem).setOnClickListener(this);
        items.add(headerItem);

        if (entity.getHotList() != null && entity.getHotList().size() != 0) {
            items.add(new CommentDividerItem(R.string.hot_comment));
        }
        // addAll here needs a non-null hot list, while the check above guards only the divider.
        items.addAll(entity.getHotList());
        if (entity.hasNromalComment()) {
            items.add(new CommentDividerItem(R.string.all_comment));
        }
        items.addAll(entity.getNormalList());
        items.addAll(entity.getInsertList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the current page of normal comments for entity, so entity must already be set; it
     * is called from handleIntent, OneEntityCallback and LoadMoreListener.
     */
    final void loadNormalComments() {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getOneCommentUrl());
        task.addParam("tid", entity.tid);
        task.addParam("aid", entity.aid);
        task.addParam("page", page);
        task.setHandler(new NormalCommentCallback(this).setCustomGson(GsonProvider.getGson(getActivity())).setType(AnonyGetNormalCommentModel.class)).execute(getActivity());
        requestRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tex_right:
                PostMoreMenu menu = PostMoreMenu.create2(getActivity(), entity);
                menu.setSinaWeibo(sinaWeibo);
                menu.showActionSheet();
                break;
            case R.id.tex_send:
                // Sending happens only while the send view is selected; otherwise the tap is
                // ignored.
                if (inputLayout.getSendView().isSelected()) {
                    sendComment(entity, replyToFid);
                }
                break;
            case R.id.anony_head_comment_tv:
                // The header's comment button targets the post itself, so the reply target resets
                // to 0.
                replyToFid = 0;
                showInput();
                inputLayout.getEditText().setHint(getResources().getString(R.string.anony_report_comment));

                break;
        }
    }

    /**
     * Sets keyboardVisible at once rather than waiting for onGlobalLayout to detect the keyboard,
     * so onTouch starts intercepting list touches immediately.
     */
    public void showInput() {
        inputLayout.setVisibility(View.VISIBLE);
        inputLayout.getEditText().requestFocus();
        inputLayout.showKeyboard();
        keyboardVisible = true;
    }

    private void sendComment(AnonyEntity entity, int fid) {
        String content = inputLayout.getEditText().getOriginStr().trim();
        // Blank or whitespace-only input shows a prompt toast and returns before any request or
        // dialog.
        if (content == null || TextUtils.isEmpty(content.trim())) {
            ToastUtil.showShortRes(getActivity(), R.string.input_publish_mark);
            return;
        }
        // The dialog opens before the request; AddCommentCallback closes it.
        requestRefresh();
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getAddCommentUrl());
        task.addParam("aid", entity.aid);
        task.addParam("tid", entity.tid);
        // Carries the reply target fid, 0 for a reply to the post.
        task.addParam("mid", fid);
        task.addParam("msg", content);
        task.setHandler(new AddCommentCallback(this, entity).setCustomGson(GsonProvider.getGson(getActivity())).setType(AnonyAddCommentModel.class));
        task.execute(getActivity());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 键盘显示时拦截列表触摸，抬起时收起键盘
        if (keyboardVisible) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                inputLayout.hideKeyboard();
            }
            // Returning true consumes the whole gesture, so the list neither scrolls nor fires
            // item clicks until keyboardVisible turns false.
            return true;
        }
        return false;
    }

    @Override
    public void onGlobalLayout() {
        // Measures the parent of fragment_container against the root view; getActivity must be
        // non-null when layout runs.
        View v = (View) getActivity().findViewById(R.id.fragment_container).getParent();
        // 根视图与内容高度差超过250即认为键盘弹出
        int heightDiff = v.getRootView().getHeight() - v.getHeight();
        // Example: a root of 1920 and a content height of 1200 give 720, above 250, so the
        // keyboard counts as shown and the list jumps to its last row; a difference of 48 counts
        // as hidden.
        if (heightDiff > 250) {
            keyboardVisible = true;
            // adapter stays null until onActivityCreated sets it.
            if (adapter != null) {
                listView.setSelection(adapter.getCount());
            }
        } else {
            keyboardVisible = false;
        }
    }
}
