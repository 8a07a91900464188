/*
 * Converts group member role codes 1 to 3 to enum constants and back.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群身份权限
 *
 */
public enum GroupMemberRole {
    GroupMemberRoleNormal(1),//普通成员
    GroupMemberRoleOwner(3),//群主
    GroupMemberRoleAdmin(2);//管理员
    private int intValue;

    GroupMemberRole(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * Any code outside 1, 2 and 3, for example 0, resolves to GroupMemberRoleNormal, so an unknown
     * role is treated as an ordinary member.
     */
    public static GroupMemberRole getGroupMemberRoleByValue(int value) {
        for(GroupMemberRole role:values())
        {
            if(role.getIntValue()==value)
            {
                return  role;
            }
        }
        return GroupMemberRoleNormal;
    }
}
