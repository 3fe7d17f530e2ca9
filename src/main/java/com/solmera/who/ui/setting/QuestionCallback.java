/*
 * Rebuilds the FAQ list from the server reply, one numbered row per entry.
 */
package com.solmera.who.ui.setting;

import android.view.LayoutInflater;
import android.view.View;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.FaqModel;
import com.solmera.who.model.FaqModel.FaqEntity;

class QuestionCallback extends JsonCallback<FaqModel> {
	final QuestionFragment fragment;

	QuestionCallback(QuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(FaqModel t) {
		// A null reply or null result leaves the current rows untouched.
		if (t != null && t.result != null) {
			// 更新问题的数量，设置文字
			fragment.contentLayout.removeAllViews();
			DebugLog.logDebugTag("MSG", "result.size() " + t.result.size());
			// Old rows are cleared first, so a reload does not stack duplicates. Rows are numbered
			// from 1, so the third entry shows index 3.
			for (int i = 0; i < t.result.size(); ++i) {
				FaqEntity entity = t.result.get(i);
				View questView = fragment.createQuestionView(LayoutInflater.from(fragment.getActivity()),
						i + 1, entity.title, entity.content);
				fragment.contentLayout.addView(questView);
			}
		}
	}

	/**
	 * Errors are ignored, and the list stays as it was.
	 */
	@Override
	public void onError(Throwable e) {}

}
