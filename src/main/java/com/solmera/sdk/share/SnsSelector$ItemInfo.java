package com.solmera.sdk.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One share target as the chooser shows it: icon resource, target id and label string resource.
 */
public class SnsSelector$ItemInfo implements Parcelable {
    public static Creator<SnsSelector$ItemInfo> CREATOR = new Creator<SnsSelector$ItemInfo>() {

        public SnsSelector$ItemInfo createFromParcel(Parcel parcel) {
            return new SnsSelector$ItemInfo(parcel);
        }

        public SnsSelector$ItemInfo[] newArray(int i) {
            return new SnsSelector$ItemInfo[i];
        }
    };
    public int resourceId;
    public int id;
    public int stringResourceId;

    @Override
    public int describeContents() {
        return 0;
    }

    public SnsSelector$ItemInfo() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the Parcel constructor.
        parcel.writeInt(resourceId);
        parcel.writeInt(id);
        parcel.writeInt(stringResourceId);
    }

    SnsSelector$ItemInfo(Parcel parcel) {
        resourceId = parcel.readInt();
        id = parcel.readInt();
        stringResourceId = parcel.readInt();
    }
}
