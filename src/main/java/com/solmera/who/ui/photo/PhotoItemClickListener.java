/*
 * Toggles a tapped grid photo in or out of the shared selection, capped at nine, then refreshes
 * the send bar and the tapped cell.
 */
package com.solmera.who.ui.photo;

import android.view.View;
import android.widget.AdapterView;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.ui.photo.bean.PhotoInfo;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoListFragment fragment;

    PhotoItemClickListener(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoInfo photo = fragment.photos.get(position);
        int n = fragment.selectedPhotos.size();
        if (photo.isInList(fragment.selectedPhotos) && n > 0) {
            photo.removeFromList(fragment.selectedPhotos);
        } else {
            // With nine already chosen, tapping a new photo only shows the send_max_msg_num toast.
            // Tapping a chosen photo still removes it, leaving eight.
            if (n < 9) {
                fragment.selectedPhotos.add(photo);
            } else {
                ToastUtil.showShortRes(fragment.getActivity(), R.string.send_max_msg_num);
            }
        }
        n = fragment.selectedPhotos.size();
        if (n == 0) {
            fragment.sendLayout.setVisibility(View.GONE);
        } else {
            fragment.sendLayout.setVisibility(View.VISIBLE);
            // openType 0 picks the send_pic_num_1 template and any other value picks
            // finish_pic_num_1. Both receive the new count.
            fragment.numberText.setText(String.format(fragment.getString(fragment.openType == 0 ? R.string.send_pic_num_1 : R.string.finish_pic_num_1), n));
        }
        fragment.adapter.refreshItemSelection(position);
    }
}
