/*
 * Binds one TagListModelResult into a recycled friend row and opens the detail screen on tap. Sex,
 * avatar, name and tags are read from the result and its info each time a row is bound, so a
 * reused view shows the current item.
 */
package com.solmera.who.ui.friends.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.TagListModel.TagListModelResult;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

/**
 * One followed user: avatar, name with sex icon and tags; a tap opens the user's detail.
 */
public class AttentionItem extends BaseMultiItem implements View.OnClickListener {
    private final Context context;
    private final TagListModelResult result;

    public AttentionItem(Context context, TagListModelResult result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friends_info, null);
            // The distance is hidden only when the view is created; recycled views keep it hidden.
            convertView.findViewById(R.id.txt_distance).setVisibility(View.GONE);
        }
        AsyncImageView avatar = (AsyncImageView) convertView.findViewById(R.id.img_head);
        TextView name = (TextView) convertView.findViewById(R.id.tv_nickname);
        TagLayout tags = (TagLayout) convertView.findViewById(R.id.tag_example_layout);
        TextView noTag = (TextView) convertView.findViewById(R.id.tv_no_tag);
        // The result's own sex wins, then info's; 0 or any value other than 1 and 2 shows no icon.
        int sex = result.sex != 0 ? result.sex : (result.info != null ? result.info.sex : 0);
        Drawable icon = null;
        if (sex == 1 || sex == 2) {
            // A 12dp square icon is drawn at the end of the name.
            int size = DensityUtil.dpToPx(12, context);
            icon = context.getResources().getDrawable(sex == 1 ? R.drawable.man_small : R.drawable.woman_small);
            icon.setBounds(0, 0, size, size);
        }
        // Set even when null, so a recycled row loses an earlier icon.
        name.setCompoundDrawables(null, null, icon, null);
        if (result.info != null) {
            avatar.setUrl(ApiUrls.getInstance(context).getStaticPicUrl(result.info.pic));
            name.setText(result.info.getShowName());
        }
        boolean hasTags = result.label != null && result.label.size() > 0;
        if (hasTags) {
            tags.setTags(result.label, TagStyle.friendsListItem);
        }
        // The tags and the no-tag label are never shown together.
        tags.setVisibility(hasTags ? View.VISIBLE : View.GONE);
        noTag.setVisibility(hasTags ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Without info there is no user to open, so the tap does nothing.
        if (result.info != null) {
            DetailInfoBaseAc.launch(context, result.info.secret);
        }
    }
}
