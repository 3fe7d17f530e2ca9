/*
 * Creator for AnonyMessageContentModel.ImageCotent, used through its CREATOR when img is read back
 * with readList. It calls the package-private Parcel constructor.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCotentCreator implements Parcelable.Creator<AnonyMessageContentModel.ImageCotent> {

	@Override
	public AnonyMessageContentModel.ImageCotent[] newArray(int size) {
		return new AnonyMessageContentModel.ImageCotent[size];
	}

	@Override
	public AnonyMessageContentModel.ImageCotent createFromParcel(Parcel in) {
		return new AnonyMessageContentModel.ImageCotent(in);
	}

}
