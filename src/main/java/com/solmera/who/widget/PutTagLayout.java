/*
 * A tag-entry widget: a text field, a submit button and a character-count label inflated from
 * put_tag_layout. A TagInputWatcher built around this layout watches the field. Pressing submit
 * sends the typed text with the stored fid to the add-label endpoint, tells the
 * OnTagAttachedListener that the request has started, and hides the keyboard; the server reply
 * goes to an AddTagCallback parsed as AddTagModel.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AddTagModel;

public class PutTagLayout extends LinearLayout implements View.OnClickListener
{

     /**
      * Must be set before submitTag runs, since submitTag calls it without a null check.
      */
     OnTagAttachedListener tagAttachedListener = null;

     EditText editText = null;

     private Button submitButton = null;

     TextView charCountView = null;

     /**
      * Sent with every tag request; 0 until setFid is called.
      */
     private long fid;

     public PutTagLayout(Context context)
     {
          super(context);
          initViews();
     }

     public PutTagLayout(Context context, AttributeSet attrs)
     {
          super(context, attrs);
          initViews();
     }

     public PutTagLayout(Context context, AttributeSet attrs, int defStyle)
     {
          super(context, attrs, defStyle);
          initViews();
     }

     /**
      * A view keeps only one click listener, so a non-null argument replaces this layout's own
      * handler and submit no longer calls submitTag or hides the keyboard; null keeps the current
      * one.
      */
     public void setOnSubmitBtnClickListener(OnClickListener onSubmitBtnClickListener)
     {
          if (onSubmitBtnClickListener != null)
          {
               submitButton.setOnClickListener(onSubmitBtnClickListener);
          }
     }

     private void initViews()
     {
          // In the layout editor nothing is inflated and all child fields stay null.
          if (this.isInEditMode() == false)
          {
               LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               View v = inflater.inflate(R.layout.put_tag_layout, this);
               editText = (EditText) v.findViewById(R.id.edt);
               submitButton = (Button) v.findViewById(R.id.put_tag_btn);
               charCountView = (TextView) v.findViewById(R.id.input_char_count_tv);
               submitButton.setOnClickListener(this);
               addTextWatcher();
          }
     }

     public void setOnTagAttachedListener(OnTagAttachedListener tagAttachedListener)
     {
          this.tagAttachedListener = tagAttachedListener;
     }

     private void addTextWatcher()
     {
          editText.addTextChangedListener(new TagInputWatcher(this));
     }

     public EditText getEditText()
     {
          return editText;
     }

     public void setSubmitBtnEnable(boolean enable)
     {
          // Guards the editor case where the button was never inflated.
          if (submitButton != null)
          {
               submitButton.setEnabled(enable);
          }
     }

     public void setFid(long fid)
     {
          this.fid = fid;
     }

     /**
      * The label is sent as given, with fid 0 if setFid was never called.
      */
     public void submitTag(final String labelName)
     {
          DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(getContext()).getAddLabelUrl());
          downloadTask.addParam("fid", Long.valueOf(fid));
          downloadTask.addParam("name", labelName);
          downloadTask.setHandler(new AddTagCallback(PutTagLayout.this, labelName).setType(AddTagModel.class));
          downloadTask.execute(getContext());

          // Reports the start after the request task is handed off.
          tagAttachedListener.onAttachStart();
     }

     @Override
     public void onClick(View v)
     {
          switch (v.getId())
          {
               case R.id.put_tag_btn:
                    // Submits the raw field text, empty text included; checking it is left to the
                    // button's enabled state.
                    submitTag(editText.getText().toString());// 进接口
                    InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    break;
               default:
                    break;
          }
     }
}
