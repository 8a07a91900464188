/*
 * Queues component download and version-check work as maps keyed by component id, and sends
 * security checks and start-up checks straight to LightAppService as intents. checkLightAppUpdate
 * and downloadLightApp both build a task map and pass it to handleDownloadAndUpdateTask. That
 * method drops the task if the same component id is already in the running, pending or ready list,
 * and otherwise appends it to pending. When Wi-Fi is connected, startDownloadTask sends one
 * service intent per pending task and moves them all to the ready list. The three lists are public
 * static, and LightAppReceiver also reads and changes them.
 */
package com.nd.smartcan.appfactory.script.security;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.script.download.dao.LocalFileMd5BeanOrmDao;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reached only through getInstance. All task state lives in the static lists, so it is shared by
 * every caller.
 */
public class LightAppClientImpl implements ILightAppClient {
    /**
     * Keys of each task map. ACTION holds the service action to run. COMPONET_ID holds the
     * component the task is for, and it is the only value the duplicate checks compare. URL holds
     * the path that is sent to the service as the "path" extra.
     */
    public static final String ACTION = "action";
    public static final String COMPONET_ID = "componentId";
    public static final String URL = "url";
    private static final String TAG = "LightAppClientImpl";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LightAppClientImpl mClient;
    /**
     * Tasks that have been accepted but not yet sent to the service. startDownloadTask empties
     * this list into readyToDownloadTask.
     */
    public static List<Map<String, String>> pendingDownloadTask = new ArrayList<>();
    /**
     * Tasks already sent to the service. This class only adds to this list, and a component id
     * found here blocks any new task for that id.
     */
    public static List<Map<String, String>> readyToDownloadTask = new ArrayList<>();
    /**
     * Only read for duplicate checks in this class. LightAppReceiver clears it when Wi-Fi
     * disconnects.
     */
    public static List<Map<String, String>> runningDownloadTask = new ArrayList<>();
    private static String FILE_HEADER = "file://";

    private LightAppClientImpl() {

    }

    public static LightAppClientImpl getInstance() {
        if (mClient == null) {
            synchronized (LightAppClientImpl.class) {
                if (mClient == null) {
                    mClient = new LightAppClientImpl();
                }
            }
        }
        return mClient;
    }

    @Override
    public void checkAppWhenInit(Context context) {
        // 检查本地脚本安全和用户更新状态
        Intent intent = new Intent(context, LightAppService.class);
        // ACTION_INIT_APP makes the service run LightAppFirstEnterTask on its version-check pool.
        intent.setAction(LightAppService.ACTION_INIT_APP);
        context.startService(intent);
    }

    @Override
    public void checkLightAppSecurity(Context context, String path) {
        Intent intent = new Intent(context, LightAppService.class);
        // Skips the task lists, so a security check starts even while a download of the same
        // component is queued.
        intent.setAction(LightAppService.ACTION_CHECK_SECURITY);
        intent.putExtra("path", path);
        context.startService(intent);
    }

    @Override
    public void checkLightAppUpdate(Context context, String path) {
        Map<String, String> tempMap = new HashMap<>();
        // The id derived from the URL is the key that handleDownloadAndUpdateTask uses to drop
        // duplicates.
        String componentId = WebViewUtils.getComponentIdByUrl(path);
        tempMap.put(COMPONET_ID, componentId);
        tempMap.put(URL, path);
        tempMap.put(ACTION, LightAppService.ACTION_CHECK_VERSION);
        handleDownloadAndUpdateTask(context, tempMap);
    }

