/*
 * Feeds a list of single-choice options whose rows and labels depend on parent.selectedType, which
 * is read again on every call. For types 2 to 6, the constructor loads a string array into the
 * matching parent.optionTexts field, and getCount and bindItemText later read that same field, so
 * the type must not change while the adapter is in use. Types 0 and 1 build their labels from the
 * row position instead of an array. getView recycles row views through an OptionViewHolder tag and
 * leaves the text to bindItemText.
 */
package com.solmera.who.ui.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmera.who.R;

/**
 * Adapter for a single-choice option list. The kind of list comes from parent.selectedType: 0 and 1
 * are numeric ranges, and 2 to 6 come from string arrays.
 */
class OptionListAdapter extends BaseAdapter {

    /**
     * Host screen that supplies selectedType, the loaded option arrays and the string resources.
     */
    final MyListAc parent;
    private LayoutInflater inflater = null;

    public OptionListAdapter(MyListAc parent, Context context) {
        this.parent = parent;
        inflater = LayoutInflater.from(context);
        // The field number is one below the type: type 2 fills optionTexts1 and type 6 fills
        // optionTexts5. Types 0 and 1, and any other value, load nothing.
        switch (parent.selectedType) {
            case 6:
                parent.optionTexts5 = parent.getResources().getStringArray(R.array.income_array);
                break;
            case 5:
                parent.optionTexts4 = parent.getResources().getStringArray(R.array.pet_array);
                break;
            case 4:
                parent.optionTexts3 = parent.getResources().getStringArray(R.array.food_array);
                break;
            case 3:
                parent.optionTexts2 = parent.getResources().getStringArray(R.array.hair_array);
                break;
            case 2:
                parent.optionTexts1 = parent.getResources().getStringArray(R.array.face_array);
                break;
        }
    }

    @Override
    public int getCount() {
        // A type outside 0 to 6 keeps 0, which gives an empty list.
        int count = 0;
        switch (parent.selectedType) {
            case 0:
                // Rows 0 to 61 are 61 plain heights followed by the final "above" row.
                count = 62;
                break;
            case 1:
                count = 87;
                break;
            case 6:
                count = parent.optionTexts5.length;
                break;
            case 5:
                count = parent.optionTexts4.length;
                break;
            case 4:
                count = parent.optionTexts3.length;
                break;
            case 3:
                count = parent.optionTexts2.length;
                break;
            case 2:
                count = parent.optionTexts1.length;
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its TextView
        // is cached in the tag. Recycled rows reuse the cached TextView instead of searching the
        // view tree again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_me_list_ac, null);
            holder = new OptionViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        bindItemText(position, holder.textView);
        return convertView;
    }

    private void bindItemText(int pos, TextView textView) {
        switch (parent.selectedType) {
            case 0:
                // the last item reads as "above" the value before it
                if (pos < 61)
                    textView.setText((pos + 140) + "cm");
                else {
                    // For pos 61 the number is 61 - 1 + 140 = 200cm, the same as row 60, placed in
                    // the sth_above string. Rows 0 to 60 read 140cm to 200cm.
                    textView.setText(String.format(parent.getString(R.string.sth_above), (pos - 1 + 140) + "cm"));
                }
                break;
            case 1:
                // Rows 0 to 85 read 35kg to 120kg, and row 86 gives 86 - 1 + 35 = 120kg inside the
                // sth_above string.
                if (pos < 86)
                    textView.setText((pos + 35) + "kg");
                else
                    textView.setText(String.format(parent.getString(R.string.sth_above), (pos - 1 + 35) + "kg"));
                break;
            case 2:
                // The position indexes the array directly, and getCount uses that same array's
                // length, so it stays in range.
                textView.setText(parent.optionTexts1[pos]);
                break;
            case 3:
                textView.setText(parent.optionTexts2[pos]);
                break;
            case 4:
                textView.setText(parent.optionTexts3[pos]);
                break;
            case 5:
                textView.setText(parent.optionTexts4[pos]);
                break;
            case 6:
                textView.setText(parent.optionTexts5[pos]);
                break;
        }
    }
}
