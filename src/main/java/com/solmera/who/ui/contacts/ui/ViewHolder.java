/*
 * Holds the child views of one contact row; ContactItem stores it in the row's tag so recycled
 * rows reuse the lookups.
 */
package com.solmera.who.ui.contacts.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    TextView nameText;
    LinearLayout groupLayout;
    TextView groupText;
    public View dividerView;
    public TextView phoneText;
    public ImageView checkBox;
    ImageView headImage;
}
