/*
 * Holds a user record (user id, org id, join date, gender, dentry id and id), mapped from
 * snake_case JSON keys onto m-prefixed fields. It is parcelled field by field. writeToParcel
 * writes the six values in a fixed order, and the protected Parcel constructor reads them in the
 * same order with matching types: two longs, a string, an int, then two strings. Adding or
 * reordering a field means changing both methods together, or every later value is read from the
 * wrong position.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserInfo implements Parcelable {

    //user_id
    @JsonProperty("user_id")
    private long mUid;

    //org_id
    @JsonProperty("org_id")
    private long mOrgId;

    //加入时间
    @JsonProperty("join_date")
    private String mJoinDate;

    //gender
    @JsonProperty("gender")
    private int mGender;

    //dentry_id
    @JsonProperty("dentry_id")
    private String mDentryId;

    //id
    @JsonProperty("id")
    private String mId;

    public String getmDentryId() {
        return mDentryId;
    }

    public void setmDentryId(String mDentryId) {
        this.mDentryId = mDentryId;
    }

    public int getmGender() {
        return mGender;
    }

    public void setmGender(int mGender) {
        this.mGender = mGender;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmJoinDate() {
        return mJoinDate;
    }

    public void setmJoinDate(String mJoinDate) {
        this.mJoinDate = mJoinDate;
    }

    public long getmOrgId() {
        return mOrgId;
    }

    public void setmOrgId(long mOrgId) {
        this.mOrgId = mOrgId;
    }

    public long getmUid() {
        return mUid;
    }

    public void setmUid(long mUid) {
        this.mUid = mUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout; keep it identical to the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mUid);
        dest.writeLong(this.mOrgId);
        dest.writeString(this.mJoinDate);
        dest.writeInt(this.mGender);
        dest.writeString(this.mDentryId);
        dest.writeString(this.mId);
    }

    public UserInfo() {
    }

    /**
     * Reads values by position, so each read must match the write at the same position in
     * writeToParcel, including its type. Reading an int where a long was written shifts every
     * value after it.
     */
    protected UserInfo(Parcel in) {
        this.mUid = in.readLong();
        this.mOrgId = in.readLong();
        this.mJoinDate = in.readString();
        this.mGender = in.readInt();
        this.mDentryId = in.readString();
        this.mId = in.readString();
    }

    /**
     * Delegates to the protected Parcel constructor, so code outside the package can rebuild a
     * UserInfo from a parcel through this public creator.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel in) {
            return  readUserInfoFromParcel(in);
        }

        public UserInfo[] newArray(int size) {
            return createUserInfoArray(size);
        }

        public UserInfo readUserInfoFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        public UserInfo[] createUserInfoArray(int size) {
            return new UserInfo[size];
        }
    };
}
