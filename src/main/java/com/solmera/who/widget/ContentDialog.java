/*
 * Dialog that shows a view handed in at construction; the second constructor argument goes to
 * Dialog as its theme, and onCreate installs that view when it is non-null.
 */
package com.solmera.who.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ContentDialog extends Dialog {
	private View contentView;
	Context context;
	int layoutId;
	public ContentDialog(Context context,int layoutId,View contentView) {
		super(context,layoutId);
		this.context = context;
		this.contentView = contentView;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(contentView==null)
        	setContentView(layoutId);
        else
        	setContentView(contentView);
    }

}
