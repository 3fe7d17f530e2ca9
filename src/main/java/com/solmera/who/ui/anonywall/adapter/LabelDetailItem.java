/*
 * Binds a post's labels as the header row of a detail screen, item type 0. It shows author, time,
 * counts, say type, the tag layout and the new-label line, and re-checks after layout whether the
 * tags overflow to toggle the load-more hint. A caller may supply a click listener that takes over
 * the comment view only. It also serves as an ActivityHost by returning its construction context
 * as an Activity, so that context must be an Activity. onClick finishes the screen on back, opens
 * the profile, shows the action sheet, handles likes, and sends any other tap to the label info
 * screen.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.solmera.who.model.AnonyMessageContentModel;
import com.solmera.who.model.AnonyModel;
import com.solmera.who.ui.anonywall.ActivityHost;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.who.ui.anonywall.PostMoreMenu;
import com.solmera.who.ui.anonywall.detail.DynamicLabelInfoAc;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;

/**
 * Item view for label detail.
 */
public class LabelDetailItem extends BaseMultiItem implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        EntityHolder, ActivityHost {

    private LabelDetailHolder holder;
    /**
     * Kept only for getActivity; inflateItemView uses its own context parameter, which shadows
     * this field.
     */
    private Context context;
    private AnonyModel.AnonyEntity entity;
    /**
     * Optional listener for the comment view; it must be set before a bind to take effect on that
     * bind.
     */
    private View.OnClickListener clickListener;
    private SinaWeibo weibo;

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public LabelDetailItem(Context context, AnonyModel.AnonyEntity entity) {
        this.entity = entity;
        this.context = context;
    }

    @Override
    public View inflateItemView(Context context, LayoutInflater mInflater, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_dynamic_label_content_detail, null);
            holder = new LabelDetailHolder();
            holder.iconView = (AsyncImageView) convertView.findViewById(R.id.img_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tex_name);
            holder.backView = (ImageView) convertView.findViewById(R.id.img_back);
            holder.bigImageView = (ImageView) convertView.findViewById(R.id.img_big);
            holder.locationView = (TextView) convertView.findViewById(R.id.tex_location);
            holder.typeView = (TextView) convertView.findViewById(R.id.anony_head_type_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.anony_head_time_tv);
            holder.tagLayout = (TagLayout) convertView.findViewById(R.id.tag_layout);
            holder.moreView = (TextView) convertView.findViewById(R.id.tex_more);
            holder.loadMoreView = (TextView) convertView.findViewById(R.id.tex_load_more);
            holder.prizeView = (TextView) convertView.findViewById(R.id.anony_head_prize_tv);
            holder.commentView = (TextView) convertView.findViewById(R.id.anony_head_comment_tv);
            holder.newLabelView = (TextView) convertView.findViewById(R.id.tex_somebody_just_add_label);
            convertView.setTag(holder);
        } else {
            holder = (LabelDetailHolder) convertView.getTag();
        }
        // Prepares the image list as the content row does, adding the background as the only image
        // when the list is empty; the change stays in the entity.
        if (entity.content != null) {
            if (entity.content.img == null) {
                entity.content.img = new ArrayList<>();
            }
            if (entity.content.img.size() == 0 && !TextUtils.isEmpty(entity.content.bg)) {
                // fall back to the background as the only image
                AnonyMessageContentModel.ImageCotent img = new AnonyMessageContentModel.ImageCotent();
                img.src = entity.content.bg;
                img.type = 1;
                entity.content.img.add(img);
            }
        }

        // Tags are set only when labels exist; with null labels a reused row keeps the tags it
        // showed before.
        if (entity.label != null) {
            holder.tagLayout.setTags(entity.label, TagStyle.big);

            holder.tagLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (entity.info != null) {
            holder.nameView.setText(entity.info.getShowName());
            int sex = entity.info.sex;
            int sexDrawableId = 0;
            // Sex 1 and 2 each pick an icon; any other value leaves the drawable null, which
            // clears the right-hand icon.
            if (sex == 1) {
                sexDrawableId = R.drawable.man_small;
            } else if (sex == 2) {
                sexDrawableId = R.drawable.woman_small;
            }
            Drawable img = null;
            if (sexDrawableId != 0) {
                img = context.getResources().getDrawable(sexDrawableId);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            }
            holder.nameView.setCompoundDrawables(null, null, img, null);
            holder.iconView.setUrl(entity.info.getIcon(context));
        }
        // Counts are turned into strings because setText with an int would treat it as a string
        // resource id.
        holder.commentView.setText(entity.comment_count + "");
        holder.prizeView.setText(entity.getLikeCount() + "");
        holder.prizeView.setSelected(entity.like);
        holder.prizeView.setOnClickListener(this);
        holder.moreView.setOnClickListener(this);
        holder.bigImageView.setOnClickListener(this);
        holder.backView.setOnClickListener(this);
        holder.iconView.setOnClickListener(this);
        convertView.setOnClickListener(this);
        // When a caller listener is present it replaces nothing else; only the comment view routes
        // to it instead of this item's onClick.
        if (clickListener != null) {
            holder.commentView.setOnClickListener(clickListener);
        }
        // The multiply is done in long, so a large time value cannot overflow int before
        // formatting.
        holder.timeView.setText(DateUtil.formatMessageTime(
                entity.time * 1000L));
        applySayType(holder.typeView, entity.say);

        // The new label is formatted into the string resource's placeholder.
        holder.newLabelView.setText(String.format(context.getString(R.string.somebody_just_add_label), entity.new_label));

        // The listener is added on every bind and removes itself after the next layout pass.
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
        // Dispatch by view id; the row itself, the big image and any other id fall through to the
        // default case.
        switch (v.getId()) {
            case R.id.img_back:
                ((Activity) v.getContext()).finish();
                break;
            case R.id.img_icon:
                DetailInfoBaseAc.launch(v.getContext(), entity.aid);
                break;
            case R.id.tex_more:
                PostMoreMenu menu = PostMoreMenu.create2(v.getContext(), entity);
                menu.setSinaWeibo(weibo);
                // The action sheet here is always built as not removable.
                menu.setRemovable(false);
                menu.showActionSheet();
                break;
            case R.id.anony_head_prize_tv:
                // A post already liked only shows a toast; otherwise fetchEntityDetail is called.
                // The heart animation plays in both cases.
                if (entity.like) {
                    ToastUtil.showLongRes(v.getContext(), R.string.prize_already);
                } else {
                    AnonyDataChangeReceiverManager.fetchEntityDetail(entity, v.getContext());
                }
                Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.anony_heart_icon_anim);
                v.startAnimation(animation);
                break;
            default:
                // Opens the label info screen with this post's labels.
                DynamicLabelInfoAc.start(v.getContext(), entity.label);
                break;
        }
    }

    @Override
    public void setEntity(AnonyModel.AnonyEntity entity) {
        this.entity = entity;
    }

    @Override
    public AnonyModel.AnonyEntity getEntity() {
        return entity;
    }

    @Override
    public Activity getActivity() {
        // Casts the construction context, so that context must be an Activity or this call throws
        // ClassCastException.
        return (Activity) context;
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