    @Override
    public synchronized void downloadLightApp(Context context, String path) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        String componentID = configManager.getComIdByHost(path);
        if (componentID == null) {
            return;
        }
        // shouldDownload may delete the component's files and records before it returns true.
        if (shouldDownload(context, componentID)) {
            // remote download
            String download_path = DownloadUtils.getRootPath(context, componentID);
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put(COMPONET_ID, componentID);// 用componentId来区分任务是否已经加入task
            tempMap.put(URL, download_path);
            tempMap.put(ACTION, LightAppService.ACTION_DOWNLOAD_LIGHT_APP);
            handleDownloadAndUpdateTask(context, tempMap);
        }
    }

    /**
     * Returns false only when the id can't be split into namespace and name, or when the component
     * has no announce record. In every other case it returns true, after possibly wiping local
     * data. NORMAL wipes only when the id is in none of the three lists. UPDATETIME_EXPIRED and
     * MANIPULATED always wipe. Other statuses keep the data.
     */
    private synchronized boolean shouldDownload(Context context, String componentID) {
        AnnounceJsonBean bean = null;
        boolean result = true;
        String comNameSpace = WebViewUtils.getNameSpaceByComId(componentID);
        String comName = WebViewUtils.getNameByComId(componentID);
        if (comNameSpace == null || comName == null) {
            return false;// 必须是用namespace、name组成的componentID
        }
        bean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(comNameSpace, comName);
        if (bean == null) {
            return false;// 必须含有version_status 列表
        }

        switch (bean.getVersion_status()) {
            case NORMAL:
                // 如果已在任务队列中，什么都不干
                boolean isInTask = false;
                for (Map<String, String> tempMap : runningDownloadTask) {
                    if (tempMap.get(COMPONET_ID) != null && tempMap.get(COMPONET_ID).equals(componentID)) {
                        isInTask = true;
                        break;
                    }
                }
                for (Map<String, String> tempMap : pendingDownloadTask) {
                    if (tempMap.get(COMPONET_ID) != null && tempMap.get(COMPONET_ID).equals(componentID)) {
                        isInTask = true;
                        break;
                    }
                }
                for (Map<String, String> tempMap : readyToDownloadTask) {
                    if (tempMap.get(COMPONET_ID) != null && tempMap.get(COMPONET_ID).equals(componentID)) {
                        isInTask = true;
                        break;
                    }
                }
                // 如果不在队列中，删除重建
                if (!isInTask) {
                    deleteAllRelatedData(context, bean);
                }
                break;
            case UPDATETIME_EXPIRED:
                // 删除重建
                deleteAllRelatedData(context, bean);
                break;
            case MANIPULATED:
                // 删除重建
                deleteAllRelatedData(context, bean);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Deletes the MD5 records first, then the directories, then resets the record to NORMAL with a
     * null updatetime. LightAppFirstEnterTask treats exactly that state as leftover data and
     * renames the folders at the next start.
     */
    public void deleteAllRelatedData(Context context, AnnounceJsonBean bean) {
        String comNameSpace = bean.getNamespace();
        String comName = bean.getName();
        // 1.删除本地文件MD5记录
        LocalFileMd5BeanOrmDao.fuzzyDeleteByCompId(comNameSpace, comName);
        // 2.删除相关文件夹
        DownloadUtils.deleteAllRelatedDir(context, comNameSpace, comName);
        // 3.重置updatetime和版本状态
        bean.setUpdatetime(null);
        bean.setVersion_status(AnnounceJsonBean.VERSION_STATUS.NORMAL);
        AnnounceJsonBeanOrmDao.updateVersionStatus(bean);
    }

    /**
     * Duplicates are matched by component id only, not by action. For example, a check-version
     * task for id X is dropped while a download task for X is pending.
     */
    private void handleDownloadAndUpdateTask(Context context, Map<String, String> task) {
        synchronized (this) {
            synchronized (this) {
                if (task == null) {
                    return;
                }
                // 1.检查runningDownloadTask
                for (Map<String, String> map : runningDownloadTask) {
                    if (map.get(COMPONET_ID) != null && map.get(COMPONET_ID).equals(task.get(COMPONET_ID))) {
                        // 如果正在下载队列中，返回，什么都不干
                        return;
                    }
                }
                // 2.检查pendingDownloadTask
                for (Map<String, String> map : pendingDownloadTask) {
                    if (map.get(COMPONET_ID) != null && map.get(COMPONET_ID).equals(task.get(COMPONET_ID))) {
                        // 如果正在下载队列中，返回，什么都不干
                        return;
                    }
                }
                // 3.检查readyToDownloadTask
                for (Map<String, String> map : readyToDownloadTask) {
                    if (map.get(COMPONET_ID) != null && map.get(COMPONET_ID).equals(task.get(COMPONET_ID))) {
                        // 如果正在下载队列中，返回，什么都不干
                        return;
                    }
                }
                // The task is queued even without Wi-Fi. It waits in pending until
                // LightAppReceiver sees Wi-Fi connect and calls startDownloadTask.
                pendingDownloadTask.add(task);// 专门准备下载的任务
                boolean isConnected = DownloadUtils.isWifiOnAndConnected(context);
                if (isConnected) {
                    startDownloadTask(context);
                }
            }
        }
    }

    /**
     * Sends an intent for every pending task, then moves them to ready. addAll returns false only
     * when pending is empty, and then there is nothing to clear.
     */
    public static void startDownloadTask(Context context) {
        for (Map<String, String> tempMap : pendingDownloadTask) {// 准备加入readyToDownloadTask等待下载
            Intent intent = new Intent(context, LightAppService.class);
            intent.setAction(tempMap.get(ACTION));
            intent.putExtra("path", tempMap.get(URL));
            // 交给LightAppService处理
            context.startService(intent);
        }
        if (readyToDownloadTask.addAll(pendingDownloadTask)) {
            pendingDownloadTask.clear();
        }
    }

}
