/*
 * Adapts the hosting fragment's messages list to list rows. It keeps no data of its own: count,
 * items and row contents are all read from fragment.messages, so the fragment must call
 * notifyDataSetChanged after changing that list. getView reuses rows through an AnonyViewHolder
 * kept in each view's tag. It fills the text, avatar, time and name line, plus a preview that is
 * an image, a background, a label icon or text.
 */
package com.solmera.who.ui.anonywall;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmera.framework.util.DateUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AnonyMessage;
import com.solmera.who.model.PersonInfo;

/**
 * 异闻墙消息列表adapter
 * 
 */
class AnonyMessageAdapter extends BaseAdapter {

    final AnonyMessageListFragment fragment;

    /**
     * Constructs the AnonyMessageAdapter.
     * 
     * @param fragment
     *            the AnonyMessageListFragment hosts this adapter
     */
    AnonyMessageAdapter(AnonyMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public int getCount() {
        return fragment.messages.size();
    }

    public AnonyMessage getMessageAt(int position) {
        return fragment.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; no id from the message is used.
        return position;
    }

    /**
     * Overwritten on every getView call and only used within that call; it carries no state
     * between rows.
     */
    private AnonyViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its subviews in the tag; a recycled row takes
        // them back from the tag without lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.anony_message_item, null);
            holder = new AnonyViewHolder();
            holder.messageView = (TextView) convertView.findViewById(R.id.tex_message_content);
            holder.contentView = (TextView) convertView.findViewById(R.id.tex_content);
            holder.nameView = (TextView) convertView.findViewById(R.id.tex_info);
            holder.timeView = (TextView) convertView.findViewById(R.id.tex_time);
            holder.iconView = (AsyncImageView) convertView.findViewById(R.id.img_icon);
            holder.contentImage = (AsyncImageView) convertView.findViewById(R.id.img_content);
            convertView.setTag(holder);
        } else {
            holder = (AnonyViewHolder) convertView.getTag();
        }
        AnonyMessage message = fragment.messages.get(position);
        holder.messageView.setText(message.getMessage().getDisplayText(fragment.getActivity()));
        holder.iconView.setUrl(message.getPersonInfo(fragment.getActivity()).getIcon(fragment.getActivity()));
        // The stored time is in seconds and is scaled to milliseconds for formatting; for example,
        // 1,700,000,000 becomes 1,700,000,000,000.
        holder.timeView.setText(DateUtil.formatMessageTime(message.time * 1000L));
        PersonInfo info = message.info;
        // The name and gender icon are only written when the message carries a PersonInfo.
        if (info != null) {
            holder.nameView.setText(info.getShowName());
            // sex 1 picks the male icon, 2 the female icon, and any other value gives 0, meaning
            // no icon. A chosen drawable gets bounds equal to its minimum size, because
            // setCompoundDrawables draws with the bounds it is given.
            int resId = info.sex == 1 ? R.drawable.man_small : info.sex == 2 ? R.drawable.woman_small : 0;
            Drawable img = null;
            if (resId != 0) {
                img = fragment.getActivity().getResources().getDrawable(resId);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            }
            // Passing a null drawable removes any icon left on a recycled row.
            holder.nameView.setCompoundDrawables(null, null, img, null);
        }
        // Preview order: the first attached image wins, then a background resource, then the label
        // icon for type 2, and plain text last. Each branch sets both visibilities, so a recycled
        // row shows only the chosen preview.
        if (message.getContentInfo(fragment.getActivity()).img != null
                && message.getContentInfo(fragment.getActivity()).img.size() > 0) {
            // Requests the first image at size 184 through the sized-picture URL.
            holder.contentImage.setUrl(ApiUrls.getInstance(fragment.getActivity()).getSizedPicUrl(
                    message.content.img.get(0).src, 184));
            holder.contentView.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(message.getContentInfo(fragment.getActivity()).bg)) {
            holder.contentImage.setUrl(ApiUrls.getInstance(fragment.getActivity()).getStaticResourceUrl(
                    message.getContentInfo(fragment.getActivity()).bg));
            holder.contentView.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
        }else if (message.type == 2) {
            holder.contentImage.setUrl("");
            holder.contentImage.setImageResource(R.drawable.icon_label);
            holder.contentView.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);

        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the image's space in the layout while the text
            // shows.
            holder.contentImage.setVisibility(View.INVISIBLE);
            holder.contentView.setText(message.content.msg.getDisplayText(fragment.getActivity()));
        }
        return convertView;
    }
}
