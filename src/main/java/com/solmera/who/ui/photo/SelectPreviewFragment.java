/*
 * Lets the user review chosen photos, unmark some and confirm. onActivityCreated loads
 * selectedList and a parallel checked array from the intent, attaches a SelectPreviewAdapter and a
 * SelectPageChangeListener, and shows the check action. toggleSelection flips the current page's
 * flag and the running selectedCount, which drives the send button label. On confirm, the flagged
 * entries are removed from selectedList and the launching intent is passed back as the result with
 * code 101.
 */
package com.solmera.who.ui.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.ui.photo.bean.PhotoInfo;

import java.util.ArrayList;

public class SelectPreviewFragment extends PartFragment implements View.OnClickListener {
    /**
     * 0 selects the cancel and send labels; other values select the finish labels.
     */
    private int openType;

    private TextView sendButton;
    private ViewPager pager;

    ArrayList<PhotoInfo> selectedList;

    // true marks a picture that was deselected and is dropped on confirm
    boolean[] checked;
    /**
     * Number of pictures still kept; it starts at selectedList.size() and moves by one on each
     * toggle.
     */
    private int selectedCount;


    /**
     * Only actions 2 and 3 load send_list; checked starts all false, so every picture starts out
     * kept.
     */
    public void loadSelectList(int action) {
        switch (action) {
            case 2:
            case 3:
                selectedList = getActivity().getIntent().getParcelableArrayListExtra("send_list");
                checked = new boolean[selectedList.size()];
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, null);

        sendButton = (TextView) view.findViewById(R.id.tex_send);
        sendButton.setOnClickListener(this);

        pager = (ViewPager) view.findViewById(R.id.view_pager);
        pager.setOnPageChangeListener(new SelectPageChangeListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaded first because the adapter, selectedCount and the checked lookup below all depend
        // on selectedList.
        loadSelectList(getActivity().getIntent().getIntExtra("action", 0));

        int currentIndex = getActivity().getIntent().getIntExtra("page_index", 0);

        PreviewActivity activity = (PreviewActivity) getActivity();
        activity.showCheckAction();

        pager.setAdapter(new SelectPreviewAdapter(this, getActivity()));
        pager.setOnPageChangeListener(new SelectPageChangeListener(this));

        openType = getActivity().getIntent().getIntExtra("open_type", 0);

        selectedCount = selectedList.size();
        updateSendButton();

        pager.setCurrentItem(currentIndex);

        activity.setTitleText((currentIndex + 1) + "/" + selectedList.size());
        // page_index must be below the list size, or this array access throws.
        activity.setSelectedState(!checked[currentIndex]);
    }

    /**
     * With nothing kept, open type 0 shows an unselected cancel label and other types a selected
     * finish label. Otherwise the count is formatted in, so 2 kept with type 0 formats
     * send_pic_num_2 with 2.
     */
    private void updateSendButton() {
        if (selectedCount == 0) {
            if (openType == 0) {
                sendButton.setSelected(false);
                sendButton.setText(getString(R.string.cancel));
            } else {
                sendButton.setSelected(true);
                sendButton.setText(getString(R.string.finish));
            }
        } else {
            sendButton.setSelected(true);
            sendButton.setText(String.format(getString(openType == 0 ? R.string.send_pic_num_2 : R.string.finish_pic_num_2), selectedCount));
        }
    }

    @Override
    public void onClick(View view) {
        // Removing from the end keeps lower indices valid: flags at 0 and 2 of 3 remove index 2,
        // then 0, leaving the old item 1.
        if (selectedList.size() != 0) {
            for (int i = checked.length - 1; i >= 0; i--)
                if (checked[i])
                    selectedList.remove(i);
            pager.getAdapter().notifyDataSetChanged();

            getActivity().setResult(101, getActivity().getIntent());
            getActivity().finish();
        } else {
            ToastUtil.showShortRes(getActivity(), R.string.select_send_pic);
        }
    }

    /**
     * The argument is overwritten with the inverse of the current page's flag, so each call flips
     * that flag. Marking a picture as dropped lowers selectedCount, and unmarking it raises the
     * count.
     */
    public void toggleSelection(boolean checked) {
        checked = !this.checked[pager.getCurrentItem()];

        if (checked)
            selectedCount--;
        else
            selectedCount++;

        this.checked[pager.getCurrentItem()] = checked;

        updateSendButton();
    }
}
