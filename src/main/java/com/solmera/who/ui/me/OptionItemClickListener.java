package com.solmera.who.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped option closes the picker with RESULT_OK and its row as "position".
 */
class OptionItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The picker that receives the result; it gets a result and is finished on every tap.
     */
    final MyListAc activity;

    OptionItemClickListener(MyListAc activity) {
        this.activity = activity;
    }

    /**
     * Sends the zero-based row index; the caller reads it back from the extra "position".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("position", position);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
