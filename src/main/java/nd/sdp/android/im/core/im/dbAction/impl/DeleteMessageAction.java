/*
 * A chainable action that deletes its message through MessageDbOperator.deleteMessage.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;

public class DeleteMessageAction extends AbstractDbAction<SDPMessageImpl> {

    public DeleteMessageAction(SDPMessageImpl data) {
        super(data);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) throws DbException {
        // dbUtils is not passed to deleteMessage, so this call does not receive the executor's
        // connection, unlike the other actions.
        MessageDbOperator.deleteMessage(mData);
    }
}
