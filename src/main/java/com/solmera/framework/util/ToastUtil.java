/*
 * Shows short or long centered toasts using one shared Toast built from a custom layout. The Toast
 * and its TextView are created on first use with the context passed at that time. Every later call
 * reuses them, replacing the text and duration before showing.
 */
package com.solmera.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalneria.R;

public final class ToastUtil {
    private static Toast toast;
    private static TextView textView;

    @SuppressLint("ShowToast")
    public static Toast getToast(Context context){
        if (toast == null) {
        	View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        	textView = (TextView) layout.findViewById(R.id.toast_text);
        	
            toast = new Toast(context);
            // 将Gravity的位置设置为Gravity.CENTER
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
        }
        return toast;
    }

    public static void showEmpty(Context ctx, String w1, String w2) {
    }
    
    public static void showToastText(Context context, String text, int duration) {
    	// Called for its side effect: it makes sure textView and toast exist before they are used
    	// below.
    	getToast(context);
    	textView.setText(text);
    	toast.setDuration(duration);
    	toast.show();
    }
    
    public static void showToastRes(Context context, int resID, int duration) {
		getToast(context);
		// The int overload of setText treats the value as a string resource id, not as text to
		// display.
		textView.setText(resID);
		toast.setDuration(duration);
		toast.show();
    }
    
    public static void showShortText(Context context, String text) {
    	showToastText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(Context context, int resID) {
    	showToastRes(context, resID, Toast.LENGTH_SHORT);
    }
    
    public static void showLongText(Context context, String text) {
    	showToastText(context, text, Toast.LENGTH_LONG);
    }
    
    public static void showLongRes(Context context, int resID) {
    	showToastRes(context, resID, Toast.LENGTH_LONG);
    }
}
