/*
 * Carries a conversation id and a user id across process boundaries as an Android Parcelable.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order, and
 * CREATOR is what the framework calls to rebuild instances.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 2点会话对应对方信息，与会话ID一一对应
 */
public class PartnerInfo implements Parcelable {

    private String mConvId;
    private String mUid;

    public PartnerInfo(String convId, String uid) {
        this.mConvId = convId;
        this.mUid = uid;
    }

    public String getConvId() {
        return mConvId;
    }

    public void setConvId(String convId) {
        this.mConvId = convId;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Conversation id goes first, then user id; reordering here without changing the Parcel
        // constructor would swap the two values on the receiving side.
        dest.writeString(this.mConvId);
        dest.writeString(this.mUid);
    }

    protected PartnerInfo(Parcel in) {
        this.mConvId = in.readString();
        this.mUid = in.readString();
    }

    public static final Parcelable.Creator<PartnerInfo> CREATOR = new Parcelable.Creator<PartnerInfo>() {
        @Override
        public PartnerInfo createFromParcel(Parcel source) {
            return new PartnerInfo(source);
        }

        @Override
        public PartnerInfo[] newArray(int size) {
            return new PartnerInfo[size];
        }
    };
}
