/*
 * The three join-request policies, carried as the ints 1 to 3, which also let a constant cross a
 * Parcel as a single int.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 入群申请的处理策略（值同 GroupPrivacy：1 直接加入，2 管理员审批，3 拒绝申请）
 */
public enum GroupJoinRequestPolicy implements Parcelable {
    AUTOMATIC_GRANT(1), MANUAL_GRANT(2), AUTOMATIC_REJECT(3);

    private final int mValue;

    GroupJoinRequestPolicy(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** 值对应的策略，未知的值为 AUTOMATIC_GRANT */
    public static GroupJoinRequestPolicy forValue(int value) {
        for (GroupJoinRequestPolicy policy : values()) {
            if (policy.mValue == value) {
                return policy;
            }
        }
        // An unknown value such as 0 or 4 gives AUTOMATIC_GRANT instead of null, so forValue and
        // the parcel creator always return a constant.
        return AUTOMATIC_GRANT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the int is written. createFromParcel reads it back through forValue, so a value
        // that matches no constant is read back as AUTOMATIC_GRANT.
        dest.writeInt(mValue);
    }

    public static final Creator<GroupJoinRequestPolicy> CREATOR = new Creator<GroupJoinRequestPolicy>() {
        @Override
        public GroupJoinRequestPolicy createFromParcel(Parcel source) {
            return forValue(source.readInt());
        }

        @Override
        public GroupJoinRequestPolicy[] newArray(int size) {
            return new GroupJoinRequestPolicy[size];
        }
    };
}
