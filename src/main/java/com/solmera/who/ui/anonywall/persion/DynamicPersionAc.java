/*
 * Shows a paged list of one person's posts. onCreate reads the person id, wires up the list,
 * adapter and data-change receiver, then reload asks for the first page. Reaching the bottom of
 * the list calls onRefresh, which requests the page after the last loaded post. Each response
 * lands in PostsCallback, which fills the shared items and entities lists and updates the list
 * footer and the empty view. The loading flag keeps at most one request in flight.
 */
package com.solmera.who.ui.anonywall.persion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.model.DynamicPersionModel;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.who.ui.anonywall.ReloadListener;
import com.solmera.who.ui.anonywall.adapter.CommentItem;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.BottomRefreshListView;
import com.solmera.who.widget.RefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One person's posts, newest first, paged by the last post's time and aid; uid 0 is the logged-in user.
 */
public class DynamicPersionAc extends KnBaseActivity implements RefreshCallback, ReloadListener, AdapterView.OnItemClickListener {

    /**
     * The person whose posts are listed. It is sent as fid on every request and is 0 when the
     * intent carries no uid.
     */
    private long uid;
    private BottomRefreshListView listView;
    private TextView emptyView;
    private final List<MultiItem> items = new ArrayList<MultiItem>();
    /**
     * Holds one entry per loaded post, next to items, which may hold several rows per post. Its
     * last entry is the paging anchor, and its size decides whether the empty view shows.
     */
    private final List<AnonyEntity> entities = new ArrayList<AnonyEntity>();
    private MultiItemAdapter adapter;
    private AnonyDataChangeReceiverManager receiverManager;
    private SinaWeibo sinaWeibo;
    /**
     * True from the start of a request until its callback runs; load ignores calls in between.
     */
    private boolean loading;

    public static void launch(Context context, long uid, String title) {
        Intent intent = new Intent(context, DynamicPersionAc.class);
        intent.putExtra("uid", uid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dynamic_persion);
        uid = getIntent().getLongExtra("uid", 0);
        sinaWeibo = SinaWeibo.newInstance("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", this);
        emptyView = (TextView) findViewById(R.id.tv);
        listView = (BottomRefreshListView) findViewById(R.id.list);
        adapter = new MultiItemAdapter(this, items, 8);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // The manager gets the same items list and adapter, so broadcasts about changed data edit
        // the rows shown here. This activity is registered as its reload listener.
        receiverManager = AnonyDataChangeReceiverManager.create(items, adapter, this);
        receiverManager.setListener(this);
        receiverManager.register();
        // Requests the first page.
        reload();
    }

    @Override
    public void initMiddleText(TextView middleText) {
        super.initMiddleText(middleText);
        middleText.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void initRightText(TextView rightText) {
        rightText.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        receiverManager.unregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Weibo single-sign-on handler, when one exists, so an
        // authorization started from this screen can finish.
        if (sinaWeibo.getSsoHandler() != null) {
            sinaWeibo.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void reload() {
        load(null);
    }

    @Override
    public void onRefresh() {
        // With nothing loaded there is no post to page after, so only the footer is reset and no
        // request is sent.
        if (entities.size() == 0) {
            listView.resetLoadingState();
        } else {
            load(entities.get(entities.size() - 1));
        }
    }

    /** Loads the first page when after is null, otherwise the page after that post. */
    private void load(AnonyEntity after) {
        // Skips the call while another request is running; the flag is cleared again in both
        // onSuccess and onError.
        if (loading) return;
        loading = true;
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(this).getUserCircleUrl());
        task.addParam("fid", uid);
        // The time and aid of the last post mark where the next page starts. The first page sends
        // only fid.
        if (after != null) {
            task.addParam("time", after.time);
            task.addParam("aid", after.aid);
        } else {
            // Only the first page shows the loading state here.
            startLoading(null);
        }
        // The flag tells the callback whether to replace the lists or append to them.
        task.setHandler(new PostsCallback(after == null).setCustomGson(GsonProvider.getGson(this)).setType(DynamicPersionModel.class));
        task.execute(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) item;
            DynamicDetailAc.startWithEntity(this, commentItem.getEntity2(), true, commentItem.getComment());
        }
    }

    private class PostsCallback extends JsonCallback<DynamicPersionModel> {
        private final boolean first;

        PostsCallback(boolean first) {
            this.first = first;
        }

        @Override
        public void onSuccess(DynamicPersionModel model) {
            loading = false;
            stopLoading();
            // A null model is reported as no network, and a nonzero code shows the server's error
            // text. In both cases the lists stay as they were.
            if (model == null || model.code != 0) {
                listView.resetLoadingState();
                ToastUtil.showShortText(DynamicPersionAc.this, model == null ? getString(R.string.part_no_net) : model.error);
                return;
            }
            // The lists are cleared only after a good first page, so a failed reload keeps the old
            // posts on screen.
            if (first) {
                items.clear();
                entities.clear();
            }
            if (model.result != null) {
                // Each post adds all of its rows to items and itself once to entities.
                for (AnonyEntity entity : model.result) {
                    items.addAll(entity.getListItems(DynamicPersionAc.this, sinaWeibo));
                    entities.add(entity);
                }
            }
            // An empty or missing page counts as the end, so the footer shows complete. For
            // example, a first page with 0 posts shows complete together with the empty view.
            if (model.result == null || model.result.size() == 0) {
                listView.showCompleteState();
            } else {
                listView.resetLoadingState();
            }
            // The empty view depends on posts, not rows.
            emptyView.setVisibility(entities.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            // Does the same cleanup as a failed response and leaves the lists untouched.
            loading = false;
            stopLoading();
            listView.resetLoadingState();
            ToastUtil.showShortRes(DynamicPersionAc.this, R.string.part_no_net);
        }
    }
}
