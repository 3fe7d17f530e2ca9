/*
 * Shows the anonymous-wall message list from the local AnonyMessageDao and pages in older entries
 * through a clickable footer. The messages list is owned here and shared with AnonyMessageAdapter
 * and AnonyItemClickListener, which both read it by position. lastMessageId is the paging cursor:
 * it starts at Long.MAX_VALUE and moves to the id of the last row loaded. onActivityCreated builds
 * the list, adapter and footer before any loading, because both loading paths add to messages and
 * notify the adapter.
 */
package com.solmera.who.ui.anonywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.AnonyMessageDao;
import com.solmera.who.model.AnonyMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AnonyMessageListFragment extends PartFragment implements View.OnClickListener {

    private AnonyMessageDao dao;
    public ArrayList<AnonyMessage> messages;
    private ListView listView;
    private AnonyMessageAdapter adapter;
    private View footerView;
    private boolean noMoreData;

    /**
     * With Long.MAX_VALUE as the start, the first footer query is bounded by no real id.
     */
    private long lastMessageId = Long.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anony_message_list, null);
        listView = (ListView) view.findViewById(R.id.list);
        
        initListeners();
        // The container's context is used to wrap the view, so the fragment must be attached with
        // a non-null container.
        return createContentLayout(container.getContext(), view);
    }

    private void initListeners() {
        
        listView.setOnItemClickListener(new AnonyItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The "action" extra defaults to 0. With 0, unread rows are read before updateReadState
        // runs. Any other value marks rows read first and then loads the first page by simulating
        // a footer click.
        int action = getActivity().getIntent().getIntExtra("action", 0);
        messages = new ArrayList<AnonyMessage>();
        adapter = new AnonyMessageAdapter(this);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(createFooter());
        listView.setAdapter(adapter);

        dao = new AnonyMessageDao(getActivity());
        if (action == 0) {
            loadUnreadMessages();
            dao.updateReadState();
        } else {
            dao.updateReadState();
            footerView.performClick();
        }

        // The empty placeholder is decided once, from whatever the chosen loading path put into
        // messages.
        if (messages.size() == 0)
            showPart(R.drawable.part_icon_no_dynamic_message, R.string.empty_message, 0, null);
        else
            hidePart();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 删除全部消息
     */
    public void clearAll() {
        // The database rows are deleted first; if that throws SQLException, only the stack trace
        // is printed and the in-memory list and footer stay as they were.
        try {
            dao.deleteAll();
            messages.clear();
            adapter.notifyDataSetChanged();
            showPart(R.drawable.part_icon_no_dynamic_message, R.string.empty_message, 0, null);
            footerView.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Appends every unread row and moves the cursor to the last row's id. An empty result leaves
     * the cursor unchanged and skips the adapter refresh.
     */
    public void loadUnreadMessages() {
        List<AnonyMessage> list = dao.queryUnReadList();
        messages.addAll(list);
        int length = list.size();
        int lastId = length - 1;
        if (lastId >= 0) {
            lastMessageId = list.get(lastId).id;
            adapter.notifyDataSetChanged();
        }
    }

    private View createFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_more, null);
        footerView.setOnClickListener(this);
        return footerView;
    }

    @Override
    public void onClick(View v) {
        // Loads up to 10 rows after the cursor. For example, 10 rows move the cursor and keep the
        // footer; 7 rows move it and hide the footer; 0 rows keep the cursor and hide the footer.
        List<AnonyMessage> lists = dao.queryMessageAfterId(lastMessageId, 10L);
        int length = lists.size();
        if (length > 0) {
            lastMessageId = lists.get(length - 1).id;
        }

        noMoreData = length < 10L;
        if (noMoreData) {
            footerView.setVisibility(View.GONE);
        }

        messages.addAll(lists);
        adapter.notifyDataSetChanged();
    }
}
