/*
 * Finds a group conversation by group uri. If none exists locally, it creates one from the locally
 * cached group's conversation id. It returns null for an empty uri, an unknown group, or a group
 * whose conversation id is empty.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 处理群会话的获取
 */
public class GroupConversationGetter implements IConversationGetter{

    @Override
    public IConversation getConversation(String targetUri) {
        if (TextUtils.isEmpty(targetUri)) {
            return null;
        }
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                getConversationByUri(targetUri, EntityGroupType.GROUP);
        if (conversation == null) {
            // The uri also serves as the group id and is turned into a number by
            // StringUtils.getLong.
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(StringUtils.getLong(targetUri));
            if(group == null || TextUtils.isEmpty(group.getConvid()))
                return null;
            // No server request is made here. A group conversation is created only when its
            // conversation id is already known.
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                    createNewConversation(group.getConvid(), targetUri, EntityGroupType.GROUP);
        }
        return conversation;
    }
}
