/*
 * Static entry point for the upload wrapper: init wires the application context, the data-transfer
 * layer and the database helper, and putUploadTask hands a file to an UploadTaskWorker. The watch
 * methods let callers follow UploadTask rows as they change. Watching pairs a per-session
 * NetStateHandler, which restarts waiting tasks when the network returns, with a listener on the
 * shared content observer. Each watchUploadTask call should be matched by an unwatchUploadTask
 * with the same session so that the handler's reference count drops back.
 */
package com.nd.hy.android.cs.wrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.db.CsDatabaseHelper;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CsWrapperManager {

    private static final String TAG = "CsWrapperManager";

    /**
     * whether the {@link CsWrapperManager} is initialized
     */
    public static boolean hasInit = false;

    /**
     * One observer shared by every watcher; listeners are added to it and removed from it, and
     * each watchUploadTask call registers it for UploadTask content changes.
     */
    public static com.raizlabs.android.dbflow.runtime.FlowContentObserver sObserver = new com.raizlabs.android.dbflow.runtime.FlowContentObserver();

    public static void init(Context cxt) {
        // Setup also runs again after a first init if the stored context has been cleared. The
        // data layer is set up before CsDatabaseHelper.init, and hasInit is set only after every
        // step returns.
        if( !hasInit || (ContextUtil.getContext() == null)) {
            AppContextUtils.init(cxt);
            ContextUtil.setContext(cxt);
            initDataLayer(cxt);
            CsDatabaseHelper.init();
            hasInit = true;
        }
    }

    public static void resetContentBaseUrl(String publicUrl) {
        CsManager.setContentBaseUrl(publicUrl);
    }

    /**
     * initialize DataLayer for uploading/downloading
     */
    private static void initDataLayer(Context cxt) {
        // Data-transfer callbacks are delivered through a handler bound to the main looper.
        DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(cxt)
                .handler(new Handler(Looper.getMainLooper()))
                .build();
        DataTransfer.getInstance().init(configuration);
    }

    public static List<UploadTask> queryUploadTasks(String session) {
        return generateUploadTaskQuery(session).queryList();
    }

    /**
     * listen the state change of the upload task
     */
    public static void watchUploadTask(com.raizlabs.android.dbflow.runtime.FlowContentObserver.OnModelStateChangedListener listener, String session) {
        // Creates the session's network handler or reuses it and raises its reference count; a
        // null session is shared under one key that covers all sessions.
        NetStateHandler.registerHandler(session);
        sObserver.registerForContentChanges(ContextUtil.getContext(), UploadTask.class);
        sObserver.addModelChangeListener(listener);
    }

    @Deprecated
    public static void unwatchUploadTask(com.raizlabs.android.dbflow.runtime.FlowContentObserver.OnModelStateChangedListener listener) {
        sObserver.removeModelChangeListener(listener);
        // A null session releases the handler kept for all sessions, not one opened with a
        // specific session.
        NetStateHandler.unregisterHandler(null);
    }

    public static void unwatchUploadTask(com.raizlabs.android.dbflow.runtime.FlowContentObserver.OnModelStateChangedListener listener, String session) {
        sObserver.removeModelChangeListener(listener);
        NetStateHandler.unregisterHandler(session);
    }

    private static Observable<List<UploadTask>> watchUploadTasks(String session) {
        String sqlQuery = generateUploadTaskQuery(session).toString();
        // Each emission of the SqlBrite query becomes a new list: every cursor row is loaded into
        // an UploadTask through the DBFlow model adapter and appended in cursor order.
        return CsDatabaseHelper.getDatabase().createQuery("UploadTask", sqlQuery).map(new Func1<SqlBrite.Query, List<UploadTask>>() {
            @Override
            public List<UploadTask> call(SqlBrite.Query query) {
                ModelAdapter<UploadTask> modelAdapter = FlowManager.getModelAdapter(UploadTask.class);
                List<UploadTask> tasks = new ArrayList<>();
                query.asRows(CursorModelFunc.create(modelAdapter)).subscribe(ListAddAction.create(tasks));
                return tasks;
            }
        });
    }

    /**
     * generate the query
     *
     * @param session your session id
     */
    private static com.raizlabs.android.dbflow.sql.language.ModelQueriable<UploadTask> generateUploadTaskQuery(String session) {
        From<UploadTask> fromClause = SQLite.select().from(UploadTask.class);
        // A null or empty session yields the unfiltered select, so every stored task is returned.
        if (!TextUtils.isEmpty(session)) {
            return fromClause.where(((Property) UploadTask_Table.session).eq(session));
        } else {
            return fromClause;
        }
    }

    /**
     * observable query to watch the upload state changes
     *
     * @param session your session
     */
    private static Observable<SqlBrite.Query> watchUploadQuery(String session) {
        String sqlQuery = generateUploadTaskQuery(session).toString();
        return CsDatabaseHelper.getDatabase().createQuery("UploadTask", sqlQuery);
    }

    /**
     * delete all upload tasks
     */
    public static void cleanTasks() {
        // Removes every UploadTask row, whatever its session or state.
        SQLite.delete(UploadTask.class).execute();
    }

    /**
     * upload a file
     *
     * @param key the task id
     * @param localFilePath the local file path
     */
    @MainThread
    public static void putUploadTask(CsContext csContext, String key, String localFilePath) {
        // Hands the work to the worker's executor; on its first run the worker inserts the task
        // row and then uploads.
        new UploadTaskWorker(key, csContext, localFilePath).execute();
    }

    public interface OnStateChangedListener {

    	void onChanged(List<UploadTask> tasks);

    }

}
