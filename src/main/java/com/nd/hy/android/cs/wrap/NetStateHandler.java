/*
 * Restarts uploads that stalled for lack of network. There is one handler per session, each
 * listening to NetStateManager. When the network comes back, the handler reads its session's tasks
 * in state 5 and starts an UploadTaskWorker for each. Handlers are reference-counted in a static
 * map, so watchers of the same session share one listener. That listener is removed only when the
 * last watcher unregisters.
 */
package com.nd.hy.android.cs.wrap;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.schedulers.Schedulers;

public class NetStateHandler implements OnNetStateChangedListener {

    private static final HashMap<String, NetStateHandler> sHandlerMap = new HashMap<>();
    /**
     * Key used for a null session; the handler stored under it does not filter by session.
     */
    private static final String EMPTY_SESSION = "__all";

    private String mSession;
    private AtomicInteger mRefNumber;

    /**
     * queriable to retrieve the uploadTasks in whole session or only specific session(according to whether the session is EMPTY_SESSION)
     */
    private com.raizlabs.android.dbflow.sql.language.ModelQueriable<UploadTask> mQueriable;

    public static void registerHandler(String session) {
        if(session == null) {
            session = EMPTY_SESSION;
        }
        NetStateHandler handler = sHandlerMap.get(session);
        if(null == handler) {
            handler = new NetStateHandler(session);
            sHandlerMap.put(session, handler);
            NetStateManager.registerNetStateChangedListener(handler);
        } else {
            handler.mRefNumber.addAndGet(1);
        }
    }

    public static void unregisterHandler(String session) {
        if(session == null) {
            session = EMPTY_SESSION;
        }
        NetStateHandler handler = sHandlerMap.get(session);
        // Example: two registrations of one session give a count of 2, and the first unregister
        // drops it to 1, so the listener stays registered. At 0 or below the handler is removed;
        // unregistering an unknown session does nothing.
        if(null != handler && handler.mRefNumber.addAndGet(-1) <= 0) {
            NetStateManager.unRegisterNetStateChangedListener(handler);
            sHandlerMap.remove(session);
        }
    }

    public NetStateHandler(String session) {
        mSession = session;
        mRefNumber = new AtomicInteger(1);
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState state) {
        // Any state other than NOWAY counts as online. The query runs on the io scheduler, and
        // each waiting task is re-run by its id, so the worker reloads the stored row.
        if (state != NetStateManager.NetState.NOWAY) {
            prepareQueriable();
            // restart the tasks that were waiting for the network
            Observable.defer(() -> Observable.from(mQueriable.queryList()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(data -> new UploadTaskWorker(data.getTaskId()).execute());
        }
    }

    private void prepareQueriable() {
        // Built once, then reused on every later network change.
        if(mQueriable == null) {
            Where<UploadTask> where = new Select().from(UploadTask.class)
                    .where(UploadTask_Table.mState.is(5));
            if(!EMPTY_SESSION.equals(mSession)) {
                where =  where.andAll(((Property)UploadTask_Table.session).eq(mSession));
            }
            mQueriable = where;
        }
    }
}
