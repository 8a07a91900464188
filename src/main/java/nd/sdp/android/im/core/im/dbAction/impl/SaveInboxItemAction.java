/*
 * A chainable action that builds an InboxItem from its message and saves it with the chain's
 * DbUtils.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

public class SaveInboxItemAction extends AbstractDbAction<SDPMessageImpl> {

    public SaveInboxItemAction(SDPMessageImpl data) {
        super(data);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) throws DbException {
        InboxItem newItem = new InboxItem();
        // Only the high 32 bits of the message time are kept. For example, 0x0000000500000007
        // gives 5.
        newItem.setMsgTime((mData.getTime() >> 32));
        newItem.setInboxId(mData.getInboxMsgId());
        InboxDbOperator.saveInboxItemWithoutTransaction(newItem, dbUtils);
    }

}
