/*
 * A chainable action that stores a received message through
 * MessageDbOperator.saveMessageOnReceived, using the chain's DbUtils.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;

public class SaveMessageAction extends AbstractDbAction<SDPMessageImpl> {

    public SaveMessageAction(SDPMessageImpl data) {
        super(data);
    }

    @Override
    public void executeCurrent(DbUtils dbUtils) throws DbException {
        MessageDbOperator.saveMessageOnReceived(mData, dbUtils);
    }
}
