/*
 * Wraps a StudyTabItem so it can be passed through an Android Parcel, and implements Parceler's
 * ParcelWrapper. Writing puts a presence marker first: -1 for a null item, or 1 followed by the
 * five fields in a fixed order. The Parcel constructor reads the marker and then reads the fields
 * back in that same order, so the read and write methods must always be changed together. The
 * nested creator is how Android rebuilds the wrapper, and getParcel returns the item inside it.
 */
package com.nd.hy.android.platform.course.core.views.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StudyTabItem$$Parcelable implements Parcelable, ParcelWrapper<com.nd.hy.android.platform.course.core.views.common.StudyTabItem> {

    private com.nd.hy.android.platform.course.core.views.common.StudyTabItem studyTabItem;

public static final ParcelCreator CREATOR = new ParcelCreator();

    public StudyTabItem$$Parcelable(Parcel parcel) {
        com.nd.hy.android.platform.course.core.views.common.StudyTabItem studyTabItem;
        // Any value other than -1 means the item's fields follow in the parcel.
        if (parcel.readInt() == -1) {
            studyTabItem = null;
        } else {
            studyTabItem = (readStudyTabItem(parcel));
        }
        this.studyTabItem = studyTabItem;
    }

    public StudyTabItem$$Parcelable(com.nd.hy.android.platform.course.core.views.common.StudyTabItem studyTabItem) {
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

    private com.nd.hy.android.platform.course.core.views.common.StudyTabItem readStudyTabItem(Parcel parcel) {
        com.nd.hy.android.platform.course.core.views.common.StudyTabItem studyTabItem;
        // The no-arg constructor takes a fresh id from the static counter, but the mId assignment
        // below replaces it with the id that was written, so the restored item keeps its original
        // id.
        studyTabItem = new com.nd.hy.android.platform.course.core.views.common.StudyTabItem();
        // The reads must match the write order in writeStudyTabItem exactly: title, fragment
        // class, autoShow, id, arguments. If the order differs, the wrong value is read into each
        // field.
        studyTabItem.mTitleResId = (parcel.readInt());
        studyTabItem.mFragmentClazz = ((Class) parcel.readSerializable());
        // The boolean is stored as an int, so 1 reads back as true and 0 as false.
        studyTabItem.mAutoShow = (parcel.readInt() == 1);
        studyTabItem.mId = (parcel.readInt());
        // This class's loader is used to unmarshal any custom types held in the arguments Bundle.
        studyTabItem.mArguments = (parcel.readBundle(StudyTabItem$$Parcelable.class.getClassLoader()));
        return studyTabItem;
    }

    private void writeStudyTabItem(com.nd.hy.android.platform.course.core.views.common.StudyTabItem studyTabItem, Parcel parcel, int flags) {
        parcel.writeInt(studyTabItem.mTitleResId);
        // A Class object is Serializable, so it can be written with writeSerializable.
        parcel.writeSerializable(studyTabItem.mFragmentClazz);
        parcel.writeInt((studyTabItem.mAutoShow ? 1 : 0));
        parcel.writeInt(studyTabItem.mId);
        parcel.writeBundle(studyTabItem.mArguments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.nd.hy.android.platform.course.core.views.common.StudyTabItem getParcel() {
        return studyTabItem;
    }

    /**
     * This raw Creator returns the wrapper rather than the StudyTabItem, so callers call getParcel
     * to get the item.
     */
    private static final class ParcelCreator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return createParcelable(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public StudyTabItem$$Parcelable createParcelable(Parcel parcel) {
            return new StudyTabItem$$Parcelable(parcel);
        }

        public StudyTabItem$$Parcelable[] createArray(int size) {
            return new StudyTabItem$$Parcelable[size];
        }
    }
}
