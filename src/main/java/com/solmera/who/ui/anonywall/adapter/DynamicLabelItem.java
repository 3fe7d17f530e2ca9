/*
 * Binds a post that carries labels to a list row of item type 7. Besides author, time, counts and
 * say type, it fills a tag layout limited to two lines and a line naming the newly added label.
 * After each bind the item registers itself as a global layout listener on the tag layout, and
 * onGlobalLayout shows the load-more hint only once the tags have been laid out. Clicks are routed
 * by view id as in the content row, but the action sheet is never removable. setEntity replaces
 * the whole entity reference.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.util.DateUtil;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.who.R;
import com.solmera.who.model.AnonyModel;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.who.ui.anonywall.PostMoreMenu;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

/**
 * Dynamic item with label.
 */
public class DynamicLabelItem extends BaseMultiItem implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, EntityHolder {

    /**
     * Holder of the row bound most recently; it is reassigned on every bind and read later by
     * onGlobalLayout.
     */
    private DynamicLabelHolder holder;
    private AnonyModel.AnonyEntity entity;
    private SinaWeibo weibo;

    @Override
    public int getItemType() {
        return 7;
    }

    public DynamicLabelItem(Context context, AnonyModel.AnonyEntity entity, SinaWeibo weibo) {
        this.weibo = weibo;
        this.entity = entity;
    }

    @Override
    public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_dynamic_label_content, null);
            holder = new DynamicLabelHolder();
            holder.iconView = (AsyncImageView) convertView.findViewById(R.id.img_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tex_name);
            holder.locationView = (TextView) convertView.findViewById(R.id.tex_location);
            holder.typeView = (TextView) convertView.findViewById(R.id.anony_head_type_tv);
            holder.newLabelView = (TextView) convertView.findViewById(R.id.tex_somebody_just_add_label);
            holder.timeView = (TextView) convertView.findViewById(R.id.anony_head_time_tv);
            // loadMoreView and loadMoreContainer are both looked up by R.id.tex_load_more, so they
            // refer to the same view.
            holder.loadMoreView = (TextView) convertView.findViewById(R.id.tex_load_more);
            holder.tagLayout = (TagLayout) convertView.findViewById(R.id.tag_layout);
            holder.moreView = (ImageView) convertView.findViewById(R.id.anony_head_more_imv);
            holder.prizeView = (TextView) convertView.findViewById(R.id.anony_head_prize_tv);
            holder.commentView = (TextView) convertView.findViewById(R.id.anony_head_comment_tv);
            holder.loadMoreContainer = convertView.findViewById(R.id.tex_load_more);
            convertView.setTag(holder);
        } else {
            holder = (DynamicLabelHolder) convertView.getTag();
        }
        if (entity.info != null) {
            holder.nameView.setText(entity.info.getShowName());
            int sex = entity.info.sex;
            int sexDrawableId = 0;
            if (sex == 1) {
                sexDrawableId = R.drawable.man_small;
            } else if (sex == 2) {
                sexDrawableId = R.drawable.woman_small;
            } else {
                sexDrawableId = R.drawable.woman_small;
            }
            Drawable img = context.getResources().getDrawable(sexDrawableId);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

            // This check runs before this bind's tags are set, so it reflects the tag layout's
            // earlier state; onGlobalLayout checks again after layout.
            if(holder.tagLayout.isMaxLinesExceeded()){
                holder.loadMoreView.setVisibility(View.VISIBLE);
            }else{
                holder.loadMoreView.setVisibility(View.GONE);
            }

            holder.nameView.setCompoundDrawables(null, null, img, null);
            holder.iconView.setUrl(entity.info.getIcon(context));
            holder.timeView.setText(DateUtil.formatMessageTime(
                    entity.time * 1000L));
            applySayType(holder.typeView, entity.say);

            // Tags and the tag click listener are set only when labels exist; with null labels a
            // reused row keeps the tags it showed before.
            if (entity.label != null) {
                holder.tagLayout.setOnItemClickListener(new TagSelectListener(this));
                holder.tagLayout.setTags(entity.label, TagStyle.big);
                holder.tagLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Tags are capped at two lines; overflow past that is what isMaxLinesExceeded
                // reports for the load-more hint.
                holder.tagLayout.setLines(2);
            }


            // The new label is formatted into the string resource's placeholder.
            holder.newLabelView.setText(String.format(context.getString(R.string.somebody_just_add_label), entity.new_label));
        } else {
            holder.nameView.setText("");
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        holder.commentView.setText(entity.comment_count + "");
        holder.prizeView.setText(entity.getLikeCount() + "");
        holder.prizeView.setSelected(entity.like);
        holder.prizeView.setOnClickListener(this);
        holder.moreView.setOnClickListener(this);
        holder.commentView.setOnClickListener(this);
        holder.iconView.setOnClickListener(this);
        // The row click is set on every bind so a recycled view opens this item.
        convertView.setOnClickListener(this);
        // Removing before adding keeps this item from being registered twice when it rebinds the
        // same row.
        holder.tagLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        holder.tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return convertView;
    }

    /**
     * Visibility is restored first because a reused row may have been hidden; values 1 to 5 each
     * choose a label and any other value hides the view.
     */
    private void applySayType(TextView typeView, int type) {
        typeView.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                typeView.setText(R.string.me_say);
                break;
            case 2:
                typeView.setText(R.string.anony_friends_say);
                break;
            case 3:
                typeView.setText(R.string.anony_friends_friends_say);
                break;
            case 4:
                typeView.setText(R.string.anony_somebody_say);
                break;
            case 5:
                typeView.setText(R.string.attention_person);
                break;
            default:
                typeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the row itself and any other id fall through to the default case.
        switch (v.getId()) {
            case R.id.anony_head_more_imv:
                PostMoreMenu menu = PostMoreMenu.create2(v.getContext(), entity);
                menu.setSinaWeibo(weibo);
                // The action sheet here is always built as not removable, whoever wrote the post.
                menu.setRemovable(false);
                menu.showActionSheet();
                break;
            case R.id.anony_head_prize_tv:
                // A post already liked only shows a toast; otherwise fetchEntityDetail is called.
                // The heart animation plays in both cases.
                if (entity.like) {
                    ToastUtil.showLongRes(v.getContext(), R.string.prize_already);
                } else {
                    AnonyDataChangeReceiverManager.fetchEntityDetail(entity,v.getContext());
                }
                Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.anony_heart_icon_anim);
                v.startAnimation(animation);
                break;
            case R.id.anony_head_comment_tv:
                // Comment taps open the detail screen with the third argument true; the default
                // case opens it with false.
                DynamicDetailAc.startWithEntity(v.getContext(), entity, true,null);
                break;
            case R.id.img_icon:
                DetailInfoBaseAc.launch(v.getContext(), entity.aid);
                break;
            default:
                DynamicDetailAc.startWithEntity(v.getContext(), entity, false,null);
        }
    }

    /**
     * The whole entity is replaced, so the next bind shows every field of the new one.
     */
    @Override
    public void setEntity(AnonyModel.AnonyEntity entity) {
        this.entity = entity;
    }

    @Override
    public AnonyModel.AnonyEntity getEntity() {
        return entity;
    }

    // show the load-more hint only when the tags do not fit
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it runs once per bind; it reads the holder field,
        // which is the row bound last.
        holder.tagLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (holder.tagLayout.isMaxLinesExceeded()) {
            holder.loadMoreView.setVisibility(View.VISIBLE);
        } else {
            holder.loadMoreView.setVisibility(View.GONE);
        }
    }

}
