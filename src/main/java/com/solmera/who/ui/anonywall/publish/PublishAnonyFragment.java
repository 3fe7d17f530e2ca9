/*
 * Runs the anonymous-post composer: the user adds photos from the camera or an album picker, types
 * text with emoji, may choose a place, and sends. Photos live in photoList, which is shared with
 * the pager adapter, saved across recreation and refilled from activity results. trySend enforces
 * a 30-second gap between sends and then starts CompressPhotosTask, which calls sendPost.
 * sendPost's upload reply goes to SendResponseHandler. When the launching intent carries a theme,
 * its text stays as a colored prefix of the post, guarded by the key and input-connection hooks.
 */
package com.solmera.who.ui.anonywall.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalneria.EmojiEditText;
import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.request.FormFile;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.FileUtils;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.base.PartFragment;
import com.solmera.who.location.LocationHelper;
import com.solmera.who.location.LocationListener;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.chat.expression.ExpressionFragment;
import com.solmera.who.ui.photo.PhotoFloderActivity;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.BitmapUtils;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.ActionSheet;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Item 发布
 *
 */
public class PublishAnonyFragment extends PartFragment implements View.OnClickListener,
		View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, EmojiEditText.EditInputConnection
{
	private final static String tempIdKey = null;
	private ViewPager photoPager;
	private CirclePageIndicator pageIndicator;
	/** 表情 */
	private View expressionLayout;
	/**
	 * Package-private so CompressPhotosTask can read it; the same object backs the pager adapter,
	 * so each change needs notifyDataSetChanged to show.
	 */
	ArrayList<PhotoInfo> photoList;
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * Names the camera output file temp_<ts>.jpg. It is saved with the instance state because the
	 * fragment may be recreated while the camera is open.
	 */
	private long tempTimestamp;
	/**
	 * Package-private so the compression task and the response handler can read and clear the
	 * text.
	 */
	EmojiEditText contentEdit;
	/**
	 * Its selected state marks that real photos exist: when selected, a tap deletes the current
	 * photo; when not, a tap picks another default background.
	 */
	private ImageView reloadDeleteIcon;

	private TextView addressView;

	private ViewGroup addressLayout;
	private LocationHelper locationHelper;
	private LocationListener locationListener = new LocationListenerImpl(this);

	/**
	 * Street address sent with the post: set from the place list's result, and empty when the user
	 * chose to hide the location.
	 */
	private String locationAddress;
	/**
	 * -1 when the launching intent has no theme_id.
	 */
	private int themeId;
	private String themeContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_publish_anony, null);
		view.findViewById(R.id.img_add).setOnClickListener(this);// 添加照片
		expressionLayout = view.findViewById(R.id.chat_expression_layout);//表情
		photoPager = (ViewPager) view.findViewById(R.id.view_pager);
		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
		view.findViewById(R.id.layout_base).setOnClickListener(this);// 触屏
		contentEdit = (EmojiEditText) view.findViewById(R.id.mark_edt);
		contentEdit.setOnTouchListener(this);
		reloadDeleteIcon = (ImageView) view.findViewById(R.id.img_reload_delete);
		reloadDeleteIcon.setOnClickListener(this);
		view.findViewById(R.id.mark_cancel_icon_imv).setOnClickListener(this);//表情
		// The emoji panel is a fragment in the activity's layout, found through the activity's
		// fragment manager and bound so chosen emoji go into the content field.
		ExpressionFragment expressionFragment = (ExpressionFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_face);
		expressionFragment.bindEditText(contentEdit);
		addressView = (TextView) view.findViewById(R.id.tv_addressName);
		addressLayout = (ViewGroup) view.findViewById(R.id.vg_address);
		addressLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Restores the photos and the camera timestamp after recreation; a fresh start gets an
			// empty list just below.
			photoList = savedInstanceState.getParcelableArrayList("send_list");
			tempTimestamp = savedInstanceState.getLong(tempIdKey);
		}
		if (photoList == null)
		{
			photoList = new ArrayList<PhotoInfo>();
		}
		getActivity().getIntent().putParcelableArrayListExtra("send_list", photoList);
		themeId = getActivity().getIntent().getIntExtra("theme_id",-1);
		themeContent = getActivity().getIntent().getStringExtra("theme_content");
		pagerAdapter = new PhotoPagerAdapter(getActivity(), photoList);
		// Picked once here; null when the client config has no circle images, in which case that
		// value is what gets passed along.
		pagerAdapter.setDefaultUrl(pickRandomCircleImage());
		photoPager.setAdapter(pagerAdapter);
		startLocation();
		// With a theme, the field starts with the theme text in color plus one space, with the
		// cursor at the end. The key listener and input connection that guard this prefix are
		// installed only in this case.
		if (!TextUtils.isEmpty(themeContent))
		{
			contentEdit.setOnKeyListener(this);
			contentEdit.setInputConnection(this);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(themeContent);
			ssb.setSpan(new ForegroundColorSpan(0xFF6C5FEB),0,ssb.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(' ');
			contentEdit.setText(ssb);
			contentEdit.setSelection(ssb.length());
		}
	}

	private String pickRandomCircleImage()
	{
		String url = null;
		if (WelcomeAc.clientTxt != null && WelcomeAc.clientTxt.circle_img != null
				&& WelcomeAc.clientTxt.circle_img.size() > 0)
		{
			// Math.random() lies in [0,1), so the index always falls inside the list; with three
			// URLs, 0.7 × 3 truncates to index 2.
			int index = (int)(Math.random() * WelcomeAc.clientTxt.circle_img.size());
			url = WelcomeAc.clientTxt.circle_img.get(index);
		}
		return url;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (locationHelper != null)
		{
			locationHelper.stop();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id)
	{
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putParcelableArrayList("send_list", photoList);
		outState.putLong(tempIdKey,tempTimestamp);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// 100 is the album picker's request and 103 is handled the same way. The picker
			// reports success with result code 101 and returns the full new selection, which
			// replaces the list rather than adding to it.
			case 100:
			case 103:
			{
				if (resultCode == 101 && data != null)
				{
					ArrayList<PhotoInfo> list = data.getParcelableArrayListExtra("send_list");
					if (list != null)
					{
						photoList.clear();
						photoList.addAll(list);
						reloadDeleteIcon.setSelected(true);
					}
					else
					{
						reloadDeleteIcon.setSelected(false);
					}
					pagerAdapter.notifyDataSetChanged();
				}
				break;
			}
			case 102:// 拍照
			{
				if (resultCode == Activity.RESULT_OK)
				{
					try
					{
						// The camera wrote its full-size image to temp_<tempTimestamp>.jpg, which
						// is recompressed in place to fit 960 wide by 640 high and then added as a
						// photo.
						PhotoInfo pic = new PhotoInfo();
						pic.setPhotoId((int)tempTimestamp);
						String uploadFile = StoragePaths.getUploadFile("temp_" + tempTimestamp + ".jpg");
						compressPhoto(uploadFile,uploadFile,960, 640);
						pic.setName(uploadFile);
						pic.setPath("file://" + uploadFile);
						photoList.add(pic);
						pagerAdapter.notifyDataSetChanged();
						reloadDeleteIcon.setSelected(true);
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				break;
			}
			case 107: //location return
			{
				DebugLog.logDebugTag("MSG", "location backed and result code "
						+ resultCode);
				Drawable drawable;
				int iconSize;
				if (resultCode == Activity.RESULT_OK)
				{
					// A missing extra counts as hiding the location, since the default is true.
					boolean notDisplay = data.getBooleanExtra("notDisplay", true);
					if (notDisplay)
					{
						addressView.setText(getString(R.string.my_location));
						addressView.setTextColor(getResources().getColor(R.color.grey_b3));
						drawable = getResources()
								.getDrawable(R.drawable.icon_location_none);
						iconSize = DensityUtil.dpToPx(30, getActivity());
						drawable.setBounds(0, 0, iconSize, iconSize);
						addressView.setCompoundDrawables(drawable,null,null,null);
						locationAddress = "";
					}
					else
					{
						addressView.setText(data.getStringExtra("name"));
						addressView.setTextColor(getResources().getColor(
								R.color.green_01));
						drawable = getResources().getDrawable(
								R.drawable.icon_location_ok);
						iconSize = DensityUtil.dpToPx(30, getActivity());
						drawable.setBounds(0, 0, iconSize, iconSize);
						addressView.setCompoundDrawables(drawable, null, null, null);
						locationAddress = data.getStringExtra("address");
					}

				}
			}
		}
		// Runs after every request code: the page dots attach only when real photos exist, so the
		// single default page shows none.
		pageIndicator.setViewPager(photoList.size()>0?photoPager:null);
	}

	/**
	 * Decodes original downsampled, turns it upright by its EXIF rotation, and scales it to fit
	 * maxWidth by maxHeight keeping its aspect. It writes the result as a quality-90 JPEG to
	 * compressed and returns that path. On any exception the original path is returned instead.
	 * Both paths may be the same file, as in the camera case.
	 */
	String compressPhoto(String original,String compressed,int maxWidth,int maxHeight) {
		try
		{
			BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(original));
			int degree = BitmapUtils.getExifRotation(original);
			int dstHeight,dstWidth;
			// A 90 or 270 degree image is stored sideways, so the box is swapped for sampling the
			// unrotated file: 640 wide, 960 high becomes 960 wide, 640 high.
			if (degree % 180 == 0)
			{
				dstHeight = maxHeight;
				dstWidth = maxWidth;
			}
			else
			{
				dstWidth = maxHeight;
				dstHeight = maxWidth;
			}
			BitmapFactory.Options ops = BitmapUtils.decodeSampleOptions(original, dstWidth, dstHeight);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, ops);
			bitmap = BitmapUtils.rotateBitmap(degree,bitmap);
			float scaleY = (bitmap.getHeight() / (float)dstHeight);
			float scaleX = (bitmap.getWidth() / (float)dstWidth);
			// The larger ratio is used so both sides fit: a 1000 by 1000 bitmap against 640 by 960
			// gives ratios 1.04 and 1.5625, and dividing by 1.5625 yields 640 by 640.
			float scale = scaleY > scaleX ? scaleY : scaleX;
			int scaledHeight = (int) (bitmap.getHeight() / scale);
			int scaledWidth = (int) (bitmap.getWidth() / scale);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			if (bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			bitmap = scaledBitmap;
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG,90,outputStream);
			FileUtils.saveBytes(outputStream.toByteArray(), compressed);
		} catch (Exception e)
		{
			e.printStackTrace();
			compressed = original;
		}
		return compressed;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			// The two sheet items call back into this listener with ids -101 and -102, handled by
			// the cases below.
			case R.id.img_add: //引发一个对话框，选择添加照片对话框
				ActionSheet as_userimg = new ActionSheet();
				as_userimg.addItem(getActivity().getString(R.string.photo), this, -101);
				as_userimg.addItem(getActivity().getString(R.string.take_pic_from_phone), this, -102);
				as_userimg.setCancelText(getActivity().getString(R.string.cancel));
				as_userimg.show(getActivity());
				expressionLayout.setVisibility(View.GONE);
				hideKeyboard();
				break;
			case -101:
				try
				{
					intent = new Intent();
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// Fixed before launch so request 102 in onActivityResult can rebuild the same
					// file name.
					tempTimestamp = System.currentTimeMillis();
					// A file:// URI may not leave the app (Android 7+): the camera gets a content URI.
					Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
							new File(StoragePaths.getUploadFile("temp_" + tempTimestamp + ".jpg")));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					// Lets the camera app write its output through the content URI.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					startActivityForResult(intent, 102);
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				break;
			case -102: // 从相册中选择照片
				// The activity's own intent is reused, so the picker receives the send_list extra
				// put on it in onActivityCreated, along with open_type 1.
				intent = getActivity().getIntent();
				intent.setClass(getActivity(), PhotoFloderActivity.class);
				intent.putExtra("open_type", 1);
				startActivityForResult(intent, 100);
				break;
			case R.id.layout_base:
			case R.id.layout_grid:// 触屏
				expressionLayout.setVisibility(View.GONE);
				hideKeyboard();
				break;
			case R.id.mark_cancel_icon_imv: //表情
				if (expressionLayout.isShown())
				{
					expressionLayout.setVisibility(View.GONE);
					expressionLayout.setSelected(true);
					showKeyboard();
				}
				else
				{
					hideKeyboard();
					// With a theme, a cursor inside the prefix is moved just past it and its space
					// before the panel opens, so emoji land after the theme text.
					if (themeId != -1)
					{
						if (contentEdit.getSelectionStart() <= themeContent.length())
						{
							contentEdit.setSelection(themeContent.length() + 1);
						}
					}
					expressionLayout.setVisibility(View.VISIBLE);
					expressionLayout.setSelected(true);
				}
				break;
			case R.id.img_reload_delete:
				// With three photos on page 1, the second photo is removed; removing the last one
				// deselects the icon, so the next tap changes the background instead.
				if (reloadDeleteIcon.isSelected())
				{
					if (photoList.size() != 0)
					{
						photoList.remove(photoPager.getCurrentItem());
					}
					if (photoList.size() == 0)
					{
						reloadDeleteIcon.setSelected(false);
					}
				}
				else
				{
					pagerAdapter.setDefaultUrl(pickRandomCircleImage());
				}
				pagerAdapter.notifyDataSetChanged();
				break;
			case R.id.vg_address:
				openBusinessList();
				break;
		}
	}

	private void showKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEdit, 0);
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			expressionLayout.setVisibility(View.GONE);
			hideKeyboard();
		}
		// Returning false leaves the touch to the edit field itself, so focus and cursor placement
		// still work.
		return false;
	}

	/**
	 * Builds and starts the upload. It sends an address object with the place name, address and
	 * stored coordinates, plus the post text. It then adds each compressed photo as a circle[]
	 * file part or, with no photos, the default background URL as bg.
	 */
	public void sendPost(String content, String[] compressedFiles)
	{
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getAddCircleUrl());
		String addressString = addressView.getText().toString();
		// The placeholder label means no place was chosen, so an empty name is sent.
		String name = getString(R.string.my_location).equals(addressString)?"":addressString;
		JsonObject jsonArray = new JsonObject();
		jsonArray.addProperty("address", locationAddress);
		jsonArray.addProperty("name", name);
		jsonArray.addProperty("latitude", Double.valueOf(PreferenceUtils.getLatitude(getActivity())));
		jsonArray.addProperty("longitude", Double.valueOf(PreferenceUtils.getLongitude(getActivity())));
		task.addParam("address",jsonArray);
		String subContent;
		if (themeId == -1)
		{
			subContent=content;
		}
		else
		{
			task.addParam("theme_id", Integer.valueOf(themeId));
			// content is trimmed and begins with the theme and one space, which are cut off. With
			// theme "#cats" (5 chars) and content "#cats hi", substring(6) gives "hi". Content
			// that is exactly "#cats" gives an empty body, which is refused with a toast.
			if (content.length() == themeContent.length())
			{
				subContent = "";
			}
			else
			{
				subContent = content.substring(themeContent.length() + 1, content.length());
			}
			if (TextUtils.isEmpty(subContent))
			{
				ToastUtil.showShortRes(getActivity(), R.string.sub_content_not_null);
				return;
			}
		}
		task.addParam("msg", subContent);
		if (compressedFiles.length > 0)
		{
			for (String file: compressedFiles) {
				try
				{
					task.addFile(new FormFile("circle.jpg", "circle[]"), file);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			task.addParam("bg", pagerAdapter.getDefaultUrl());
		}

		task.setHandler(new SendResponseHandler(this));
		task.execute(getActivity());
	} 

	/**
	 * True when the trimmed text is non-empty, ignoring photos; a null string also counts as
	 * content.
	 */
	public boolean hasContent()
	{
		String content = contentEdit.getOriginStr();
		return content == null || !TextUtils.isEmpty(content.trim());
	}

	/**
	 * Static, so the cooldown spans fragment instances; the response handler sets it on success
	 * and resets it to 0 on a network error.
	 */
	static long lastSendTime;
	public boolean trySend()
	{
		boolean trying = false;
		long current = System.currentTimeMillis();
		// Whole seconds since the last send: a send 12 seconds ago gives delta 12, and the toast
		// reports 30 − 12 = 18 seconds left.
		long delta = (current - lastSendTime)/1000;
		int interval = 30;
		if (delta < interval)
		{
			ToastUtil.showShortText(getActivity(), String
					.format(getString(R.string.post_so_frequent), interval - delta));
		}
		else
		{
			String content = contentEdit.getOriginStr().trim();
			// A post needs non-blank text or at least one photo.
			if ((content == null || TextUtils.isEmpty(content)) && photoList.size() <= 0)
			{
				ToastUtil.showShortRes(getActivity(), R.string.must_has_msg_or_pic);
			}
			else
			{
				// The loading state starts before compression; SendResponseHandler ends it when
				// the upload replies.
				forwardLoadAction(LoadState.REFRESH);
				// No arguments are needed, since the task reads photoList itself.
				new CompressPhotosTask(this).execute();
				trying = true;
			}
		}
		return trying;
	}

	/**
	 * Hides the emoji panel if it is visible and returns true only in that case.
	 */
	public boolean closeExpressionPanel()
	{
		boolean handled = false;
		if (expressionLayout.isShown())
		{
			expressionLayout.setVisibility(View.GONE);
			handled = true;
		}
		return handled;
	}

	private void startLocation() {
		// The helper is created once and reused, with the listener attached before each start.
		if (locationHelper == null) {
			locationHelper = LocationHelper.create(getActivity());
		}
		locationHelper.setListener(locationListener);
		locationHelper.start();
	}

	private void openBusinessList() {
		// Passes the stored coordinates and the current place label and address; the chosen place
		// comes back as request 107.
		Intent intent = new Intent(getActivity(), BusinessListAc.class);
		double longitude = PreferenceUtils.getLongitude(getActivity());
		double latitude = PreferenceUtils.getLatitude(getActivity());
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("lastLocationName",addressView.getText());
		intent.putExtra("lastLocationAddr",locationAddress);
		startActivityForResult(intent, 107);
	}

	/**
	 * Consumes a delete press while the cursor is inside the theme or just after its space. For a
	 * 5-char theme, cursor positions 0 to 6 are blocked, so neither the theme nor the space can be
	 * erased.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
				&& contentEdit.getSelectionStart() <= themeContent.length() + 1;
	}

	/**
	 * When text arrives with the cursor inside the theme (positions 0 to 5 for a 5-char theme),
	 * the cursor is moved to 6 and false is returned. Anywhere else the method returns true.
	 */
	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		if (!(contentEdit.getSelectionStart() <= themeContent.length()))
		return true;
		else
		{
			contentEdit.setSelection(themeContent.length() + 1);
			return false;
		}
	}

	/**
	 * Returns true for every key event passed through the input connection.
	 */
	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return true;
	}
}
