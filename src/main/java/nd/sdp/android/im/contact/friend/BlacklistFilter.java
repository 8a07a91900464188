/*
 * Filters a one-to-one message when its sender is on the current user's blacklist, as held by the
 * friend list from _IMManager.instance.getMyFriends().
 */
package nd.sdp.android.im.contact.friend;

import nd.sdp.android.im.core.policy.messageFilter.IMessageFilter;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 单聊消息过滤：发送者在我的黑名单中
 */
public class BlacklistFilter implements IMessageFilter {

    @Override
    public boolean isFiltered(ISDPMessage message) {
        // A null message or a null sender is never filtered, so the blacklist lookup only ever
        // sees a non-null sender.
        return message != null && message.getSender() != null
                && _IMManager.instance.getMyFriends().isInBlackList(message.getSender());
    }
}
