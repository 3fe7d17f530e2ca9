/*
 * Backs one page of the avatar picker. Each entry of tags is a drawable resource id, shown as a
 * 40dp square, center-cropped ImageView. Each image gets a HeadImgItemClickListener, which adds
 * offset to the image's page-local position to get an index in the full avatar list.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.who.widget.BottomSheetDialog;

import java.util.ArrayList;

class HeadImgGridAdapter extends BaseAdapter {
    final MyTagFragment fragment;
    final BottomSheetDialog dialog;
    /**
     * Index in the full avatar list of this page's first item; HeadImgPagerAdapter passes the page
     * number times 12.
     */
    int offset;
    private Context context;
    private ArrayList<Integer> tags;

    public HeadImgGridAdapter(MyTagFragment fragment, Context context,
                              ArrayList tags, BottomSheetDialog dialog, int offset) {
        super();
        this.fragment = fragment;
        this.tags = tags;
        this.context = context;
        this.dialog = dialog;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the drawable resource id itself, not the position.
        return tags.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImageView img = new ImageView(context);
        img.setImageResource(tags.get(position));
        float size = DensityUtil.dpToPx(40, fragment.getActivity());
        img.setLayoutParams(new AbsListView.LayoutParams((int) size, (int) size));
        img.setAdjustViewBounds(false);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener gets the local position: position 3 on the page with offset 24 becomes
        // global index 27.
        img.setOnClickListener(new HeadImgItemClickListener(this, position));

        return img;
    }

}
