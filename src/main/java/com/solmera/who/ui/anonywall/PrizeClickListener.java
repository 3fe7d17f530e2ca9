/*
 * Handles a click on one prize row. It logs the position and, when that reward has user info,
 * launches DetailInfoBaseAc with the info's secret. Rows without info do nothing.
 */
package com.solmera.who.ui.anonywall;

import android.view.View;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.ui.friends.DetailInfoBaseAc;

class PrizeClickListener implements View.OnClickListener {

    final PrizeAdapter adapter;

    /**
     * Row index into the adapter's rewards, fixed when the row view was built.
     */
    final int position;

    PrizeClickListener(PrizeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.logDebugTag("MSG", "prize info clicked ,position is " + position);
        if (adapter.rewards.get(position).info != null) {
            DetailInfoBaseAc.launch(adapter.fragment.getActivity(), adapter.rewards.get(position).info.secret);
        }
    }

}
