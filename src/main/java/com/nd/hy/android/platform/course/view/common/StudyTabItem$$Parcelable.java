/*
 * Android Parcelable wrapper that carries a StudyTabItem across a Parcel. Writing puts a presence
 * marker (-1 for null, 1 otherwise) followed by the title resource id, fragment class and argument
 * bundle, in that order. The Parcel constructor reads the marker and then the fields in the same
 * order, so any change to one side must be mirrored in the other. CREATOR rebuilds the wrapper,
 * and getParcel returns the wrapped item.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel数据包装器
 */
public class StudyTabItem$$Parcelable implements Parcelable, ParcelWrapper<StudyTabItem> {

    private StudyTabItem studyTabItem;

    public StudyTabItem$$Parcelable(Parcel parcel) {
        // Only -1 means absent; any other marker value reads a full item.
        StudyTabItem item = parcel.readInt() == -1 ? null : readStudyTabItem(parcel);
        this.studyTabItem = item;
    }

    public StudyTabItem$$Parcelable(StudyTabItem studyTabItem) {
        this.studyTabItem = studyTabItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (studyTabItem == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeStudyTabItem(studyTabItem, parcel, flags);

        }
    }

    /**
     * Uses the no-arg constructor and sets the package-private fields directly. The read order
     * must match writeStudyTabItem.
     */
    private StudyTabItem readStudyTabItem(Parcel parcel) {
        StudyTabItem studyTabItem = new StudyTabItem();
        studyTabItem.mTitleResId = parcel.readInt();
        // The fragment class travels as a serialized Class object.
        studyTabItem.mFragmentClazz = (Class) parcel.readSerializable();
        // This class's loader is used to resolve classes stored in the bundle.
        studyTabItem.mArguments = parcel.readBundle(StudyTabItem$$Parcelable.class.getClassLoader());
        return studyTabItem;
    }

    private void writeStudyTabItem(StudyTabItem studyTabItem, Parcel parcel, int flags) {
        parcel.writeInt(studyTabItem.mTitleResId);
        parcel.writeSerializable(studyTabItem.mFragmentClazz);
        parcel.writeBundle(studyTabItem.mArguments);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public StudyTabItem getParcel() {
        return studyTabItem;
    }

    /**
     * Creates the wrapper rather than the bare StudyTabItem, so callers unwrap with getParcel.
     */
    private static final class StudyTabItemCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createParcelable(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newParcelableArray(size);
        }

        public StudyTabItem$$Parcelable createParcelable(Parcel parcel) {
            return new StudyTabItem$$Parcelable(parcel);
        }

        public StudyTabItem$$Parcelable[] newParcelableArray(int size) {
            return new StudyTabItem$$Parcelable[size];
        }
    }
    /**
     * Android looks up a public static field named exactly CREATOR to rebuild a Parcelable.
     */
    public static final StudyTabItemCreator CREATOR = new StudyTabItemCreator();
}
