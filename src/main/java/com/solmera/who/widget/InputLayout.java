/*
 * Builds the chat input bar: an emoji-capable text field, a send button, a face (expression)
 * toggle, a hidden "more" panel with picture and camera buttons, and a hidden @ button. initViews
 * inflates the layout into this view, routes the buttons' clicks to this object's onClick, and
 * binds the text field to the ExpressionFragment already placed in the hosting activity. Typing
 * enables the send button, and send taps are passed to the listener given to
 * setOnSendClickListener. Opening the more panel hides the keyboard and the face panel, and
 * touching the text field hides both panels. The picture, camera and @ buttons start activities
 * for a result on the hosting activity.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalneria.EmojiEditText;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.ui.chat.expression.ExpressionFragment;
import com.solmera.who.ui.contacts.ui.MultiContactActivity;
import com.solmera.who.ui.photo.PhotoFloderActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Acts as its own click, touch and text-change listener, so onClick and onTouch tell sources apart
 * by view id.
 */
public class InputLayout extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnTouchListener
{

     private EmojiEditText editText;

     private View sendView;

     private View moreButton;

     private View atButton;

     /**
      * Panel holding the picture and camera buttons; the more button shows and hides it, and a
      * touch on the text field hides it.
      */
     View addLayout; // 图片的点击事件

     ImageView expressionImage = null; // 表情的点击按钮

     /**
      * Face panel; hidden here when the more panel opens, when the face button is tapped while it
      * shows, and when the text field is touched.
      */
     View expressionLayout = null;

     /**
      * Created in initViews without a Looper argument, so it posts to the looper of the thread
      * that builds this view.
      */
     private Handler handler = null;

     public InputLayout(Context context)
     {
          super(context);
          initViews();
     }

     public InputLayout(Context context, AttributeSet attr)
     {
          super(context, attr);
          initViews();
     }

     public InputLayout(Context context, AttributeSet attr, int defStyle)
     {
          super(context, attr, defStyle);
          initViews();
     }

     /**
      * Stays null until setOnSendClickListener is called; until then send taps do nothing.
      */
     private OnClickListener sendClickListener = null;

     public View getSendView()
     {
          return this.sendView;
     }


     private void initViews()
     {
          handler = new Handler();
          if (this.findViewWithTag("inputLayout") != null)
          {
               this.removeView(this.findViewWithTag("inputLayout"));
          }
          LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          // With this view as root and attach true, inflate adds the layout's children to this
          // view and returns this view itself, so v and the lookups below refer to this
          // InputLayout.
          View v = inflater.inflate(R.layout.input_layout, this);
          v.setTag("inputLayout");

          editText = (EmojiEditText) v.findViewById(R.id.edit);

          addLayout = v.findViewById(R.id.layout_add_one);

          moreButton = v.findViewById(R.id.img_more);
          // The more and @ buttons start hidden; showMoreButton reveals the first, and nothing in
          // this class reveals the second.
          moreButton.setVisibility(View.GONE);
          atButton = v.findViewById(R.id.img_at);
          atButton.setVisibility(View.GONE);

          expressionImage = (ImageView) v.findViewById(R.id.chat_expression_imv);
          expressionImage.setOnClickListener(this);
          expressionLayout = v.findViewById(R.id.chat_expression_layout);

          moreButton.setOnClickListener(this);
          atButton.setOnClickListener(this);
          View addPic = addLayout.findViewById(R.id.chat_pic);
          View addPhoto = addLayout.findViewById(R.id.chat_photo);

          addPic.setOnClickListener(this);
          addPhoto.setOnClickListener(this);

          sendView = v.findViewById(R.id.tex_send);
          editText.addTextChangedListener(this);
          editText.setOnTouchListener(this);
          sendView.setOnClickListener(this);
          // Send starts disabled; onTextChanged turns it on once the field holds text.
          sendView.setEnabled(false);

          // Requires the context to be a FragmentActivity whose layout holds an ExpressionFragment
          // with id fragment_face; otherwise the cast or bindEditText fails and the view cannot be
          // built.
          FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
          ExpressionFragment replaceFragment = (ExpressionFragment) fm.findFragmentById(R.id.fragment_face);
          replaceFragment.bindEditText(editText);
     }

     public void showMoreButton()
     {
          if (moreButton == null)
          {
               initViews();
          }
          moreButton.setVisibility(View.VISIBLE);
     }

     public EmojiEditText getEditText()
     {
          return this.editText;
     }

