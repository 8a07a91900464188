package nd.sdp.android.im.sdk.im.enumConst;

import java.util.Locale;

/**
 * The kinds of system notification, by the "cmd" string of a system message (the constant's name
 * in lower case, e.g. "group_created").
 */
public enum SystemNotify {
    GROUP_CREATED(true), GROUP_INFO_CHANGED(true), GROUP_ICON_CHANGED(true), GROUP_INVITED(true),
    GROUP_INVITATION_ACCEPTED(true), GROUP_INVITATION_REFUSED(true), GROUP_JOIN_ACCEPTED(true),
    GROUP_JOIN_REFUSED(true), GROUP_JOIN_REQUESTED_NTF(true), GROUP_SELF_EXIT(true), GROUP_KICKED(true),
    GROUP_DISMISSED(true), GROUP_MEMBER_ADDED(true), GROUP_MEMBER_REMOVED(true), GROUP_MEMBER_EXIT(true),
    GROUP_MEMBER_ROLE_CHANGED(true),
    FRIEND_REQUESTED(false), FRIEND_ACCEPTED(true), FRIEND_REFUSED(false), FRIEND_REMOVED(false),
    FRIEND_WITHOUT_APPROVAL(true), FRIEND_APPROVAL_CONVERSATION(true), FRIEND_EDIT(false),
    FRIEND_GROUP_ADD(false), FRIEND_GROUP_DEL(false), FRIEND_GROUP_MODIFY(false),
    BLACK_ADD(false), BLACK_REMOVE(false), CONCERN_ADD(false), CONCERN_DELETE(false), POL_ND_CHANGE(false),
    PSP_SUBSCRIBE_VALUE(false), PSP_COLLECT_VALUE(false), PSP_UNSUBSCRIBE_VALUE(false);

    /** Whether a notice of this kind is shown in the conversation (the processors' isNeedShowInUI). */
    private final boolean mValue;

    SystemNotify(boolean value) {
        mValue = value;
    }

    public boolean getValue() {
        return mValue;
    }

    /** The "cmd" string of this kind. */
    public String getTypeString() {
        return name().toLowerCase(Locale.ENGLISH);
    }

    /** The kind of that cmd string, null for one that names no kind. */
    public static SystemNotify getTypeByString(String value) {
        for (SystemNotify notify : values()) {
            if (notify.getTypeString().equalsIgnoreCase(value)) {
                return notify;
            }
        }
        return null;
    }
}
