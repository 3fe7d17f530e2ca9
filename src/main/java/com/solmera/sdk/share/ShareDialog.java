/*
 * Shows a share sheet as a dialog whose grid holds one icon per item from the SnsSelector stored
 * in the argument Bundle. Each icon and the cancel button share one click listener, which first
 * dismisses the dialog. An icon click then goes to an OnShareIconClickedListener if one was given,
 * or else starts an activity with the Bundle as extras. Cancelling the dialog reports to the
 * ShareListener carried in the same Bundle.
 */
package com.solmera.sdk.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.sdk.Anim;
import com.solmera.sdk.Id;
import com.solmera.sdk.Layout;
import com.solmera.sdk.Style;
import com.solmera.sdk.share.contacts.ShareToContactsActivity;
import com.solmera.sdk.share.util.Constants.ShareBundleStrings;

import java.util.ArrayList;

/**分享平台界面*/
public class ShareDialog {

	/** 分享对话框 */
	Dialog mDialog;
	/** 回调界面 */
	final Context mContext;
	/** 分享参数 */
	final Bundle mBundleArgs;
	/**分享对象*/
	private SnsSelector mSnsSelecor;
	
	OnShareIconClickedListener mIconClickedListener = null;

	public ShareDialog(Context context, Bundle bundle) {
		this.mContext = context;
		this.mBundleArgs = bundle;
		// The selector is read once here, and showDialog calls getItemList on it, so the Bundle
		// must carry an entry under SNS_TYPE.
		mSnsSelecor = mBundleArgs.getParcelable(ShareBundleStrings.SNS_TYPE);
	}
	
	public ShareDialog(Context context, Bundle bundle,OnShareIconClickedListener listener) {
		this.mContext = context;
		this.mBundleArgs = bundle;
		mSnsSelecor = mBundleArgs.getParcelable(ShareBundleStrings.SNS_TYPE);
		// When this listener is set, it takes over all icon clicks and the dialog starts no
		// activity itself.
		mIconClickedListener = listener;
	}
	
	private ShareListener getShareListener(){
		return mBundleArgs.getParcelable(ShareBundleStrings.SHARE_LISTENER);
	}

	/**
	 * 调用取消动作
	 */
	final void callOnCancel() {
		ShareListener shareListener = getShareListener();
		if (shareListener != null) {
			shareListener.onCancel();
		}
	}
	
	/**
	 * Writes the share type into the shared Bundle itself, so the value stays there for later
	 * calls and is present again when the click handler calls putExtras a second time.
	 */
	final Intent getActivityIntent(int sahreType){
		mBundleArgs.putInt(ShareBundleStrings.SAHRE_TYPE, sahreType);
		Intent intent = new Intent(mContext,ShareToSNSActivity.class);
		intent.putExtras(mBundleArgs);
		return intent;
	}

	/** 显示分享界面 */
	public void showDialog() {
		// A new Dialog is built on every call, and mDialog always points at the latest one, which
		// is the one the click listener dismisses.
		mDialog = new Dialog(mContext, Style.DialogStyle);

		// Only a real cancel, such as the back key or a touch outside, reaches this listener; the
		// dismiss call in the button listener does not fire it.
		setDialogCancelListener();

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout contentView = (LinearLayout) inflater.inflate(Layout.share_dialog_content_layout, null);
		/*设置取消按钮监听*/
		View cancel = contentView.findViewById(Id.cancel);
		cancel.setOnClickListener(mDialogButtonListener);
		View gridView =  contentView.findViewById(Id.myGrid);
		((GridView)gridView).setAdapter(new GridViewAdapter(mContext,mSnsSelecor.getItemList(),mDialogButtonListener));
		
		// The casts to Activity here and below mean the Context given to the constructor must be
		// an Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

		mDialog.setContentView(contentView, new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = mDialog.getWindow();

		dialogWindow.setWindowAnimations(Anim.push_top_in);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		mDialog.onWindowAttributesChanged(lp);
		// 点击对话框外部时可取消
		mDialog.setCanceledOnTouchOutside(true);
		
		mDialog.show();
	}
	
	private void setDialogCancelListener(){
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				callOnCancel();
			}
		});
	}

	/***
	 * 按钮监听
	 */
	private OnClickListener mDialogButtonListener = new OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
			// /根据View的ID判断是按下那个按钮
			if (v.getId() != Id.cancel) {
				Intent intent = null; 
					
				// Without a listener, icon ids 1 to 4 each open ShareToSNSActivity with that share
				// type; the message item opens the contacts picker.
				if(null == mIconClickedListener){
					if(v.getId() == 1){
						intent = getActivityIntent(1);
						
					}else if(v.getId() == 2){
						intent = getActivityIntent(2);

					}else if(v.getId() == 3){
						intent = getActivityIntent(3);

					}else if(v.getId() == 4){
						intent = getActivityIntent(4);

					}else{
						intent = new Intent(mContext, ShareToContactsActivity.class);
					}
					// For ids 1 to 4 this adds the same Bundle again, which now holds the share
					// type written by getActivityIntent.
					intent.putExtras(mBundleArgs);
					mContext.startActivity(intent);
				}else{
					// The listener receives the id that the adapter copied onto the icon from its
					// ItemInfo, not a layout resource id.
					mIconClickedListener.onIconClicked(v.getId());

				}
			}
		}
	};

	/**
	 * Maps each ItemInfo to a grid cell; the shared click listener can tell platforms apart only
	 * through the view id set in getView.
	 */
	static class GridViewAdapter extends BaseAdapter{
		
		private final Context mContext;
		private final LayoutInflater mInflator;
		private final ArrayList<SnsSelector.ItemInfo> mItemList;
		private final OnClickListener mListener;

		public GridViewAdapter(Context context,ArrayList<SnsSelector.ItemInfo> itemList,OnClickListener listener){
			mContext = context;
			mItemList = itemList;
			mListener = listener;
			mInflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View coverView, ViewGroup parent) {
			SnsSelector.ItemInfo info = mItemList.get(position);
			// A fresh item is inflated on every call, and coverView is not reused.
			View iconItem = mInflator.inflate(com.solmera.sdk.Layout.grid_item, null);
			ImageView  imageView= (ImageView) iconItem.findViewById(Id.image_view);
			TextView textView = (TextView)iconItem.findViewById(Id.text_view);
			

			imageView.setImageDrawable(mContext.getResources().getDrawable(info.resourceId));
			// The shared listener compares this id, taken from the item, with 1 to 4 and with the
			// cancel id.
			imageView.setId(info.id);
			imageView.setOnClickListener(mListener);
			textView.setText(info.stringResourceId);
			
			return iconItem;
		}	
	}
	
}
