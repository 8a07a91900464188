/*
 * A chainable action that syncs read state for one message. It passes the message's conversation
 * id and message id, together with the chain's DbUtils, to MessageDbOperator.syncMessageRead.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;

public class SyncMessageReadAction extends AbstractDbAction<SDPMessageImpl> {

    public SyncMessageReadAction(SDPMessageImpl data) {
        super(data);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) throws DbException {
        MessageDbOperator.syncMessageRead(mData.getConversationId(), mData.getMsgId(), dbUtils);
    }
}
