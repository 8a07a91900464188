/*
 * Carries the picker's answer across an Intent as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same two fields in the same order.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the picker hands back under "SELECTED_PHOTOS_V2": the chosen files' paths and whether the
 * originals were asked for.
 */
public class PhotoPickerResult implements Parcelable {
    private final ArrayList<String> mPathList;
    private final boolean mIsOriginal;

    public PhotoPickerResult(ArrayList<String> pathList, boolean isOriginal) {
        // A null list becomes an empty one, so a result built here never holds a null path list.
        mPathList = pathList == null ? new ArrayList<String>() : pathList;
        mIsOriginal = isOriginal;
    }

    protected PhotoPickerResult(Parcel in) {
        // Reading must follow writeToParcel's order: the string list first, then one byte where
        // nonzero means originals.
        mPathList = in.createStringArrayList();
        mIsOriginal = in.readByte() != 0;
    }

    public ArrayList<String> getPathList() {
        return mPathList;
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mPathList);
        dest.writeByte((byte) (mIsOriginal ? 1 : 0));
    }

    /**
     * Android calls CREATOR to rebuild results from a Parcel and to make arrays of them.
     */
    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        @Override
        public PhotoPickerResult createFromParcel(Parcel in) {
            return new PhotoPickerResult(in);
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };
}
