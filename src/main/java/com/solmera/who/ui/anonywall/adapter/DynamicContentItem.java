/*
 * Binds one post to a list row of item type 0, inflating the row or reusing a recycled one. It
 * fills the image pager and page indicator, the location, the prefixed message, the author name
 * with a sex icon, the like and comment counts, the time, the say-type label and the danmu view.
 * The same entity backs both binding and click handling, and onClick routes each tap by view id to
 * the action sheet, the like request, the detail screen or the author profile. setEntity merges
 * only like and comment figures into the held entity, so all other fields stay as they were at
 * construction.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyMessageContentModel;
import com.solmera.who.model.AnonyModel;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.who.ui.anonywall.PostMoreMenu;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.DanmuView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dynamic content item implementation.
 */
public class DynamicContentItem extends BaseMultiItem implements View.OnClickListener, EntityHolder {

    /**
     * Holder of the row bound most recently; inflateItemView reassigns it on every call, so it
     * does not follow one row for the item's whole lifetime.
     */
    private DynamicContentHolder holder;
    /**
     * Post shown by this item; binding reads it and also adds to its content image list, and click
     * handling reads it.
     */
    private AnonyModel.AnonyEntity entity;
    private SinaWeibo weibo;

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * The context argument is not kept; binding uses the context passed to inflateItemView and
     * clicks use the clicked view's context.
     */
    public DynamicContentItem(Context context, AnonyModel.AnonyEntity entity, SinaWeibo weibo) {
        this.weibo = weibo;
        this.entity = entity;
    }

