/*
 * Read position of one conversation: its ID, the ID of the last message read, and a time, all in
 * public mutable fields, sent between processes as a Parcelable.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ConvReadCursor implements Parcelable {

    public String conversationId;
    public long lastReadMsgId;
    public long time;

    public ConvReadCursor(String conversationId, long lastReadMsgId, long time) {
        this.conversationId = conversationId;
        this.lastReadMsgId = lastReadMsgId;
        this.time = time;
    }

    /**
     * Same as the three-argument form, with time fixed at 0.
     */
    public ConvReadCursor(String conversationId, long lastReadMsgId) {
        this.conversationId = conversationId;
        this.lastReadMsgId = lastReadMsgId;
        this.time = 0;
    }


    public static final Creator<ConvReadCursor> CREATOR = new Creator<ConvReadCursor>() {
        @Override
        public ConvReadCursor createFromParcel(Parcel source) {
            return new ConvReadCursor(source);
        }

        @Override
        public ConvReadCursor[] newArray(int size) {
            return new ConvReadCursor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is string, long, long; the Parcel constructor must read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conversationId);
        dest.writeLong(this.lastReadMsgId);
        dest.writeLong(this.time);
    }

    /**
     * Leaves the conversation ID null and both numbers 0.
     */
    public ConvReadCursor() {
    }

    protected ConvReadCursor(Parcel in) {
        this.conversationId = in.readString();
        this.lastReadMsgId = in.readLong();
        this.time = in.readLong();
    }

}
