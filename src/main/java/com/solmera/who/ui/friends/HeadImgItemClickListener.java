/*
 * Handles a tap on one avatar cell: it adds the page offset to the cell's position, asks the
 * fragment to save that 0-based index, then dismisses the picker.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class HeadImgItemClickListener implements View.OnClickListener {
    final HeadImgGridAdapter adapter;
    final int position;

    HeadImgItemClickListener(HeadImgGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int globalPosition = adapter.offset + position;
        DebugLog.logDebugTag("MSG", "clicked position is " + globalPosition);

        adapter.fragment.savePic(globalPosition);
        adapter.dialog.dismiss();
    }
}
