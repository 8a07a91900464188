/*
 * A chainable action that saves the picture key of its message. It passes the chain's DbUtils to
 * PictureKeyTableOperator, so the write shares the connection that the executor's transaction runs
 * on.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

public class SaveMessagePictureKeyAction extends AbstractDbAction<SDPMessageImpl> {

    public SaveMessagePictureKeyAction(SDPMessageImpl data) {
        super(data);
    }

    @Override
    protected void executeCurrent(DbUtils dbUtils) throws DbException {
        PictureKeyTableOperator.savePictureKeyWithoutTransaction(mData, dbUtils);
    }
}
