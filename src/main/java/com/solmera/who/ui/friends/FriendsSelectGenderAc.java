/*
 * A small untitled picker that ends with a result code for the choice: 34 for woman, 17 for man,
 * 50 for the cancel image. FriendsDetailInfoActivity reads 17 and 34 to set its nickname icon.
 */
package com.solmera.who.ui.friends;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.who.R;

public class FriendsSelectGenderAc extends Activity implements
        View.OnClickListener {
    private TextView womanView;
    private TextView manView;
    private ImageView cancelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_select_gender);
        womanView = (TextView) this.findViewById(R.id.tv_woman);
        womanView.setOnClickListener(this);
        manView = (TextView) this.findViewById(R.id.tv_man);
        manView.setOnClickListener(this);
        cancelImage = (ImageView) this.findViewById(R.id.img_cancel);
        cancelImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_woman:
                setResultAndFinish(34);
                break;
            case R.id.tv_man:
                setResultAndFinish(17);
                break;
            case R.id.img_cancel:
                setResultAndFinish(50);
            default:
                break;
        }
    }

    /**
     * No data Intent is set; the result code alone carries the choice.
     */
    private void setResultAndFinish(int id) {
        setResult(id);
        finish();
    }
}
