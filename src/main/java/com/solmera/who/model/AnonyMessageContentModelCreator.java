/*
 * Creator behind AnonyMessageContentModel.CREATOR. It rebuilds content with the Parcel constructor
 * and allocates typed arrays for Parcel's array reads.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnonyMessageContentModelCreator implements
		Parcelable.Creator<AnonyMessageContentModel> {

	@Override
	public AnonyMessageContentModel[] newArray(int size) {
		return new AnonyMessageContentModel[size];
	}

	@Override
	public AnonyMessageContentModel createFromParcel(Parcel in) {
		return new AnonyMessageContentModel(in);
	}

}
