/*
 * Dialog built in its constructor, so callers can set the message, icon, input field and buttons
 * before showing it. onCreate then sets the window width to the screen width minus 25dp on each
 * side and centres it. Each setter that shows a view also makes it visible.
 */
package com.solmera.who.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.who.R;

/**
 * Centered dialog with an optional icon, a message, an optional input field and two buttons
 * (ids tex_left and tex_right). The buttons do not dismiss by themselves.
 */
public class MessageDialog extends Dialog {
    protected TextView messageView;
    private ImageView iconView;
    private EditText inputField;
    private TextView leftButton;
    private TextView rightButton;

    public MessageDialog(Context context) {
        // The customDialog style is applied, and the layout is inflated here rather than in
        // onCreate, so findViewById works right after construction.
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_message);
        iconView = (ImageView) findViewById(R.id.dialog_icon);
        messageView = (TextView) findViewById(R.id.text);
        inputField = (EditText) findViewById(R.id.edit);
        leftButton = (TextView) findViewById(R.id.tex_left);
        rightButton = (TextView) findViewById(R.id.tex_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 25dp free on each side of the screen
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 1080px-wide screen on which 25dp is 75px gives 1080 - 150 = 930px.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - 2 * DensityUtil.dpToPx(25, getContext());
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        // The icon is made visible only here; nothing in this class hides it again.
        iconView.setVisibility(View.VISIBLE);
    }

    public void setInputVisible(boolean visible) {
        inputField.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public EditText getInputField() {
        return inputField;
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        // Visibility is set here, so a button that no setter touches stays as the layout defines
        // it.
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }
}
