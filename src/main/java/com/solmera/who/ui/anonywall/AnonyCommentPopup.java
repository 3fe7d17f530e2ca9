/*
 * Shows a small drop-down popup of actions for one anonymous-wall comment, anchored under the
 * tapped view. create builds the instance, and show inflates the container, adds the item views
 * through addMenuItems and displays the window. Each item sends its click back to onClick, which
 * dispatches by view id to copy, report or delete and then dismisses the window. The copy and
 * report items are always added; the delete item appears only when isOwner holds. Deletion is a
 * background request whose DeleteCommentCallback reads this popup's context, entity and comment
 * fields, so those stay package-visible.
 */
package com.solmera.who.ui.anonywall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.model.DataModel;
import com.solmera.who.util.PreferenceUtils;

public class AnonyCommentPopup implements View.OnClickListener {

    /**
     * Assigned only in show, and onClick dismisses it, so clicks are only handled after show has
     * run.
     */
    private PopupWindow popupWindow;
    /**
     * Package-visible together with entity and comment because DeleteCommentCallback reads them
     * when the delete reply arrives.
     */
    Context context;
    AnonyEntity entity;
    private View anchorView;
    AnonyCommentModel comment = null;

    /**
     * Private, so instances come only from create.
     */
    private AnonyCommentPopup(Context context, View anchorView, AnonyEntity entity, AnonyCommentModel comment) {
        this.context = context;
        this.entity = entity;
        this.anchorView = anchorView;
        this.comment = comment;

    }

    public static final AnonyCommentPopup create(Context context, View anchorView, AnonyEntity entity, AnonyCommentModel comment) {
        return new AnonyCommentPopup(context, anchorView, entity, comment);
    }

    public void show() {
        Resources resources = context.getResources();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.anony_copy_delete_window, null);
        addMenuItems(layout, layoutInflater);
        // The window is built non-focusable and then made focusable just below; together with the
        // outside-touchable flag, this lets a tap outside close it.
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // An empty drawable background is set because, on older Android versions, outside touches
        // and the back key only dismiss a PopupWindow that has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shifts the popup right by a third of the anchor width; for example, a 300 px wide anchor
        // gives a 100 px offset.
        int offsetX = anchorView.getWidth() / 3;
        // The negative vertical offset pulls the popup up over the anchor by the configured
        // dimension instead of placing it fully below.
        popupWindow.showAsDropDown(anchorView, offsetX, -resources
                .getDimensionPixelSize(R.dimen.delete_copy_popup_y_offset));

    }

    // Item view ids: copy -39168, delete -39169, report -39170
    private void addMenuItems(LinearLayout layout, LayoutInflater layoutInflater) {
        Resources resources = context.getResources();
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
        // The copy item comes first; its background is the left segment of three when a delete
        // item will follow, or the left of two otherwise.
        TextView item = (TextView) layoutInflater.inflate(R.layout.anony_popup_item_layout, null);
        if (isOwner())
            item.setBackgroundResource(R.drawable.popup_left_selector);
        else
            item.setBackgroundResource(R.drawable.popup_two_left_selector);
        // These negative ids are the keys onClick switches on, so an id changed here must also
        // change there.
        item.setId(-39168);
        item.setText(R.string.copy);

        // Left, top and right padding share one dimension p, and the bottom is 2p; for example, p
        // = 10 gives (10, 10, 10, 20). The report item reuses these values.
        paddingLeft = paddingTop = paddingRight = resources.getDimensionPixelSize(R.dimen.anony_popup_first_item_padding);
        paddingBottom = paddingLeft * 2;
        item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        item.setOnClickListener(this);

        layout.addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The report item is the middle segment when the owner's delete item follows it, otherwise
        // the right end of a two-item row.
        item = (TextView) layoutInflater.inflate(R.layout.anony_popup_item_layout, null);
        if (isOwner())
            item.setBackgroundResource(R.drawable.popup_hor_middle_selector);
        else
            item.setBackgroundResource(R.drawable.popup_two_right_selector);
        item.setId(-39170);
        item.setText(R.string.anony_report);

        item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        item.setOnClickListener(this);

        layout.addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // isOwner reads the stored uid again on each call, so all three checks here see the same
        // stored value only if it does not change while the menu is built.
        if (isOwner()) {

            item = (TextView) layoutInflater.inflate(R.layout.anony_popup_item_layout, null);
            item.setBackgroundResource(R.drawable.popup_right_selector);
            item.setId(-39169);
            item.setText(R.string.delete);
            paddingLeft = paddingTop = paddingRight = resources.getDimensionPixelSize(R.dimen.anony_popup_first_item_padding);
            paddingBottom = paddingLeft * 2;
            item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            item.setOnClickListener(this);

            layout.addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * True when the current user wrote the comment or owns the post (aid), so a post owner is
     * offered delete for every comment under it. comment and entity are dereferenced, so create
     * must receive non-null values.
     */
    private boolean isOwner() {
        return PreferenceUtils.getUid(context) == comment.uid || PreferenceUtils.getUid(context) == entity.aid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case -39170:
            reportComment();
            break;
        case -39168:
            copyComment();
            break;
        case -39169:
            deleteComment();
            break;
        default:
            break;
        }
        // Runs after every click, including an id that matches no case.
        popupWindow.dismiss();
    }

    private void reportComment() {
        // Passes the comment with true, whereas PostMoreMenu reports a whole post with null and
        // false.
        new ReportDialogHandler(context, entity, comment, true).showReportTypes();
    }

    /**
     * 复制评论
     */
    private void copyComment() {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the comment text as plain text under the label "comment", replacing whatever the
        // clipboard held.
        ClipData clip = ClipData.newPlainText("comment", comment.msg.toString());
        manager.setPrimaryClip(clip);
    }

    /**
     * 删除评论
     */
    private void deleteComment() {
        // Sends the post's aid and tid plus the comment's fid in the background; the local list is
        // only changed later, in DeleteCommentCallback, if the reply has code 0.
        DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(context).getDelCommentUrl());
        downloadTask.addParam("aid", entity.aid);
        downloadTask.addParam("tid", entity.tid);
        downloadTask.addParam("fid", comment.fid);
        downloadTask.setBackground(true);
        downloadTask.setHandler(new DeleteCommentCallback(this).setType(DataModel.class)).execute(context);
    }
}
