/*
 * Collects feedback text and posts it to the feedback URL. submit trims the input and sends it
 * only if something is left. The text goes out as the content parameter, and
 * FeedbackSubmitCallback, bound to this fragment, handles the reply.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;

public class FeedbackFragment extends PartFragment {

    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, null);
        editText = (EditText) view.findViewById(R.id.edit);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The watcher is added once the view exists and receives this fragment.
        editText.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    public void submit() {
        // Whitespace-only input trims to empty and nothing is sent; "  hi " is sent as "hi".
        String content = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            sendFeedback(content);
        }
    }

    private void sendFeedback(String content) {
        DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getFeedbackUrl());
        downloadTask.addParam("content", content);
        downloadTask.setHandler(new FeedbackSubmitCallback(this)).setBackground(true);
        downloadTask.execute(getActivity());
    }
}
