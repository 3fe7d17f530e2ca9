package com.solmera.sdk.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The set of share targets chosen through {@link SnsSelector$Builder}.
 */
public class SnsSelector implements Parcelable {
    /**
     * Each target owns one bit of type, so any mix of targets fits in one int; the bit values must
     * match those the builder ORs in.
     */
    private static final int SINA_FALG = 0x1;
    private static final int TENCENT_FALG = 0x2;
    private static final int WECHAT_FLAT = 0x4;
    private static final int WECHAT_FRIENDS_FLAG = 0x8;
    private static final int MESSAGE_FLAG = 0x10;
    /**
     * These ids tag the ItemInfo entries and differ from the flag bits, e.g. WECHAT_ID is 3 but
     * its flag is 0x4.
     */
    public static final int SINA_ID = 1;
    public static final int TENCENT_ID = 2;
    public static final int WECHAT_ID = 3;
    public static final int WECHAT_FRIDENS_ID = 4;
    public static final int MESSAGE_ID = 5;

    public static Creator<SnsSelector> CREATOR = new Creator<SnsSelector>() {
        public SnsSelector createFromParcel(Parcel parcel) {
            return new SnsSelector(parcel);
        }

        public SnsSelector[] newArray(int i) {
            return new SnsSelector[i];
        }
    };

    int type = 0;
    String wechatAppId = null;
    ArrayList<SnsSelector$ItemInfo> itemInfoList = new ArrayList<SnsSelector$ItemInfo>();

    SnsSelector() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: type, app id, then the item list.
     */
    private SnsSelector(Parcel parcel) {
        type = parcel.readInt();
        wechatAppId = parcel.readString();
        parcel.readTypedList(itemInfoList, SnsSelector$ItemInfo.CREATOR);
    }

    ArrayList<SnsSelector$ItemInfo> getItemList() {
        return itemInfoList;
    }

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
        // Any change to this order must be mirrored in the Parcel constructor.
        dest.writeInt(type);
        dest.writeString(wechatAppId);
        dest.writeTypedList(itemInfoList);
    }

}
