/*
 * Supplies pager pages for the photos in the fragment's selectedList. Each page is an
 * AsyncPhotoView that loads the photo's path, with sample options for bounds of 600 and 320 dp and
 * an EXIF-rotating SelectImageProcessor. Count and content read selectedList at call time, so the
 * list must be loaded before the adapter is set, and notifyDataSetChanged is needed after the list
 * shrinks.
 */
package com.solmera.who.ui.photo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.widget.AsyncPhotoView;
import com.solmera.who.R;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.BitmapUtils;

class SelectPreviewAdapter extends PagerAdapter {
    final SelectPreviewFragment fragment;

    Context context;
    private LayoutInflater inflater;

    public SelectPreviewAdapter(SelectPreviewFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // No tap listener is attached here, unlike PreviewAdapter, so tapping a photo does not
        // close the screen.
        View view = inflater.inflate(R.layout.item_preview, null);

        AsyncPhotoView photoView = (AsyncPhotoView) view.findViewById(R.id.img_src);

        PhotoInfo info = fragment.selectedList.get(position);

        BitmapFactory.Options options = BitmapUtils.decodeSampleOptions(info.getPath(),
                DensityUtil.dpToPx(600, fragment.getActivity()),
                DensityUtil.dpToPx(320, fragment.getActivity()));

        photoView.setImageProcessor(new SelectImageProcessor(this, info, options));

        // The key combines photo id and sample size, so the same photo decoded at another
        // inSampleSize is cached apart; id 42 at size 4 gives 42_opt_4.
        photoView.setCacheKey(info.getPhotoId() + "_opt_" + options.inSampleSize);
        photoView.setUrl(info.getPath());

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }

    @Override
    public int getCount() {
        return fragment.selectedList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
