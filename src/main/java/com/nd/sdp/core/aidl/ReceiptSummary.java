/*
 * Holds a conversation message id of type long and an unread count, and moves them between
 * processes as a Parcelable. The long is written before the int, and the Parcel constructor reads
 * them back in that same order.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回执、未读摘要
 */
public class ReceiptSummary implements Parcelable {

    private long mConvMsgId;
    private int mUnreadNum;

    public ReceiptSummary(long convMsgId, int unreadNum) {
        this.mConvMsgId = convMsgId;
        this.mUnreadNum = unreadNum;
    }

    public long getConvMsgId() {
        return mConvMsgId;
    }

    public void setConvMsgId(long convMsgId) {
        this.mConvMsgId = convMsgId;
    }

    public int getUnreadNum() {
        return mUnreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.mUnreadNum = unreadNum;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mConvMsgId);
        dest.writeInt(this.mUnreadNum);
    }

    /**
     * Reads must mirror writeToParcel, readLong then readInt; swapping the two calls would read
     * both values from the wrong positions in the parcel.
     */
    protected ReceiptSummary(Parcel in) {
        this.mConvMsgId = in.readLong();
        this.mUnreadNum = in.readInt();
    }

    public static final Parcelable.Creator<ReceiptSummary> CREATOR = new Parcelable.Creator<ReceiptSummary>() {
        @Override
        public ReceiptSummary createFromParcel(Parcel source) {
            return new ReceiptSummary(source);
        }

        @Override
        public ReceiptSummary[] newArray(int size) {
            return new ReceiptSummary[size];
        }
    };
}
