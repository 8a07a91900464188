/*
 * Online state of one user: the UID, an int array of client platform types and a flag for iOS push
 * in the background, sent between processes as a Parcelable.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class IMOnlineInfo implements Parcelable {
    /**
     * 用户ID
     */
    public String uid;
    /**
     * 客户端类型
     */
    public int[] platforms;
    /**
     * iosPush是否在后台
     */
    public boolean isIOsPushing;

    public static final Creator<IMOnlineInfo> CREATOR = new Creator<IMOnlineInfo>() {
        @Override
        public IMOnlineInfo createFromParcel(Parcel in) {
            return new IMOnlineInfo(in);
        }

        @Override
        public IMOnlineInfo[] newArray(int size) {
            return new IMOnlineInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        // A null array is written as length -1 and read back by createIntArray as null, so null
        // survives the round trip.
        dest.writeIntArray(platforms);
        dest.writeByte((byte) (isIOsPushing ? 1 : 0));
    }

    /**
     * Reads in the order writeToParcel writes: UID, platform array, then the push flag as a byte.
     */
    protected IMOnlineInfo(Parcel in) {
        this.uid = in.readString();
        this.platforms = in.createIntArray();
        this.isIOsPushing = in.readByte() != 0;
    }

    /**
     * Leaves uid and platforms null and the flag false.
     */
    public IMOnlineInfo() {

    }

}
