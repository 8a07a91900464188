/*
 * A process-wide singleton that keeps database actions under a string key and later runs each
 * key's chain in one SQLite transaction. addAction adds to a key's chain, executeAction runs the
 * chain and removes it, and clear drops every pending chain without running it.
 */
package nd.sdp.android.im.core.im.dbAction;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.dbAction.interfaceDeclare.IDbAction;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

public enum DbActionExecutor {
    INSTANCE;

    /**
     * Only the head of each chain is stored here; later actions for the same key hang off it
     * through addNext.
     */
    private ConcurrentHashMap<String, IDbAction> mActionMap = new ConcurrentHashMap<>();

    public synchronized void addAction(String actionKey, IDbAction action) {
        if (actionKey == null) {
            return;
        }
        IDbAction existAction = mActionMap.get(actionKey);
        if (existAction == null) {
            mActionMap.put(actionKey, action);
        } else {
            existAction.addNext(action);
        }
    }

    public synchronized boolean executeAction(String actionKey) {
        if (actionKey == null) {
            return false;
        }
        Log.d("DbActionExecutor", "executeAction:" + actionKey + ",currentThread:" + Thread.currentThread());

        IDbAction existAction = mActionMap.get(actionKey);
        if (existAction == null) {
            return false;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return false;
        }

        SQLiteDatabase db = dbUtils.getDatabase();
        // The whole chain commits together. A DbException from any action skips
        // setTransactionSuccessful, so endTransaction rolls back all of the chain's writes.
        try {
            db.beginTransaction();
            existAction.execute(dbUtils);
            db.setTransactionSuccessful();
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // The key is removed on success and on failure alike, so a failed chain is dropped,
            // not kept for a retry.
            mActionMap.remove(actionKey);
        }

        return false;
    }

    public void clear() {
        mActionMap.clear();
    }

}
