/*
 * Builds the action sheet for one anonymous-wall post and carries out the chosen action: share,
 * report, collect or uncollect, and delete or remove. Sharing runs in steps. shareToSns shows the
 * platform picker; ShareIconClickListener calls one of the shareTo methods, which set shareSite
 * and shareTarget and call authAndPublish. publish then builds the request text, title, link and
 * images from that state. Collect, uncollect and delete send background requests whose replies go
 * to separate callback classes that hold this menu.
 */
package com.solmera.who.ui.anonywall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.solmera.framework.AppConfig;
import com.solmera.framework.AppSettings;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.ToastUtil;
import com.solmera.sdk.share.ShareType;
import com.solmera.sdk.share.ShareWithFriendsAPI;
import com.solmera.sdk.share.SnsSelector;
import com.solmera.sdk.share.auth.AbsWeiBo;
import com.solmera.sdk.share.auth.IWeiBo;
import com.solmera.sdk.share.auth.MyPublishListener;
import com.solmera.sdk.share.auth.PublishRequest;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.sdk.share.auth.WeChat;
import com.solmera.sdk.share.util.Constants.WeChatConstants;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.model.DataModel;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.contacts.ui.MultiContactActivity;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.util.ShareImageUtils;
import com.solmera.who.widget.ActionSheet;
import com.solmera.who.widget.LoadingLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PostMoreMenu implements View.OnClickListener {

    /**
     * Package-visible, like loadingLayout, so SharePublishListener can show toasts and hide
     * loading on this menu.
     */
    Context context;
    final AnonyEntity entity;
    private boolean removable = false;
    private ActionSheet actionSheet = null;
    /**
     * Every text, URL and image builder switches on this value, so it must be set before
     * buildPublishRequest runs.
     */
    private ShareType2 shareSite = ShareType2.sina;
    /**
     * Only set through setSinaWeibo; if it is never set, shareToSina leaves shareTarget null and
     * authAndPublish shows the share error toast.
     */
    private SinaWeibo sinaWeibo = null;
    private IWeiBo shareTarget = null;
    /**
     * One listener per menu, reused for every publish this menu starts.
     */
    private MyPublishListener publishListener = new SharePublishListener(this);
    /**
     * Never assigned in this class; each use, here and in SharePublishListener, checks it for null
     * first.
     */
    LoadingLayout loadingLayout;

    private PostMoreMenu(Context context, AnonyEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    public static final PostMoreMenu create2(Context context, AnonyEntity entity) {
        return new PostMoreMenu(context, entity);
    }

    /**
     * Only affects users who do not own the post; owners always get the delete item.
     */
    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    // Item ids: 777 share, 778 report, 779 delete/remove, 780 collect, 781 remove collect
    public void showActionSheet() {
        // A null context shows nothing. The context is cast to Activity when the sheet is shown,
        // so it must be one.
        if (context != null) {
            actionSheet = new ActionSheet();
            actionSheet.addItem(context.getString(R.string.anony_share), this, 777);
            actionSheet.addItem(context.getString(R.string.anony_report), this, 778);
            // The text and id follow entity.collect: a collected post offers cancel with id 781,
            // any other post offers collect with id 780.
            actionSheet.addItem(context.getString(entity.collect ? R.string.anony_cancel_collect : R.string.collect_promot), this, entity.collect ? 781 : 780);
            // The post's author (uid equals aid) gets the delete text; otherwise a removable menu
            // gets the remove text. Both use id 779 and run the same deleteAnony request.
            if (PreferenceUtils.getUid(context) == entity.aid) {
                actionSheet.addItem(context.getString(R.string.anony_delte), this, 779);
            } else if (removable) {
                actionSheet.addItem(context.getString(R.string.remove), this, 779);
            }
            actionSheet.setCancelText(context.getString(R.string.cancel));
            actionSheet.show((Activity) context);
        }
    }

    @Override
    public void onClick(View v) {
        // Assumes showActionSheet has run, since actionSheet is only created there.
        actionSheet.dismiss();
        switch (v.getId()) {
        case 777:
            shareToSns();
            break;
        case 778:
            reportAnony();
            break;
        case 779:
            deleteAnony();
            break;
        case 780:
            praiseAnony();
            break;
        case 781:
            cancelPraise();
            break;
        default:
            break;
        }
    }

    private void reportAnony() {
        new ReportDialogHandler(context, entity, null,false).showReportTypes();
    }

    /**
     * 设置sinaweibo
     * */
    public void setSinaWeibo(SinaWeibo sinaWeibo) {
        this.sinaWeibo = sinaWeibo;
    }

    private void shareToSns() {
        // The picker offers WeChat, WeChat moments and Sina Weibo; the chosen icon comes back to
        // ShareIconClickListener by id.
        SnsSelector sns = new SnsSelector.Builder().addWechat(WeChatConstants.APP_ID)
                .addWechatFriends(WeChatConstants.APP_ID).addSinaWeibo().create();

        // 调用公用接口
        ShareWithFriendsAPI.shareToSNS(context, sns, new ShareIconClickListener(this));
    }

    final void openContacts() {
        Intent intent = new Intent();
        intent.setClass(context, MultiContactActivity.class);
        intent.putExtra("action", 0);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    final void shareToSina() {
        // Only the Sina path shows the loading state; SharePublishListener hides it when the
        // publish ends.
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
        // 去掉cookie
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        shareSite = ShareType2.sina;
        shareTarget = sinaWeibo;
        authAndPublish();
    }

    final void shareToWeChat() {
        shareSite = ShareType2.wechat; // 分享到哪儿
        shareTarget = WeChat.newInstance(context, WeChatConstants.APP_ID, ShareType.WECHAT);
        authAndPublish();

    }

    final void shareToWeChatCircle() {
        shareSite = ShareType2.wechatCircle; // 分享到哪儿
        shareTarget = WeChat.newInstance(context, WeChatConstants.APP_ID, ShareType.WECHATFRIENDS);
        authAndPublish();
    }

    /**
     * 分享功能
     */
    final void publish() {
        PublishRequest request = buildPublishRequest(publishListener);
        shareTarget.publish(request);
    }

    /**
     * 如果已经授权则直接分享 否则授权再分享
     */
    public void authAndPublish() {
        // There are three outcomes: no target shows an error toast, an unauthorized target gets an
        // AnonyAuthListener and starts auth, and an authorized one publishes at once. The cast
        // requires every target to extend AbsWeiBo.
        if (shareTarget == null) {
            ToastUtil.showShortRes(context, R.string.share_error);
        } else if (!shareTarget.isAlreadyAuthed()) {
            ((AbsWeiBo) shareTarget).setAuthListener(new AnonyAuthListener(this));
            shareTarget.auth();
        } else {
            publish();
        }
    }

    /**
     * For Sina, the message is cut so that text, tag and link fit within 140 characters. For
     * example, a 10-character tag and a 40-character link give length 50, so a 120-character
     * message (170 in total) is cut to 89 characters, making 139. An empty message sends only the
     * tag and link. WeChat targets keep the first 100 characters.
     */
    private String buildShareText(String msg) {
        String news = msg;
        switch (shareSite) {
        case sina:
            String content = buildSinaTag();
            String url = entity.feed + "&from=3";
            int length = content.length() + url.length();
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() + length > 140) {
                    news = msg.substring(0, 140 - length - 1);
                }
                news = news + content + url;
            } else {
                news = content + url;
            }
            break;
        case wechat:
        case wechatCircle:
            if (news.length() > 100) {
                news = msg.substring(0, 100);
            }
            break;
        default:
            break;
        }
        return news;
    }

    /**
     * Prefers the server-provided Weibo text when it is present and non-empty, otherwise the
     * default string, and wraps either in parentheses.
     */
    private String buildSinaTag() {
        return WelcomeAc.clientTxt != null && !TextUtils.isEmpty(WelcomeAc.clientTxt.feed_weibo.txt) ? "("
                + WelcomeAc.clientTxt.feed_weibo.txt + ")" : "("
                + context.getResources().getString(R.string.share_sina_default) + ")";
    }

    /**
     * If the post has a background or an image, AppConfig is asked for a string stored under that
     * URL (the background first, else the first image at size 400), and the string is used as a
     * file path when that file exists. Otherwise the platform's default share image is added
     * through sendImages.
     */
    private ArrayList<String> buildImageList() {
        ArrayList<String> imageList = new ArrayList<String>();
        if ((entity.content.img != null && entity.content.img.size() != 0)
                || !TextUtils.isEmpty(entity.content.bg)) {
            String path = null;
            AppConfig config = AppSettings.getConfig();
            try {
                path = config.getString(!TextUtils.isEmpty(entity.content.bg) ? ApiUrls.getInstance(context)
                        .getStaticResourceUrl(entity.content.bg) : ApiUrls.getInstance(context)
                        .getSizedPicUrl(entity.content.img.get(0).src, 400));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (path != null && new File(path).exists()) {
                imageList.add(path);
            } else {
                sendImages(imageList);
            }
        } else {
            sendImages(imageList);
        }
        return imageList;
    }

    private void sendImages(ArrayList<String> imageList) {
        switch (shareSite) {
        case sina:
            ShareImageUtils.addWeiboShareImage(context, imageList);
            break;
        case wechat:
            ShareImageUtils.addWechatShareImage(context, imageList);
        case wechatCircle:
            ShareImageUtils.addWechatCircleShareImage(context, imageList);
            break;
        default:
            break;
        }
    }

    /**
     * WeChat and moments take their text from the server strings for each target, or share_come
     * when clientTxt is null. Sina builds the text from the post message, or from the label text
     * for type 2 posts; otherwise the text stays null.
     */
    private PublishRequest buildPublishRequest(MyPublishListener listener) {
        String text = null;
        if (shareSite == ShareType2.wechat) {
            text = WelcomeAc.clientTxt == null ? context.getString(R.string.share_come)
                    : WelcomeAc.clientTxt.feed_weixin_chat.txt;
        } else if (shareSite == ShareType2.wechatCircle) {
            text = WelcomeAc.clientTxt == null ? context.getString(R.string.share_come)
                    : WelcomeAc.clientTxt.feed_weixin_circle.txt;
        } else {
            if (entity.content.msg != null) {
                text = buildShareText(entity.content.msg.text);
            }else if(entity.type==2){
                text=buildShareText(WelcomeAc.clientTxt!=null?WelcomeAc.clientTxt.label_circle:context.getResources().getString(R.string.share_label_title));
            }
        }
        PublishRequest request = new PublishRequest(text);
        request.setShareUrl(buildShareUrl());
        // WeChat targets use the message text, passed through buildShareText and so capped at 100
        // characters, or the label title for type 2 posts. Sina always gets the fixed share_title.
        if (shareSite == ShareType2.wechatCircle || shareSite == ShareType2.wechat) {
            if (entity.content != null && entity.content.msg != null && entity.content.msg.text != null) {
                request.setTitle(buildShareText(entity.content.msg.text));
            }else if(entity.type==2){
                request.setTitle(WelcomeAc.clientTxt!=null?WelcomeAc.clientTxt.label_circle:context.getResources().getString(R.string.share_label_title));
            }
        } else {
            request.setTitle(context.getResources().getString(R.string.share_title));
        }
        // Image selection also depends on shareSite, so it runs here after the site is fixed.
        request.setmImageList(buildImageList());
        request.setmPublishListener(listener);
        return request;
    }

    /**
     * Appends from=2 for WeChat, from=1 for moments and from=3 for Sina to the feed link; any
     * other site leaves the URL empty.
     */
    private String buildShareUrl() {
        String url = "";
        switch (shareSite) {
        case wechat:
            url = entity.feed + "&from=2";
            break;
        case wechatCircle:
            url = entity.feed + "&from=1";
            break;
        case sina:
            url = entity.feed + "&from=3";
            break;
        default:
            break;
        }
        return url;
    }

    /**
     * 赞异闻
     */
    private void praiseAnony() {
        // Sends the add-collect request with the post's aid and tid in the background;
        // CollectAddCallback receives the reply.
        DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(context).getAddCollectUrl());
        downloadTask.addParam("aid", entity.aid);
        downloadTask.addParam("tid", entity.tid);
        downloadTask.setBackground(true);
        downloadTask.setHandler(new CollectAddCallback(this).setType(DataModel.class)).setState(0)
                .execute(context);
    }

    /**
     * 取消赞
     */
    private void cancelPraise() {
        DownloadTask task1 = new DownloadTask(ApiUrls.getInstance(context).getDelCollectUrl());
        task1.addParam("aid", entity.aid);
        task1.addParam("tid", entity.tid);
        task1.setBackground(true);
        task1.setHandler(new CollectCancelCallback(this).setType(DataModel.class)).setState(0)
                .execute(context);
    }

    /**
     * 删除异闻
     */
    private void deleteAnony() {
        // Both the author's delete and the removable menu's remove send this same request.
        DownloadTask task2 = new DownloadTask(ApiUrls.getInstance(context).getDelCircleUrl());
        task2.addParam("aid", entity.aid);
        task2.addParam("tid", entity.tid);
        task2.setBackground(true);
        task2.setHandler(new DeleteCallback(this).setType(DataModel.class)).execute(context);
    }
}
