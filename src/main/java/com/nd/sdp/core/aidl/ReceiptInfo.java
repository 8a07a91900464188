/*
 * Parcelable holder of a single user id, so it can be passed between processes in a Parcel. The
 * uid is the only value written and read, so writeToParcel and the Parcel constructor must keep
 * the same order.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 需要回执的接收者（@到的用户），随发送消息跨进程传给传输层
 */
public class ReceiptInfo implements Parcelable {

    private final String mUid;

    public ReceiptInfo(String uid) {
        mUid = uid;
    }

    protected ReceiptInfo(Parcel in) {
        mUid = in.readString();
    }

    public String getUid() {
        return mUid;
    }

    public static final Creator<ReceiptInfo> CREATOR = new Creator<ReceiptInfo>() {
        @Override
        public ReceiptInfo createFromParcel(Parcel in) {
            return new ReceiptInfo(in);
        }

        @Override
        public ReceiptInfo[] newArray(int size) {
            return new ReceiptInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the uid; the Parcel constructor reads it back as the first and only string.
        dest.writeString(mUid);
    }
}
