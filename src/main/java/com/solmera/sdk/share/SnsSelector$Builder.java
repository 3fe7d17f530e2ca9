package com.solmera.sdk.share;

import android.text.TextUtils;

import com.solmera.sdk.Drawable2;
import com.solmera.sdk.StringRes;

import java.util.ArrayList;

public class SnsSelector$Builder {
    int type = 0;
    private ArrayList<SnsSelector$ItemInfo> itemList = new ArrayList<SnsSelector$ItemInfo>();
    private String wechatAppId = null;

    /**
     * Calling an add method twice sets the same bit again but appends a second item.
     */
    private void addItem(int id, int resourceId, int stringResourceId) {
        SnsSelector$ItemInfo item = new SnsSelector$ItemInfo();
        item.id = id;
        item.resourceId = resourceId;
        item.stringResourceId = stringResourceId;
        itemList.add(item);
    }

    // the bits ored into type match the private flags of SnsSelector
    public SnsSelector$Builder addTencentWeibo() {
        // 0x2 is TENCENT_FALG; items are appended in call order, so the list order is the order
        // the add methods were called.
        type |= 0x2;
        addItem(SnsSelector.TENCENT_ID, Drawable2.share_dialog_item_tencent, StringRes.share_to_tencent_weibo);
        return this;
    }

    public SnsSelector$Builder addSinaWeibo() {
        type |= 0x1;
        addItem(SnsSelector.SINA_ID, Drawable2.sina_selector, StringRes.share_to_sina_weibo);
        return this;
    }

    public SnsSelector$Builder addMessage() {
        type |= 0x10;
        addItem(SnsSelector.MESSAGE_ID, Drawable2.message_selector, StringRes.share_with_message);
        return this;
    }

    /**
     *
     * @param appId  the wechat app id
     * @return  SnsSelector$Builder
     */
    public SnsSelector$Builder addWechat(String appId) {
        // A null or empty id is rejected before any state changes.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("You must provide a appid");
        }
        type |= 0x4;
        // Wechat and Wechat friends share one app id; a second, different id is refused, but the
        // 0x4 bit is already set by then.
        if (!TextUtils.isEmpty(wechatAppId) && !wechatAppId.equals(appId)) {
            throw new IllegalArgumentException("Two appid is not equal");
        }

        addItem(SnsSelector.WECHAT_ID, Drawable2.wechat_selector, StringRes.share_to_we_chat);
        wechatAppId = appId;
        return this;
    }

    /**
     *
     * @param appId  the wechat app id
     * @return  SnsSelector$Builder
     */
    public SnsSelector$Builder addWechatFriends(String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("You must provide a appid");
        }
        // Here the id check runs before the bit is set, so a refused call leaves type unchanged.
        if (!TextUtils.isEmpty(wechatAppId) && !wechatAppId.equals(appId)) {
            throw new IllegalArgumentException("Two appid is not equal");
        }
        type |= 0x8;
        wechatAppId = appId;
        addItem(SnsSelector.WECHAT_FRIDENS_ID, Drawable2.wechat_circle_selector, StringRes.share_to_we_chat_friends);
        return this;
    }

    public SnsSelector create() {
        SnsSelector selector = new SnsSelector();
        selector.type = type;
        selector.wechatAppId = wechatAppId;
        // The selector takes the builder's list itself, so later add calls on this builder also
        // change the created selector.
        selector.itemInfoList = itemList;
        return selector;
    }
}
