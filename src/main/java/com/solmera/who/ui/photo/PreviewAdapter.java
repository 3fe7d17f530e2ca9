/*
 * Supplies the pages of the preview pager, one photo view per entry of the fragment's picPaths
 * list. Each page inflates item_preview and routes photo taps back to the fragment. It computes
 * decode options for bounds of 600 and 320 dp and attaches a PreviewImageProcessor before setting
 * the sized picture URL. Page count and page content both read picPaths at call time, so that list
 * must be filled before the adapter is given to the pager.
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
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.util.BitmapUtils;

class PreviewAdapter extends PagerAdapter {
    final PreviewFragment fragment;

    Context context;
    private LayoutInflater inflater;

    public PreviewAdapter(PreviewFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent; the view is added to the container explicitly below and
        // returned as the page key.
        View view = inflater.inflate(R.layout.item_preview, null);

        AsyncPhotoView photoView = (AsyncPhotoView) view.findViewById(R.id.img_src);
        photoView.setOnPhotoTapListener(fragment);

        String src = fragment.picPaths.get(position);
        // Sample options come from the raw src path, measured against 600 and 320 dp converted to
        // pixels for this screen's density.
        BitmapFactory.Options options = BitmapUtils.decodeSampleOptions(src, DensityUtil.dpToPx(600, fragment.getActivity()), DensityUtil.dpToPx(320, fragment.getActivity()));

        photoView.setImageProcessor(new PreviewImageProcessor(this, src, options));
        photoView.setUrl(ApiUrls.getInstance(fragment.getActivity()).getSizedPicUrl(src, 0));

        container.addView(view);

        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }

    @Override
    public int getCount() {
        return fragment.picPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == object;
    }
}
