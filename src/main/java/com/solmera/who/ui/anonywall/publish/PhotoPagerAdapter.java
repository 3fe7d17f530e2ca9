/*
 * Builds ViewPager pages from the fragment's photo list, loading each into an AsyncImageView with
 * downsampling, EXIF rotation and a loading overlay. When the list is empty, a single page shows a
 * background image from the default URL instead. The list object is shared with the fragment, so
 * callers change it and then call notifyDataSetChanged.
 */
package com.solmera.who.ui.anonywall.publish;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.BitmapUtils;
import com.solmera.who.util.StringCache;

import java.util.List;

/**
 * 图片列表
 */
public class PhotoPagerAdapter extends PagerAdapter
{
	private LayoutInflater inflater;
	/**
	 * Pixel height applied to every page's image view, read once from a dimension resource.
	 */
	private int itemHeight;
	private Context context;
	private List<PhotoInfo> photos;
	//默认背景
	private String defaultUrl;

	public PhotoPagerAdapter(Context context, List<PhotoInfo> photos)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.publish_img_height);
		this.photos = photos;
	}

	@Override
	public int getCount()
	{
		// An empty list still yields one page, which createItemView fills with the default
		// background.
		int size = photos.size();
		if (size == 0)
		{
			size = 1;
		}
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// removals and a new background appear without tracking positions.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		return createItemView(container, position);
	}

	public View createItemView(ViewGroup container, int position)
	{
		View itemView = inflater.inflate(R.layout.item_pic, null);
		AsyncImageView imageView = (AsyncImageView) itemView.findViewById(R.id.imageView);
		ImageView backImgView = (ImageView) itemView.findViewById(R.id.img_back);
		backImgView.setImageBitmap(null);
		imageView.getLayoutParams().height = itemHeight;
		PhotoInfo item = null;
		if (photos.size() != 0)
		{
			item = photos.get(position);
		}
		// Sampling targets 320 by 480 dp converted to pixels, from which decodeSampleOptions
		// derives the sample size used for both decoding and the cache key.
		int width = DensityUtil.dpToPx(320, context);
		int height = DensityUtil.dpToPx(480, context);
		String uri;
		if (item != null)
		{
			uri = StringCache.getCached(item.getPhotoId(), item.getName());
		}
		else
		{
			uri = ApiUrls.getInstance(context).getStaticPicUrl(defaultUrl);
		}
		BitmapFactory.Options ops = BitmapUtils.decodeSampleOptions(uri, width, height);
		final View loadingView = itemView.findViewById(R.id.loading_content);
		final View progressView = itemView.findViewById(R.id.loading_progress);
		final TextView loadingTextView = (TextView) itemView.findViewById(R.id.loading_text);
		imageView.setOnImageViewLoadListener(new ImageLoadListener(this,loadingView,progressView,loadingTextView));
		imageView.setImageProcessor(new BitmapProcessor(this,uri,ops));
		if (item != null)
		{
			// The sample size is part of the cache key, so one photo decoded at another sample
			// size is cached apart; the default background gets no explicit key.
			imageView.setCacheKey(item.getPhotoId() + "_opt_" + ops.inSampleSize);
		}

		imageView.setUrl(uri);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}

	public void setDefaultUrl(String defaultUrl)
	{
		this.defaultUrl = defaultUrl;
	}

	public String getDefaultUrl()
	{
		return defaultUrl;
	}
}
