/*
 * Pairs a conversation message ID with its sender's UID, in a form that can cross processes as a
 * Parcelable and map to JSON as conv_msg_id and sender_uid.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConvMsgInfo implements Parcelable {
    @Expose
    @SerializedName("conv_msg_id")
    private long mConvMsgId;
    @Expose
    @SerializedName("sender_uid")
    private String mSenderUid;

    /**
     * The only public constructor, so every instance starts with both values given.
     */
    public ConvMsgInfo(long convMsgId, String senderUid) {
        mConvMsgId = convMsgId;
        mSenderUid = senderUid;
    }

    public long getConvMsgId() {
        return mConvMsgId;
    }

    public void setConvMsgId(long convMsgId) {
        mConvMsgId = convMsgId;
    }

    public String getSenderUid() {
        return mSenderUid;
    }

    public void setSenderUid(String senderUid) {
        mSenderUid = senderUid;
    }


    public static final Creator<ConvMsgInfo> CREATOR = new Creator<ConvMsgInfo>() {
        @Override
        public ConvMsgInfo createFromParcel(Parcel source) {
            return new ConvMsgInfo(source);
        }

        @Override
        public ConvMsgInfo[] newArray(int size) {
            return new ConvMsgInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the long and then the string; the Parcel constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mConvMsgId);
        dest.writeString(this.mSenderUid);
    }

    /**
     * Must mirror writeToParcel's order: the long first, then the UID string.
     */
    protected ConvMsgInfo(Parcel in) {
        this.mConvMsgId = in.readLong();
        this.mSenderUid = in.readString();
    }

}
