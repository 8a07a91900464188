/*
 * A Runnable that, for one light-app URL, decides whether to download that component and moves its
 * queued request from LightAppClientImpl's shared ready list to its running list or drops it. run
 * turns the URL into a component id, namespace and name, loads the server version JSON through
 * SecurityUtils and the stored record through AnnounceJsonBeanOrmDao, and stops if any of them is
 * missing. The action string selects either a version check, which downloads only when version or
 * updateTime differ, or a direct download. Downloads go to a folder from
 * DownloadUtils.setNewRootPath and report to a DownloadListener built in the constructor.
 */
package com.nd.smartcan.appfactory.script.download;

import android.content.Context;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.security.LightAppClientImpl;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务，安装或者更新任务都是在这里完成
 */
public class LightAppDownloadAndUpdateTask implements Runnable {

    private String mUrl;
    private Context mContext;
    private JSONObject mVersionJson;
    private IDataProcessListener mListener;
    private static final String TAG = "LightAppDownloadAndUpdateTask";

    private String mAction;

    public LightAppDownloadAndUpdateTask(Context context, String url, String acction) {
        mContext = context;
        mUrl = url;
        mAction = acction;
        // One listener per task receives the events of both the zip and the md5 download.
        mListener = new DownloadListener(context);
    }

    @Override
    public void run() {
        Logger.i(TAG, "进入DownloadAndUpdateTask线程！");
        String comId = WebViewUtils.getComponentIdByUrl(mUrl);

        // This early return, and the two below it, run before any queue handling, so the request
        // stays in readyToDownloadTask.
        if (comId == null) {
            Logger.e(TAG, "路径无效，无法转换");
            return;
        }

        String nameSpace = WebViewUtils.getNameSpaceByComId(comId);

        String name = WebViewUtils.getNameByComId(comId);

        // 获得md5.json,version.json和zip包的下载路径
        mVersionJson = SecurityUtils.getVersionJson(nameSpace, name);

        if (mVersionJson == null) {
            Logger.i(TAG, "mVersionJson == null");
            return;
        }

        // 去数据库中获取数据
        AnnounceJsonBean announceJsonBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(nameSpace, name);

        if (announceJsonBean == null) {
            Logger.i(TAG, "announceJsonBean == null");
            return;
        }

        boolean isDownload = false;

        // An unknown action does nothing and leaves the queues unchanged.
        switch (mAction) {
            // 请求更新
            case "appfactory.lightapp.checkversion":
                Logger.i(TAG, "ACTION_CHECK_VERSION");
                // checkUpdate starts any download itself; its result only decides whether the
                // request moves to the running list or is dropped.
                isDownload = checkUpdate(announceJsonBean);
                // 处理准备下载任务列表：删除或移送到下载任务列表
                handleReadyToDownloadTask(isDownload);

                break;

            case "appfactory.lightapp.downloadlightapp":
                Logger.i(TAG, "ACTION_DOWNLOAD_LIGHT_APP");
                handleDownload(announceJsonBean);
                // The download action always moves the request to the running list.
                handleReadyToDownloadTask(true);
                break;

            default:
                break;

        }

    }

    /**
     * 从准备下载任务列表中取出当前组件的请求，需要下载时移送到下载任务列表，否则直接移除
     */
    private void handleReadyToDownloadTask(boolean isDownload) {
        synchronized (this) {
            String componentId = WebViewUtils.getComponentIdByUrl(mUrl);
            List<Map<String, String>> delList = new ArrayList<Map<String, String>>();

            // Requests are matched by their "componentId" value against the id taken from this
            // task's URL, and every match is moved or dropped together.
            for (Map<String, String> tempMap : LightAppClientImpl.readyToDownloadTask) {
                if (null != tempMap.get("componentId")
                        && tempMap.get("componentId").equals(
                        componentId)) {
                    delList.add(tempMap);
                    continue;
                }
            }

            if (isDownload) {
                // 将请求移送到下载请求队列
                if (LightAppClientImpl.runningDownloadTask.addAll(delList)) {
                    LightAppClientImpl.readyToDownloadTask.removeAll(delList);
                }

            } else {
                // 不处理直接移除请求
                LightAppClientImpl.readyToDownloadTask.removeAll(delList);
            }
        }
    }

    /**
     * 处理下载事件
     */

    private void handleDownload(AnnounceJsonBean announceJsonBean) {
        // 处理下载
        String name = announceJsonBean.getName();
        Logger.w(TAG, name + "需要下载，文件系统中没有该组件");
        // The component id is rebuilt from the stored record's namespace and name, and it decides
        // which root folder setNewRootPath works under.
        String rootPath = DownloadUtils.getRootPath(mContext,
                ProtocolUtils.getComId(announceJsonBean.getNamespace(), announceJsonBean.getName()));

        // A null result means the new version directory could not be created, so nothing is
        // downloaded.
        String newVersionPath = DownloadUtils.setNewRootPath(rootPath);
        if (newVersionPath == null) {
            Logger.e(TAG, "newVersionPath == null");
            return;
        }

        DownloadUtils.downloadZipAndMd5(newVersionPath, mVersionJson,
                mListener);
    }

    /**
     * 检查是否需要更新
     */
    private boolean checkUpdate(AnnounceJsonBean announceJsonBean) {
        boolean isDownload;
        String desUpdateTime;
        String desVersion;
        try {
            // Both keys are required; if either is missing the method returns false, so the
            // request is dropped without a download.
            desVersion = mVersionJson.getString("version");
            desUpdateTime = mVersionJson.getString("updateTime");
        } catch (JSONException e) {
            Logger.e(TAG, "获取version和UpdateTime出错！");
            return false;
        }

        // A null or different stored version means download; the same version with a different or
        // null updateTime means download; only matching version and updateTime skip it. Example:
        // stored "1.0"/"A" against server "1.0"/"B" downloads.
        if (null != announceJsonBean.getVersion()
                && announceJsonBean.getVersion().equals(desVersion)) {
            // version相同，继续比较updateTime
            if (null != announceJsonBean.getUpdatetime()
                    && announceJsonBean.getUpdatetime().equals(desUpdateTime)) {
                // updatetime相同，不需要重新下载
                Logger.w(TAG, announceJsonBean.getName() + "无需更新，数据库中的updatetime"
                        + "和服务器updateTime一致");
                isDownload = false;
            } else {

                Logger.w(TAG, announceJsonBean.getName() + "需要更新，数据库中的updatetime"
                        + "和服务器updateTime不一致");
                String rootPath = DownloadUtils.getRootPath(
                        mContext,
                        ProtocolUtils.getComId(announceJsonBean.getNamespace(), announceJsonBean.getName()));
                String newVersionPath = DownloadUtils.setNewRootPath(rootPath);
                // A folder that cannot be created returns false, so no download starts and the
                // request is removed from the ready list.
                if (newVersionPath == null) {
                    return false;
                }
                DownloadUtils.downloadZipAndMd5(newVersionPath, mVersionJson,
                        mListener);
                isDownload = true;
            }
        } else {

            Logger.w(TAG, announceJsonBean.getName() + "需要更新，版本号不一致");
            // 版本号不一样需要更新
            String rootPath = DownloadUtils.getRootPath(
                    mContext,
                    ProtocolUtils.getComId(announceJsonBean.getNamespace(), announceJsonBean.getName()));

            String newVersionPath = DownloadUtils.setNewRootPath(rootPath);
            if (newVersionPath == null) {
                return false;
            }
            DownloadUtils.downloadZipAndMd5(newVersionPath, mVersionJson,
                    mListener);
            isDownload = true;
        }
        return isDownload;
    }
}
