/*
 * Filters group messages whose conversation belongs to a local group whose message config is set
 * to block.
 */
package nd.sdp.android.im.contact.group;

import nd.sdp.android.im.core.policy.messageFilter.IMessageFilter;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 群消息过滤：我设为屏蔽消息的群
 */
public class DisableGroupMsgFilter implements IMessageFilter {
    @Override
    public boolean isFiltered(ISDPMessage message) {
        // A message with no conversation id is let through.
        if (message == null || message.getConversationId() == null) {
            return false;
        }
        Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(message.getConversationId());
        // An unknown conversation (no local group) is let through. Only GroupMessageBlock filters;
        // every other config value lets the message through.
        return group != null && GroupMessageConfig.getGroupMessageConfigByValue(group.getGroupMessageConfig())
                == GroupMessageConfig.GroupMessageBlock;
    }
}
