/*
 * Shows the list of followed people. The view is built once with an adapter over a shared items
 * list, and every resume fetches the list again through a DownloadTask whose AttentionCallback
 * refills that list. The callback passes this fragment as the click listener for the placeholder
 * and no-network views it shows, so those clicks come back here to retry the load or jump to the
 * first main tab.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.AttentionModel;
import com.solmera.who.ui.home.MainTabActivity;

import java.util.ArrayList;

public class AttentionListFragment extends PartFragment implements View.OnClickListener {

    MultiItemAdapter adapter;
    protected ArrayList<MultiItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_default_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list);
        // The adapter holds this same list, so AttentionCallback can clear and refill it and then
        // only notify the adapter; the list must exist before onResume starts the first load.
        items = new ArrayList<MultiItem>();
        adapter = new MultiItemAdapter(getActivity(), items, 1);
        listView.setAdapter(adapter);
        return createContentLayout(container.getContext(), view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 请求关注列表
     */
    private void loadAttentionList() {
        DownloadTask download = new DownloadTask(ApiUrls.getInstance(getActivity()).getAttentionUrl());
        // Starts the refresh state that the callback later ends with notifyRefreshDone or
        // notifyRefreshFailed.
        requestRefresh();
        download.setHandler(new AttentionCallback(this).setType(AttentionModel.class)).execute(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAttentionList();
    }

    @Override
    public void initMiddleText(TextView textView) {
        textView.setText(R.string.follow_person);
        textView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void bindLeftClick(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    @Override
    public void initRightText(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        // The tab switch casts the host to MainTabActivity, so that click fails under any other
        // host activity.
        int i = v.getId();
        if (i == R.id.layout_part) {
            loadAttentionList();

        } else if (i == R.id.tex_button) {
            ((MainTabActivity) getActivity()).setCurrentTab(0);

        }
    }
}
