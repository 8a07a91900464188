package com.nd.hy.android.cs.wrap;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.ContentServer;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A file queued through CsWrapperManager is uploaded to the content server replacement and its
 * UploadTask row ends done; queued while offline it waits (state 5) and goes on when the network
 * is back (NetStateHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class CsWrapperManagerTest {

    private ContentServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // onExit before init drops any network state a previous test left, so the manager reads
        // this test's connectivity from scratch.
        NetStateManager.onExit(mContext);
        NetStateManager.init(mContext);
        mServer = ContentServer.start();
        // Clearing hasInit makes init run again in this process; otherwise the manager could keep
        // the base URL and state of an earlier test.
        CsWrapperManager.hasInit = false;
        CsWrapperManager.init(mContext);
        CsWrapperManager.resetContentBaseUrl(mServer.baseUrl());
        // Rows left over from an earlier test would break awaitState, which expects exactly one
        // row for the session.
        CsWrapperManager.cleanTasks();
    }

    @After
    public void tearDown() {
        // Undoes each global that setUp touched, so the next test's setUp starts from the same
        // point.
        NetStateManager.onExit(mContext);
        AppFactoryReset.reset();
        mServer.stop();
    }

    @Test
    public void aFileQueuedOfflineIsUploadedWhenTheNetworkIsBack() throws Exception {
        // A random session keeps this test's rows apart from any other rows in the table.
        String session = UUID.randomUUID().toString();
        setOnline(false);
        CsWrapperManager.putUploadTask(new CsContext(session, "/exam/1"), "k1", file("a.jpg"));
        awaitState(session, UploadTask.STATE_MUST_RESTART);

        // The watcher is registered before going online, so the row changes made during the upload
        // are counted.
        final AtomicInteger changes = new AtomicInteger();
        CsWrapperManager.watchUploadTask(new com.raizlabs.android.dbflow.runtime.FlowContentObserver.OnModelStateChangedListener() {
            @Override
            public void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action, SQLCondition[] primaryKeyValues) {
                changes.incrementAndGet();
            }
        }, session);
        setOnline(true);
        UploadTask task = awaitState(session, UploadTask.STATE_FINISH);

        assertTrue(task.isSuccess());
        assertEquals(1, mServer.size());
        assertTrue(changes.get() > 0);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed state and the simple state follow the flag. The broadcast tells
        // registered receivers, and idling the main looper runs them before the method returns.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UploadTask awaitState(String session, int state) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds. Each pass idles the main
        // looper so callbacks posted there run. It returns only when the session has exactly one
        // row and that row is in the wanted state.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<UploadTask> tasks = CsWrapperManager.queryUploadTasks(session);
            if (tasks.size() == 1 && tasks.get(0).getState() == state) {
                return tasks.get(0);
            }
            Thread.sleep(50);
        }
        fail("the upload task did not reach state " + state + ": " + CsWrapperManager.queryUploadTasks(session).size());
        return null;
    }

    private String file(String name) throws Exception {
        File file = new File(mContext.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Writes 5000 zero bytes and returns the absolute path, which is the form putUploadTask
        // takes.
        out.write(new byte[5000]);
        out.close();
        return file.getAbsolutePath();
    }
}
