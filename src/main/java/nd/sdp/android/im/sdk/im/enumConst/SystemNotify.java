package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The kinds of system notification, by the "cmd" string of a system message (the constant's name
 * in lower case, e.g. "group_created").
 */
public enum SystemNotify {
    GROUP_CREATED, GROUP_INFO_CHANGED, GROUP_ICON_CHANGED, GROUP_INVITED, GROUP_INVITATION_ACCEPTED,
    GROUP_INVITATION_REFUSED, GROUP_JOIN_ACCEPTED, GROUP_JOIN_REFUSED, GROUP_JOIN_REQUESTED_NTF,
    GROUP_SELF_EXIT, GROUP_KICKED, GROUP_DISMISSED, GROUP_MEMBER_ADDED, GROUP_MEMBER_REMOVED,
    GROUP_MEMBER_EXIT, GROUP_MEMBER_ROLE_CHANGED,
    FRIEND_REQUESTED, FRIEND_ACCEPTED, FRIEND_REFUSED, FRIEND_REMOVED, FRIEND_WITHOUT_APPROVAL,
    FRIEND_APPROVAL_CONVERSATION, FRIEND_EDIT, FRIEND_GROUP_ADD, FRIEND_GROUP_DEL, FRIEND_GROUP_MODIFY,
    BLACK_ADD, BLACK_REMOVE, CONCERN_ADD, CONCERN_DELETE, POL_ND_CHANGE;

    public String getValue() {
        return name().toLowerCase();
    }

    /** The kind of that cmd string, null for one that names no kind. */
    public static SystemNotify getTypeByString(String value) {
        for (SystemNotify notify : values()) {
            if (notify.getValue().equalsIgnoreCase(value)) {
                return notify;
            }
        }
        return null;
    }
}
