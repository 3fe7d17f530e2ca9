/*
 * Splits the list of avatar resource ids into pages of 12. Each page inflates gridview_item and
 * fills its GridView with a HeadImgGridAdapter that carries the page's starting offset, so a click
 * on any page resolves to an index in the full list.
 */
package com.solmera.who.ui.friends;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solmera.who.R;
import com.solmera.who.widget.BottomSheetDialog;

import java.util.ArrayList;

class HeadImgPagerAdapter extends PagerAdapter {
    final MyTagFragment fragment;
    LayoutInflater inflater;
    private ArrayList<Integer> tags;
    private final BottomSheetDialog dialog;


    public HeadImgPagerAdapter(MyTagFragment fragment,
                               ArrayList tags, BottomSheetDialog dialog) {
        super();
        this.fragment = fragment;
        this.tags = tags;
        this.dialog = dialog;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public int getCount() {
        // The page count rounds up: 30 ids give 30 / 12 = 2 full pages plus one for the remaining
        // 6, so 3; an empty list gives 0.
        return tags.size() % 12 == 0 ? tags.size() / 12 : tags.size() / 12 + 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View contentView = inflater.inflate(R.layout.gridview_item, null);
        GridView gridView = (GridView) contentView
                .findViewById(R.id.gridview);
        ArrayList<Integer> items = new ArrayList<Integer>();

        // For page 2 of 30 ids, offset is 24 and the last index is 35, and the bounds check keeps
        // only 24 through 29, so the last page holds 6.
        int offset = position * 12;
        int count = offset + 12 - 1;
        for (int i = offset; i <= count; i++) {
            if (i < tags.size())
                items.add(tags.get(i));
        }
        HeadImgGridAdapter adapter = new HeadImgGridAdapter(fragment,
                fragment.getActivity(), items, dialog, offset);
        gridView.setAdapter(adapter);
        container.addView(contentView);
        return contentView;

    }

}
