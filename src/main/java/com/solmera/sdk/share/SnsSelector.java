/*
 * Describes which share targets a dialog offers, as a bit mask plus an ordered list of icon and
 * label entries. Callers chain Builder add methods, then call create(). Each add method ORs one
 * bit into the mask and appends one ItemInfo. create() hands the mask, the WeChat app id and the
 * list to a new SnsSelector, whose package-private is-methods each test a single bit. SnsSelector
 * and ItemInfo each write their fields to a Parcel in the same order their Parcel constructor
 * reads them back.
 */
package com.solmera.sdk.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solmera.sdk.Drawable2;
import com.solmera.sdk.StringRes;

import java.util.ArrayList;

/**
 * The set of share targets chosen through {@link Builder}.
 */
public class SnsSelector implements Parcelable {
    /**
     * Each flag is a distinct power of two so several fit in one int; for example Sina plus WeChat
     * gives 0x1 | 0x4 = 0x5.
     */
    private static final int SINA_FALG = 0x1;
    private static final int TENCENT_FALG = 0x2;
    private static final int WECHAT_FLAT = 0x4;
    private static final int WECHAT_FRIENDS_FLAG = 0x8;
    private static final int MESSAGE_FLAG = 0x10;
    /**
     * These ids go into ItemInfo.id and are separate from the bit values; MESSAGE_ID is 5 while
     * its bit is 0x10.
     */
    public static final int SINA_ID = 1;
    public static final int TENCENT_ID = 2;
    public static final int WECHAT_ID = 3;
    public static final int WECHAT_FRIDENS_ID = 4;
    public static final int MESSAGE_ID = 5;

    /**
     * Android's Parcelable machinery finds this public static CREATOR field by name to rebuild
     * selectors and arrays of them.
     */
    public static Creator<SnsSelector> CREATOR = new Creator<SnsSelector>() {
        public SnsSelector createFromParcel(Parcel parcel) {
            return new SnsSelector(parcel);
        }

        public SnsSelector[] newArray(int i) {
            return new SnsSelector[i];
        }
    };

    /**
     * Bit mask of chosen targets; 0 means none, and then every is-method returns false.
     */
    int type = 0;
    String wechatAppId = null;
    /**
     * Holds one entry per add call, in call order; calling the same add method twice leaves the
     * mask unchanged but appends a second entry.
     */
    ArrayList<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

    SnsSelector() {
    }

    /**
     * Reads the int, the string and the typed list in exactly the order writeToParcel writes them;
     * changing one side alone misaligns every later field.
     */
    private SnsSelector(Parcel parcel) {
        type = parcel.readInt();
        wechatAppId = parcel.readString();
        parcel.readTypedList(itemInfoList, ItemInfo.CREATOR);
    }

    ArrayList<ItemInfo> getItemList() {
        return itemInfoList;
    }

    /**
     * Each is-method masks one bit; with type 0x5, isShareToSianWeibo and isShareToWechat return
     * true and the other three return false.
     */
    boolean isShareToTencentWeibo() {
        return (type & TENCENT_FALG) != 0;
    }

    boolean isShareToSianWeibo() {
        return (type & SINA_FALG) != 0;
    }

    boolean isShareWithMessage() {
        return (type & MESSAGE_FLAG) != 0;
    }

    boolean isShareToWechat() {
        return (type & WECHAT_FLAT) != 0;
    }

    boolean isShareToWechatFriends() {
        return (type & WECHAT_FRIENDS_FLAG) != 0;
    }

    String getWechatAppId() {
        return wechatAppId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(wechatAppId);
        dest.writeTypedList(itemInfoList);
    }

    public static class Builder {
        int type = 0;
        private ArrayList<ItemInfo> itemList = new ArrayList<ItemInfo>();
        private String wechatAppId = null;

        private void addItem(int id, int resourceId, int stringResourceId) {
            ItemInfo item = new ItemInfo();
            item.id = id;
            item.resourceId = resourceId;
            item.stringResourceId = stringResourceId;
            itemList.add(item);
        }

        // the bits ored into type match the private flags of SnsSelector
        public Builder addTencentWeibo() {
            type |= 0x2;
            addItem(SnsSelector.TENCENT_ID, Drawable2.share_dialog_item_tencent, StringRes.share_to_tencent_weibo);
            return this;
        }

        public Builder addSinaWeibo() {
            type |= 0x1;
            addItem(SnsSelector.SINA_ID, Drawable2.sina_selector, StringRes.share_to_sina_weibo);
            return this;
        }

        public Builder addMessage() {
            type |= 0x10;
            addItem(SnsSelector.MESSAGE_ID, Drawable2.message_selector, StringRes.share_with_message);
            return this;
        }

        /**
         *
         * @param appId  the wechat app id
         * @return  Builder
         */
        public Builder addWechat(String appId) {
            // A null or empty appId is rejected. A different non-empty id already stored by either
            // WeChat method is also rejected, since both targets share one wechatAppId; for
            // example, addWechat("a") followed by addWechatFriends("b") throws.
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("You must provide a appid");
            }
            type |= 0x4;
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
         * @return  Builder
         */
        public Builder addWechatFriends(String appId) {
            // Applies the same app id checks as addWechat, here before the bit is set or the entry
            // is added.
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("You must provide a appid");
            }
            if (!TextUtils.isEmpty(wechatAppId) && !wechatAppId.equals(appId)) {
                throw new IllegalArgumentException("Two appid is not equal");
            }
            type |= 0x8;
            wechatAppId = appId;
            addItem(SnsSelector.WECHAT_FRIDENS_ID, Drawable2.wechat_circle_selector, StringRes.share_to_we_chat_friends);
            return this;
        }

        /**
         * The selector receives the builder's list itself, not a copy, so later add calls on this
         * builder also change selectors it has already created.
         */
        public SnsSelector create() {
            SnsSelector selector = new SnsSelector();
            selector.type = type;
            selector.wechatAppId = wechatAppId;
            selector.itemInfoList = itemList;
            return selector;
        }
    }

    /**
     * One selectable target: id holds one of the *_ID values, resourceId a drawable and
     * stringResourceId a label, all set by Builder.addItem.
     */
    public static class ItemInfo implements Parcelable {
        public static Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {

            public ItemInfo createFromParcel(Parcel parcel) {
                return new ItemInfo(parcel);
            }

            public ItemInfo[] newArray(int i) {
                return new ItemInfo[i];
            }
        };
        public int resourceId;
        public int id;
        public int stringResourceId;

        @Override
        public int describeContents() {
            return 0;
        }

        public ItemInfo() {
        }

        /**
         * Writes resourceId, id, then stringResourceId; ItemInfo(Parcel) reads them back in this
         * same order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(resourceId);
            parcel.writeInt(id);
            parcel.writeInt(stringResourceId);
        }

        ItemInfo(Parcel parcel) {
            resourceId = parcel.readInt();
            id = parcel.readInt();
            stringResourceId = parcel.readInt();
        }
    }
}
