/*
 * Shows the invite text in a message dialog whose right button opens a share picker, or opens the
 * picker straight away when the message is turned off. The picked icon sets site and target. A
 * target that is not yet authorized is authorized first, then gets a publish request built from
 * the text, the share URL and a site-specific image list. The dialog hears the publish result
 * itself and turns it into a toast, plus a finish or error call when a PullRefreshListener was
 * given.
 */
package com.solmera.who.ui.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.refresh.PullRefreshListener;
import com.solmera.framework.util.ToastUtil;
import com.solmera.sdk.share.OnShareIconClickedListener;
import com.solmera.sdk.share.ShareType;
import com.solmera.sdk.share.ShareWithFriendsAPI;
import com.solmera.sdk.share.SnsSelector;
import com.solmera.sdk.share.auth.AbsWeiBo;
import com.solmera.sdk.share.auth.IWeiBo;
import com.solmera.sdk.share.auth.MyPublishListener;
import com.solmera.sdk.share.auth.MyWeiboAuthListener;
import com.solmera.sdk.share.auth.PublishRequest;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.sdk.share.auth.WeChat;
import com.solmera.sdk.share.exceptions.PublishException;
import com.solmera.sdk.share.exceptions.WeiboAuthException;
import com.solmera.sdk.share.util.Constants.WeChatConstants;
import com.solmera.who.R;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.util.ShareImageUtils;

import java.util.ArrayList;

/**
 * Invites friends: shows the invite text (unless setShowMessage(false)), then the share picker
 * (WeChat, moments, Sina, SMS). The listener follows a Sina Weibo publish, the one that reports
 * back: onStart, onFinish or onError.
 */
public class InviteDialog extends MessageDialog implements OnShareIconClickedListener, MyPublishListener {
    private final Activity activity;
    private final PullRefreshListener listener;
    /**
     * Never null, because setShareUrl maps null to "", so publish can append and pass it without a
     * check.
     */
    private String shareUrl = "";
    /**
     * Null or empty falls back to the server or bundled text in getText.
     */
    private String shareText;
    private boolean showMessage = true;
    /**
     * target and site are set on each icon click and read by publish, which may run later from the
     * auth callback, so they hold the latest pick.
     */
    private IWeiBo target;
    private int site;

    public InviteDialog(Activity activity, PullRefreshListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setLeftButton(activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setRightButton(activity.getString(R.string.friends_invite), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the picker opens, so the two are never shown together.
                dismiss();
                openPicker();
            }
        });
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl == null ? "" : shareUrl;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * Fallback order: a non-empty shareText, then the server's invite_content when clientTxt is
     * loaded and the text is non-empty, then the bundled share_come string.
     */
    private String getText() {
        if (!TextUtils.isEmpty(shareText)) {
            return shareText;
        }
        return WelcomeAc.clientTxt != null && !TextUtils.isEmpty(WelcomeAc.clientTxt.invite_content)
                ? WelcomeAc.clientTxt.invite_content : activity.getString(R.string.share_come);
    }

    @Override
    public void show() {
        // The message is set on every show, so a setShareText made after construction still
        // appears.
        setMessage(getText());
        super.show();
    }

    public void share() {
        if (showMessage) {
            show();
        } else {
            openPicker();
        }
    }

    private void openPicker() {
        SnsSelector sns = new SnsSelector.Builder().addWechat(WeChatConstants.APP_ID)
                .addWechatFriends(WeChatConstants.APP_ID).addSinaWeibo().addMessage().create();
        ShareWithFriendsAPI.shareToSNS(activity, sns, this);
    }

    // Icon ids: 1 Sina Weibo, 3 WeChat, 4 WeChat moments, 5 SMS to contacts picked in MultiContactActivity
    @Override
    public void onIconClicked(int id) {
        // The id is stored even for SMS and unknown ids, but only ids 1, 3 and 4 reach publish.
        site = id;
        switch (id) {
            case 1:
                target = SinaWeibo.newInstance("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", activity);
                break;
            case 3:
                target = WeChat.newInstance(activity, WeChatConstants.APP_ID, ShareType.WECHAT);
                break;
            case 4:
                target = WeChat.newInstance(activity, WeChatConstants.APP_ID, ShareType.WECHATFRIENDS);
                break;
            case 5:
                // The SMS path leaves this flow: MultiContactActivity with type 1 sends the SMS
                // itself, so no target is made and the listener hears nothing.
                activity.startActivity(new Intent(activity, MultiContactActivity.class).putExtra("type", 1));
                return;
            default:
                return;
        }
        // Only the Weibo path reports a start to the listener.
        if (listener != null && site == 1) {
            listener.onStart(LoadState.REFRESH);
        }
        // An authorized target publishes at once. Otherwise publish waits for the auth callback,
        // and a failed or cancelled auth ends with an error and the auth_faile toast.
        if (target.isAlreadyAuthed()) {
            publish();
        } else {
            ((AbsWeiBo) target).setAuthListener(new MyWeiboAuthListener() {
                @Override
                public void onComplete() {
                    publish();
                }

                @Override
                public void onException(WeiboAuthException e) {
                    end(false, R.string.auth_faile);
                }

                @Override
                public void onCancel() {
                    end(false, R.string.auth_faile);
                }
            });
            target.auth();
        }
    }

    private void publish() {
        // Only Weibo gets the URL inside the text, after a space: text "Join" with shareUrl "u"
        // becomes "Join u", and with an empty URL "Join " with a trailing space. The WeChat sites
        // keep the bare text and carry the URL through setShareUrl.
        PublishRequest request = new PublishRequest(getText() + (site == 1 ? " " + shareUrl : ""));
        request.setShareUrl(shareUrl);
        request.setTitle(activity.getString(R.string.share_title));
        ArrayList<String> images = new ArrayList<String>();
        if (site == 1) {
            ShareImageUtils.addWeiboShareImage(activity, images);
        } else if (site == 3) {
            ShareImageUtils.addWechatShareImage(activity, images);
        } else {
            ShareImageUtils.addWechatCircleShareImage(activity, images);
        }
        request.setmImageList(images);
        request.setmPublishListener(this);
        target.publish(request);
    }

    /**
     * The toast shows whether or not a listener was given; the listener always gets
     * LoadState.REFRESH.
     */
    private void end(boolean ok, int messageId) {
        if (listener != null) {
            if (ok) {
                listener.onFinish(LoadState.REFRESH);
            } else {
                listener.onError(LoadState.REFRESH);
            }
        }
        ToastUtil.showLongRes(activity, messageId);
    }

    @Override
    public void onComplete() {
        end(true, R.string.share_send_success);
    }

    @Override
    public void onException(PublishException e) {
        e.printStackTrace();
        end(false, R.string.share_send_exception);
    }

    @Override
    public void onCancel() {
        end(false, R.string.share_send_cancel);
    }
}
