/*
 * Resolves an official account's conversation by uri. It falls back to the account detail to
 * create a P2P conversation with the account's conversation id. It returns null for an empty uri,
 * an unknown account, or a detail without a conversation id.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import android.text.TextUtils;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 处理公众号的会话获取
 */
public class PspConversationGetter implements IConversationGetter {

    @Override
    public IConversation getConversation(String pspUri) {
        if (TextUtils.isEmpty(pspUri)) {
            return null;
        }
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                getConversationByUri(pspUri);
        if (conversation == null) {
            OfficialAccountDetail detail = OfficialAccountWrapper.getOfficialAccountByUri(pspUri);
            // Without a conversation id nothing is created, unlike the person getter, which
            // creates with a possibly null id. No server request is made.
            if (detail == null || detail.getConv_id() == null) {
                return null;
            }
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                    createNewConversation(detail.getConv_id(), pspUri, EntityGroupType.P2P);
        }
        return conversation;
    }
}
