/*
 * Creator behind XYLocation.CREATOR. createFromParcel and newArray delegate to the two public
 * helpers, which call the package-private Parcel constructor.
 */
package com.solmera.who.location;

import android.os.Parcel;
import android.os.Parcelable;

final class XYLocationCreator implements Parcelable.Creator<XYLocation> {

	@Override
	public XYLocation createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public XYLocation[] newArray(int size) {
		return newLocationArray(size);
	}

	public XYLocation fromParcel(Parcel in) {
		XYLocation xyLocation = new XYLocation(in);
		return xyLocation;
	}

	public XYLocation[] newLocationArray(int size) {
		return new XYLocation[size];
	}

}
