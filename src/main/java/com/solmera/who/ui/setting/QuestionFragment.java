/*
 * FAQ screen. It fetches the question list once its activity is created, and QuestionCallback
 * builds one row per entry through createQuestionView. A click collapses every row except a newly
 * opened one, so at most one answer is visible at a time.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.FaqModel;

public class QuestionFragment extends PartFragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
		return view;
	}

	/**
	 * Set in onCreateView; QuestionCallback adds rows to it and onClick walks its children.
	 */
	LinearLayout contentLayout;

	private int[] titleIds = { R.string.quest_break_rules, R.string.quest_chat,
			R.string.quest_anony_chat, R.string.quest_friend,
			R.string.quest_original_poster, R.string.quest_main_part,
			R.string.quest_privacy };
	private int[] detailIds = { R.string.quest_break_rules_detail,
			R.string.quest_chat_detail, R.string.quest_anony_chat_detail,
			R.string.quest_friend_detail, R.string.quest_original_poster_detail,
			R.string.quest_main_part_detail, R.string.quest_privacy_detail };

	/**
	 * 创建当个问题视图
	 * 
	 * @param inflater
	 * @param title
	 * @param detail
	 */
	View createQuestionView(LayoutInflater inflater, int ids, String title,
			String detail) {
		View view = inflater.inflate(R.layout.question_item, null);
		TextView titleView = (TextView) view.findViewById(R.id.tex_title);
		TextView detailView = (TextView) view.findViewById(R.id.tex_content);
		TextView idsView = (TextView) view.findViewById(R.id.tex_index);
		// The index is shown as text and also kept as the row's tag; clicks on the row go to this
		// fragment's onClick.
		idsView.setText("" + ids);
		titleView.setText(title);
		detailView.setText(detail);
		view.setOnClickListener(this);
		view.setTag(Integer.valueOf(ids));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// By the time the callback fills contentLayout, onCreateView has already set it.
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity())
				.getFaqUrl());
		task.setHandler(new QuestionCallback(this)
				.setType(FaqModel.class)).setBackground(true);
		task.execute(getActivity());
		
	}

	@Override
	public void onClick(View v) {
		// Accordion toggle: the clicked row opens only if it was closed, and every other row
		// closes, as does a clicked row that was already open. For example, tapping row 2 while
		// row 1 is open closes row 1 and opens row 2; tapping row 2 again closes it.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			if (view == v && !view.isSelected()) {
				view.setSelected(true);
				view.findViewById(R.id.tex_content)
						.setVisibility(View.VISIBLE);
			} else {
				view.setSelected(false);
				view.findViewById(R.id.tex_content)
						.setVisibility(View.GONE);
			}
		}
	}
}