     @Override
     public void onClick(View view)
     {
          // Same precondition as in initViews: the context must be a FragmentActivity.
          FragmentActivity activity = (FragmentActivity) getContext();
          switch (view.getId())
          {
               case R.id.tex_send:
                    if (sendClickListener != null)
                    {
                         sendClickListener.onClick(sendView);
                    }
                    break;
               case R.id.img_more:
                    // isShown is true only when the panel and all its ancestors are visible, so a
                    // panel inside a hidden parent counts as closed and gets opened.
                    if (addLayout.isShown())
                    {
                         addLayout.setVisibility(View.GONE);
                         moreButton.setSelected(false);
                         expressionImage.setImageResource(R.drawable.icon_face_input);
                    }
                    else
                    {
                         this.hideKeyboard();
                         expressionImage.setImageResource(R.drawable.icon_face_input);
                         expressionLayout.setVisibility(View.GONE);
                         addLayout.setVisibility(View.VISIBLE);
                         moreButton.setSelected(true);
                    }
                    break;
               case R.id.chat_expression_imv:
                    // Tapping the face button while the face panel shows closes it and brings the
                    // keyboard back; otherwise the keyboard is hidden first.
                    if (expressionLayout.isShown())
                    {
                         expressionLayout.setVisibility(View.GONE);
                         expressionLayout.setSelected(true);
                         expressionImage.setImageResource(R.drawable.icon_face_input);
                         showKeyboard();
                    }
                    else
                    {
                         this.hideKeyboard();
                         // ShowFacePanelTask runs on the handler 400 ms after the keyboard is
                         // asked to hide.
                         handler.postDelayed(new ShowFacePanelTask(this), 400);
                    }
                    break;
               case R.id.img_at:
                    // getIntent returns the activity's own intent object, so its existing extras
                    // go along and the retarget and new extras change that same object.
                    Intent atPersonIntent = activity.getIntent();
                    atPersonIntent.setClass(activity, MultiContactActivity.class);
                    atPersonIntent.putExtra("action", 0);
                    // Passes the string resource id as an int extra, not the text.
                    atPersonIntent.putExtra("title", R.string.select_at_person);
                    // The hosting activity receives the picked contacts in onActivityResult under
                    // request code 105; picture picking uses 100 and the camera 102.
                    activity.startActivityForResult(atPersonIntent, 105);
                    break;
               case R.id.chat_pic:
                    Intent intent = activity.getIntent();
                    intent.setClass(getContext(), PhotoFloderActivity.class);
                    activity.startActivityForResult(intent, 100);
                    break;
               case R.id.chat_photo:
                    try
                    {
                         Intent getImageIntent = new Intent();
                         getImageIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                         // The camera writes the photo to the hidden temp.jpg path from
                         // StoragePaths.
                         getImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.getHiddenImageFile("temp.jpg"))));
                         activity.startActivityForResult(getImageIntent, 102);
                    } catch (FileNotFoundException e)
                    {
                         // If StoragePaths throws FileNotFoundException the error is only printed
                         // and no camera activity starts.
                         e.printStackTrace();
                    }
                    break;
          }
     }

     public void showKeyboard()
     {
          InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          // Does nothing if the input method service is unavailable or the field is not yet built.
          if (imm != null && editText != null)
          {
               imm.showSoftInput(editText, 0);
          }
     }

     public void hideKeyboard()
     {
          InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null && editText != null)
          {
               imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
          }
     }

     @Override
     public void afterTextChanged(Editable arg0)
     {

     }

     @Override
     public void beforeTextChanged(CharSequence s, int start, int count, int after)
     {

     }

     @Override
     public void onTextChanged(CharSequence s, int start, int before, int count)
     {
          // Reads the whole field, so send is enabled for any non-empty text; a single space
          // counts, since TextUtils.isEmpty only checks for null or zero length.
          if (TextUtils.isEmpty(editText.getText()))
          {
               sendView.setSelected(false);
               sendView.setEnabled(false);

          }
          else
          {
               sendView.setSelected(true);
               sendView.setEnabled(true);
          }

     }

     @Override
     public boolean onTouch(View v, MotionEvent event)
     {

          // Only the first touch-down is handled, and false is always returned, so the text field
          // still receives the touch for focus and cursor placement.
          if (event.getAction() != MotionEvent.ACTION_DOWN)
               return false;

          switch (v.getId())
          {
               // A touch on the text field closes both panels, leaving room for the keyboard.
               case R.id.edit://点击输入框时，隐藏其他两个布局
                    addLayout.setVisibility(View.GONE);
                    moreButton.setSelected(false);
                    expressionLayout.setVisibility(View.GONE);
                    expressionImage.setSelected(false);
                    break;
               // Applies only when this object is set as the touch listener on a view with id
               // list; within this class only the text field is registered.
               case R.id.list://点击输入框以外时，调用
                    hideKeyboard();
                    expressionImage.setImageResource(R.drawable.icon_face_input);
                    break;
          }
          return false;
     }

     /**
      * Replaces any earlier listener; null turns send taps off again.
      */
     public void setOnSendClickListener(OnClickListener listener)
     {
          this.sendClickListener = listener;
     }
}
