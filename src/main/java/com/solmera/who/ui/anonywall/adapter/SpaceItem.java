/*
 * Supplies a spacer row of item type 2 that inflates anony_space_item once and returns a reused
 * row unchanged, with no data bound to it. It still keeps the entity passed at construction so
 * getEntity reports it, while setEntity ignores its argument.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.R;
import com.solmera.who.model.AnonyModel;

/**
 * The item which support space.
 */
public class SpaceItem extends BaseMultiItem implements EntityHolder {

    private AnonyModel.AnonyEntity entity;

    @Override
    public int getItemType() {
        return 2;
    }

    public SpaceItem(AnonyModel.AnonyEntity entity) {
        this.entity = entity;
    }

    @Override
    public View inflateItemView(Context context, LayoutInflater mInflater, View convertView) {
        // A reused row is returned as it is, since a spacer has nothing to bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.anony_space_item, null);
        }
        return convertView;
    }

    /**
     * The argument is ignored; getEntity keeps returning the entity given at construction.
     */
    @Deprecated
    @Override
    public void setEntity(AnonyModel.AnonyEntity entity) {
        //do nothing
    }

    @Override
    public AnonyModel.AnonyEntity getEntity() {
        return entity;
    }
}
