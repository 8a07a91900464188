// Stand-in for the smartcan frame CommonDownService: a Service that downloads files through
// DataTransfer on orders sent by intent (create/stop, keyed by task id) and reports BEGIN,
// DOWNLOADING (at most every key_broadcast_time ms), FINISH and FAIL by broadcasts whose action
// is the task id. Must be declared in the manifest.
package com.nd.smartcan.frame.downservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.HashMap;
import java.util.Map;

import static com.nd.smartcan.frame.downservice.CommonDownServiceConstant.*;

public class CommonDownService extends Service {

    /** task id of this service -> DataTransfer task id */
    private final Map<String, String> mTasks = new HashMap<String, String>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String order = intent.getStringExtra(KEY_DOWN_ORDER_CODE);
            String taskId = intent.getStringExtra(KEY_DOWN_ORDER_TASK_ID);
            if (VALUE_ORDER_CODE_STATUS_CREATE.equals(order)) {
                create(intent, taskId);
            } else if (VALUE_ORDER_CODE_STATUS_STOP.equals(order)) {
                stop(taskId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (String transferId : mTasks.values()) {
            DataTransfer.getInstance().stop(transferId);
        }
        mTasks.clear();
        super.onDestroy();
    }

    private void create(Intent intent, String taskId) {
        final String url = intent.getStringExtra(KEY_REMOTE_DOWN_URL);
        final String path = intent.getStringExtra(KEY_REMOTE_DOWN_FILE_PATH);
        if (url == null || path == null) {
            return;
        }
        if (taskId == null) {
            taskId = CommonDownServiceUtils.generateTaskId(url, path);
        }
        final String id = taskId;
        if (mTasks.containsKey(id)) {
            return;
        }
        boolean allowMobile = intent.getBooleanExtra(KEY_IS_DOWN_IN_NOT_WIFI, true);
        if (!allowMobile && !isWifi()) {
            Intent fail = status(id, DOWNLOAD_STATUS.FAIL, url, path);
            fail.putExtra(BROADCAST_STRING_ERROR, "not on wifi");
            sendBroadcast(fail);
            return;
        }
        final long interval = intent.getLongExtra(KEY_BROADCAST_TIME, 500);
        if (!DataTransfer.getInstance().isInited()) {
            DataTransfer.getInstance().init(new DataTransferConfiguration.Builder(this)
                    .handler(new Handler(Looper.getMainLooper())).build());
        }
        String transferId = DataTransfer.getInstance().downFile(url, path, new IDataProcessListener() {
            private long mLastBroadcast;

            @Override
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
                sendBroadcast(status(id, DOWNLOAD_STATUS.BEGIN, url, path));
            }

            @Override
            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
                                         long progress, long total) {
                long now = System.currentTimeMillis();
                if (progress < total && now - mLastBroadcast < interval) {
                    return;
                }
                mLastBroadcast = now;
                Intent broadcast = status(id, DOWNLOAD_STATUS.DOWNLOADING, url, path);
                broadcast.putExtra(BROADCAST_LONG_PROGRESS, progress);
                broadcast.putExtra(BROADCAST_LONG_TOTAL, total);
                sendBroadcast(broadcast);
            }

            @Override
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile,
                                            Object result) {
                mTasks.remove(id);
                sendBroadcast(status(id, DOWNLOAD_STATUS.FINISH, url, path));
                stopIfIdle();
            }

            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                mTasks.remove(id);
                Intent fail = status(id, DOWNLOAD_STATUS.FAIL, url, path);
                fail.putExtra(BROADCAST_STRING_ERROR, String.valueOf(e == null ? null : e.getMessage()));
                sendBroadcast(fail);
                stopIfIdle();
            }
        });
        mTasks.put(id, transferId);
    }

    private void stop(String taskId) {
        String transferId = mTasks.remove(taskId);
        if (transferId != null) {
            DataTransfer.getInstance().stop(transferId, true);
            sendBroadcast(status(taskId, DOWNLOAD_STATUS.STOP, null, null));
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (mTasks.isEmpty()) {
            stopSelf();
        }
    }

    private Intent status(String taskId, DOWNLOAD_STATUS status, String url, String path) {
        Intent intent = new Intent(taskId);
        intent.putExtra(BROADCAST_DOWNLOAD_STATUS, status);
        intent.putExtra(BROADCAST_STRING_KEY_REMOTE_URL, url);
        intent.putExtra(BROADCAST_STRING_KEY_LOCAL_PATH, path);
        return intent;
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
