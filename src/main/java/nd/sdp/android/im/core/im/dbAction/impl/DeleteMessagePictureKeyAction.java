/*
 * A chainable action that deletes the picture key stored for its message. It hands the chain's
 * DbUtils to PictureKeyTableOperator, so the delete uses the same connection as the rest of the
 * chain.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

public class DeleteMessagePictureKeyAction extends AbstractDbAction<SDPMessageImpl> {

    public DeleteMessagePictureKeyAction(SDPMessageImpl data) {
        super(data);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) throws DbException {
        PictureKeyTableOperator.deletePictureKey(mData, dbUtils);
    }
}
