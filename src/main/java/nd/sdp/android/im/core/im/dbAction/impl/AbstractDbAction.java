/*
 * A base class for chained database actions. Each action holds one data item and an optional next
 * action, which makes a singly linked list. execute runs the list in the order actions were added,
 * all on the same DbUtils.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import android.util.Log;

import nd.sdp.android.im.core.im.dbAction.interfaceDeclare.IDbAction;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

public abstract class AbstractDbAction<T> implements IDbAction {
    protected T mData;
    protected IDbAction mNextAction;

    public AbstractDbAction(T data) {
        mData = data;
    }

    @Override
    public void addNext(IDbAction nextAction) {
        if (mNextAction == null) {
            mNextAction = nextAction;
        } else {
            mNextAction.addNext(nextAction);
        }
    }

    @Override
    public void execute(DbUtils dbUtils) throws DbException {
        String debugInfo = null;
        if (mNextAction == null) {
            debugInfo = "currentThread:" + Thread.currentThread() + ":" + getClass().getSimpleName() + ",next:null";
        } else {
            debugInfo = "currentThread:" + Thread.currentThread() + ":"
                    + getClass().getSimpleName() + ",next:"
                    + mNextAction.getClass().getSimpleName();
        }
        Log.d("AbstractDbAction:", debugInfo);

        // This action runs before its successor. If it throws, the rest of the chain never runs.
        executeCurrent(dbUtils);

        if (mNextAction != null) {
            mNextAction.execute(dbUtils);
        }
    }

    protected abstract void executeCurrent(DbUtils dbUtils) throws DbException;
}
