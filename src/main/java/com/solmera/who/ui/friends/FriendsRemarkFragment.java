/*
 * Edits either a note or a nickname, chosen by the MARKFLAG int extra on the host activity's
 * intent. A flag of 1 sends the text as a note for the PARAM_SECRET id, and 2 sends it as a
 * nickname. RemarkTextWatcher keeps a length counter in step with the edit box. Saving rejects
 * blank text and disables the button while a request runs. NoteRemarkCallback or
 * NicknameRemarkCallback then either finishes the activity with the text or enables the button
 * again. The view fields are package-visible because those helper classes read them.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.DataModel;
import com.solmera.who.util.GsonProvider;

/**
 * 添加备注或者修改昵称的fragment
 * */
public class FriendsRemarkFragment extends PartFragment implements View.OnClickListener {
    /**
     * Its text is sent to the server, and the callbacks read it again to return it as the remark
     * extra.
     */
    EditText remarkEdit = null;
    /**
     * RemarkTextWatcher rewrites this label on every text change.
     */
    TextView lengthView = null;
    /**
     * Unclickable while a request is pending; the onError of either callback makes it clickable
     * again.
     */
    Button saveButton = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friends_remark, container, false);
        remarkEdit = (EditText) rootView.findViewById(R.id.mark_edt);
        lengthView = (TextView) rootView.findViewById(R.id.mark_length_tv);
        // The counter shows 0 before any text is typed.
        lengthView.setText(String.format(getActivity().getString(R.string.mark_length), "0"));
        this.saveButton = (Button) rootView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // The watcher is bound only after remarkEdit and lengthView are set, because it writes to
        // lengthView.
        bindTextWatcher();
        return rootView;
    }

    private void bindTextWatcher() {
        TextWatcher watcher = new RemarkTextWatcher(this);
        remarkEdit.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                // The keyboard is hidden after every save attempt, whether or not the text was
                // accepted.
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    public void save() {
        // Returns at once when detached, since every later step needs the activity and its intent.
        if (getActivity() == null) {
            return;
        }

        Intent intent = getActivity().getIntent();
        int markFlag = intent.getIntExtra("MARKFLAG", 0);
        // Whitespace-only text counts as empty; for example, three spaces trim to nothing and show
        // the toast. Otherwise the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
            // With any other MARKFLAG value, such as the default 0, no toast appears and nothing
            // is sent, but the button state is still set.
            if (markFlag == 1) {
                ToastUtil.showShortText(getActivity(), getActivity().getString(R.string.note_cannot_be_empty));
            } else if (markFlag == 2) {
                ToastUtil.showShortText(getActivity(), getActivity().getString(R.string.nickname_cannot_be_empty));
            }
            saveButton.setClickable(true);
        } else {
            if (markFlag == 1) {
                submitSecretRemark();
            } else if (markFlag == 2) {
                submitNickname();
            }
            // Keeps the user from submitting twice until a callback answers. Success finishes the
            // activity, and an error makes the button clickable again.
            saveButton.setClickable(false);
        }

    }

    public void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so remarkEdit must already be attached to a window.
        imm.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 0);
    }

    private void submitSecretRemark() {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).setNoteUrl());
        // PARAM_SECRET is read as a long and defaults to 0 when the extra is missing.
        task.addParam("secret", getActivity().getIntent().getLongExtra("PARAM_SECRET", 0));
        task.addParam("note", remarkEdit.getText().toString());
        // Only the note path sets a custom Gson; both paths parse the reply as DataModel.
        task.setHandler(new NoteRemarkCallback(this).setCustomGson(GsonProvider.getGson(getActivity())).setType(DataModel.class));
        task.execute(getActivity());
        // The refresh load state starts right after the request. The callback ends it with
        // forwardFinishAction or forwardErrorAction.
        forwardLoadAction(LoadState.REFRESH);
    }

    private void submitNickname() {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).setInfoUrl());
        task.addParam("nickname", remarkEdit.getText().toString());
        task.setHandler(new NicknameRemarkCallback(this).setType(DataModel.class)).setState(0).execute(getActivity());
        this.forwardLoadAction(LoadState.REFRESH);
    }

}