    @Override
    public View inflateItemView(Context context, LayoutInflater mInflater, View convertView) {
        // A null convertView means a fresh row: inflate it, look up each child once and store the
        // holder as the tag so later reuse skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_dynamic_content_pro, null);
            holder = new DynamicContentHolder();
            holder.iconView = (AsyncImageView) convertView.findViewById(R.id.img_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tex_name);
            holder.locationView = (TextView) convertView.findViewById(R.id.tex_location);
            holder.typeView = (TextView) convertView.findViewById(R.id.anony_head_type_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.anony_head_content_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.anony_head_time_tv);
            holder.imagePager = (ViewPager) convertView.findViewById(R.id.pager_img);
            holder.danmuView = (DanmuView) convertView.findViewById(R.id.view_danmu);
            holder.moreView = (ImageView) convertView.findViewById(R.id.anony_head_more_imv);
            holder.prizeView = (TextView) convertView.findViewById(R.id.anony_head_prize_tv);
            holder.commentView = (TextView) convertView.findViewById(R.id.anony_head_comment_tv);
            holder.pageIndicator = (CirclePageIndicator) convertView.findViewById(R.id.pager_indicator);
            convertView.setTag(holder);
        } else {
            holder = (DynamicContentHolder) convertView.getTag();
        }
        // With null content the pager and indicator are not touched, so they keep whatever
        // visibility the reused row last had.
        if (entity.content != null) {
            if (entity.content.img == null) {
                entity.content.img = new ArrayList<>();
            }
            // The added image stays in the entity's list, so on the next bind the size is 1 and
            // the background is not added a second time.
            if (entity.content.img.size() == 0 && !TextUtils.isEmpty(entity.content.bg)) {
                // fall back to the background as the only image
                AnonyMessageContentModel.ImageCotent img = new AnonyMessageContentModel.ImageCotent();
                img.src = entity.content.bg;
                img.type = 1;
                entity.content.img.add(img);
            }
            if (entity.content.img != null
                    && entity.content.img.size() > 0) {
                holder.imagePager.setVisibility(View.VISIBLE);
                // The pixel size of the dimension publish_img_height is what getImgAdapter
                // receives as screenWidth.
                int screenWidth = context.getResources().getDimensionPixelSize(R.dimen.publish_img_height);
                PagerAdapter adapter = entity.content.getImgAdapter(context, screenWidth);

                holder.imagePager.setAdapter(adapter);
                // One image needs no page indicator, so it is hidden; with three images, for
                // example, the indicator is attached to the pager and shown.
                if(entity.content.img.size() == 1){
                    holder.pageIndicator.setVisibility(View.GONE);
                } else {
                    holder.pageIndicator.setViewPager(holder.imagePager);
                    holder.pageIndicator.setVisibility(View.VISIBLE);
                }

            } else {
                holder.imagePager.setVisibility(View.GONE);
                holder.pageIndicator.setVisibility(View.GONE);
            }
        }
        // The address is parsed as JSON text and only its name field is shown; a missing key gives
        // an empty string, and a parse error is logged and leaves the reused row's location text
        // unchanged.
        if(entity.address != null && !TextUtils.isEmpty(entity.address + "")){
            try {
                JSONObject json = new JSONObject(entity.address + "");
                String addressStr = json.optString("name");
                holder.locationView.setText(addressStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.locationView.setText("");
        }

        holder.contentView.setVisibility(View.VISIBLE);
        // The span is set before the space and message are appended, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text added at its end outside it, so only the theme prefix takes the colour.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(entity.theme_prefix);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFF6C5FEB);
        builder.setSpan(span, 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ');
        // The message is appended only when its text is non-empty; getText is called once for the
        // test and again for the append.
        if (entity.content != null && entity.content.msg != null
                && !TextUtils.isEmpty(entity.content.msg.getText(context))){
            builder.append(entity.content.msg.getText(context));
        }
        holder.contentView.setText(builder);
        if (entity.info != null) {
            holder.nameView.setText(entity.info.getShowName());
            int sex = entity.info.sex;
            int sexDrawableId = 0;
            // Sex 1 and 2 each pick an icon; any other value leaves the id at 0 and the drawable
            // null, which clears the right-hand icon.
            if (sex == 1) {
                sexDrawableId = R.drawable.man_small;
            } else if (sex == 2) {
                sexDrawableId = R.drawable.woman_small;
            }
            Drawable img = null;
            if (sexDrawableId != 0) {
                img = context.getResources().getDrawable(sexDrawableId);
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are taken from its minimum size first.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            }
            // When info is null, the name, icon and icon click listener are left as the reused row
            // had them.
            holder.nameView.setCompoundDrawables(null, null, img, null);
            holder.iconView.setUrl(entity.info.getIcon(context));
            holder.iconView.setOnClickListener(this);
        }
        // Counts are turned into strings because setText with an int would treat it as a string
        // resource id.
        holder.commentView.setText(entity.comment_count + "");
        holder.prizeView.setText(entity.getLikeCount() + "");
        // The selected state mirrors whether the post is already liked.
        holder.prizeView.setSelected(entity.like);
        // Listeners are set on every bind so a recycled row's views call back into this item, not
        // into the item that bound them before.
        holder.commentView.setOnClickListener(this);
        holder.prizeView.setOnClickListener(this);
        holder.moreView.setOnClickListener(this);
        convertView.setOnClickListener(this);
        holder.imagePager.setOnClickListener(this);
        // The multiply is done in long, so a time of 1,500,000,000 becomes 1,500,000,000,000
        // without overflowing int.
        holder.timeView.setText(DateUtil.formatMessageTime(
                entity.time * 1000L));
        applySayType(holder.typeView, entity.say);

        //danmu
        holder.danmuView.bindEntity(entity);
        return convertView;
    }

    /**
     * Visibility is restored first because a reused row may have been hidden by an earlier item;
     * values 1 to 5 each choose a label and any other value hides the view.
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
        // Dispatch by view id; the row itself, the image pager and any other id fall through to
        // the default case.
        switch (v.getId()) {
            case R.id.anony_head_more_imv:
                // The action sheet is built on each click from the current entity and the share
                // client given at construction.
                PostMoreMenu menu = PostMoreMenu.create2(v.getContext(), entity);
                menu.setSinaWeibo(weibo);
                // Marks the post as mine only when the author's aid equals the logged-in uid.
                menu.setRemovable(entity.aid == PreferenceUtils.getUid(v.getContext())? true: false);
                menu.showActionSheet();
                break;
            case R.id.anony_head_prize_tv:
                // A post already liked only shows a toast; otherwise fetchEntityDetail is called.
                // The heart animation plays on the clicked view in both cases.
                if (entity.like) {
                    ToastUtil.showLongRes(v.getContext(), R.string.prize_already);
                } else {
                    AnonyDataChangeReceiverManager.fetchEntityDetail(entity, v.getContext());
                }
                Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.anony_heart_icon_anim);
                v.startAnimation(animation);
                break;
            case R.id.anony_head_comment_tv:
                // Comment taps open the detail screen with the third argument true; the default
                // case opens the same screen with false.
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
     * Only the like flag and the two counts are copied; content, author and all other fields stay
     * as constructed, and nothing is redrawn until the next bind.
     */
    @Override
    public void setEntity(AnonyModel.AnonyEntity entity) {
        //update like and comment counts
        this.entity.like = entity.like;
        this.entity.like_count = entity.like_count;
        this.entity.comment_count = entity.comment_count;
    }

    @Override
    public AnonyModel.AnonyEntity getEntity() {
        return entity;
    }

    /**
     * Delegates removal of the given comment to the entity.
     */
    public void removeDanmu(AnonyCommentModel model){
        entity.deleteDanmu(model);
    }
}
