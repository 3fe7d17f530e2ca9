/*
 * Creator behind AnonyCommentModel.CREATOR. It rebuilds a comment with the Parcel constructor and
 * allocates typed arrays for Parcel's array reads.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnonyCommentModelCreator implements Parcelable.Creator<AnonyCommentModel> {

    @Override
    public AnonyCommentModel[] newArray(int size) {
        return new AnonyCommentModel[size];
    }

    @Override
    public AnonyCommentModel createFromParcel(Parcel in) {
        return new AnonyCommentModel(in);
    }

}
