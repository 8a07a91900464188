/*
 * A chainable action that saves or updates its conversation with the chain's DbUtils. It can first
 * recount the conversation's unread messages.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;

public class UpdateConversationAction extends AbstractDbAction<ConversationImpl> {

    /**
     * Chosen at construction; false keeps the unread count that the bean already holds.
     */
    private boolean mIsNeedResetUnreadCount = false;

    public UpdateConversationAction(ConversationImpl data, boolean isNeedResetUnreadCount) {
        super(data);
        mIsNeedResetUnreadCount = isNeedResetUnreadCount;
    }

    @Override
    public void executeCurrent(DbUtils dbUtils) throws DbException {
        // The unread count is recounted from the stored messages before the save, so the saved row
        // carries the new count. getUnreadMessageCount is given no dbUtils.
        if (mIsNeedResetUnreadCount) {
            mData.getBean().setUnreadCount(MessageDbOperator.getUnreadMessageCount(mData.getConversationId()));
        }
        ConversationDbOperator.saveOrUpdateWithoutTransaction(dbUtils, mData);
    }
}
