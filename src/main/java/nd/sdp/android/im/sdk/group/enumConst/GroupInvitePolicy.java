/*
 * Maps the two invite policies to their int values. forValue checks every constant and falls back
 * to ALL_MEMBERS, so 0, 5 and -1 all give ALL_MEMBERS.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 谁可以邀请人入群（群信息的 invite_policy）
 */
public enum GroupInvitePolicy {
    ALL_MEMBERS(0), ONLY_MANAGER(1);

    private final int mValue;

    GroupInvitePolicy(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** 值对应的策略，未知的值为 ALL_MEMBERS */
    public static GroupInvitePolicy forValue(int value) {
        for (GroupInvitePolicy policy : values()) {
            if (policy.mValue == value) {
                return policy;
            }
        }
        return ALL_MEMBERS;
    }
}
