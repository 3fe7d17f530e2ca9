/*
 * Lists reward winners for DailyTopicFragment, one text row per reward, with at most four rows.
 * Each row formats the winner's nickname, date and reward into an HTML string. A click on a row
 * goes to PrizeClickListener with that row's position.
 */
package com.solmera.who.ui.anonywall;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.model.DailyTopicModel.RewardEntity;

import java.util.ArrayList;

class PrizeAdapter extends BaseAdapter {

    final DailyTopicFragment fragment;

    /**
     * PrizeClickListener reads entries from this list by row position.
     */
    ArrayList<RewardEntity> rewards;

    PrizeAdapter(DailyTopicFragment fragment, ArrayList<RewardEntity> rewards) {
        this.fragment = fragment;
        this.rewards = rewards;
    }

    @Override
    public int getCount() {
        // For example, six rewards give four rows and three rewards give three.
        return rewards.size() > 4 ? 4 : rewards.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read their data directly from rewards by position, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call; convertView is not reused.
        TextView textView = new TextView(fragment.getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.item_me_list_ac_selector));
        // When info is missing, the name stays empty in the formatted text.
        String name = "";
        if (rewards.get(position).info != null) {
            name = rewards.get(position).info.nickname;
        }
        String date = rewards.get(position).date;
        String prize = rewards.get(position).reward;
        String prizeInfo = String.format(fragment.getString(R.string.prize_info), name, date, prize);
        textView.setText(Html.fromHtml(prizeInfo));
        textView.setOnClickListener(new PrizeClickListener(this, position));
        return textView;
    }

}
