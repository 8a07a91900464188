/*
 * Works out where light-app components are stored, prepares a fresh install directory for each new
 * version, starts the downloads of a component's zip and md5 file, unpacks zips, and removes a
 * component's folders and queued tasks. Every path comes from getRootPath: the app root plus a
 * fixed relative folder, optionally followed by a component id. setNewRootPath chooses the target
 * directory, downloadZipAndMd5 asks DataTransfer to write package.zip and md5.json into it, and
 * unZipFile expands an archive while resolveEntryFile keeps each entry inside the output folder.
 * removeDownloadTask edits the running-task list held statically by LightAppClientImpl.
 */
package com.nd.smartcan.appfactory.script.download;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.security.LightAppClientImpl;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻应用下载工具类
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";

    private static final String PACKAGE_ZIP = "package.zip";
    private static final String MD5_JSON = "md5.json";
    /**
     * Appended straight onto a component root with an index, giving sibling folders such as
     * root_new_version_0; deleteAllRelatedDir finds them by substring.
     */
    public static final String NEW_VERSION = "_new_version_";
    public static final String DELETE = "_delete_";
    private static final String ZIP = "zip";
    private static final String MD5 = "md5";

    /**
     * 获取轻应用的根目录：应用根目录 + 存储相对路径 [+ componentId]
     */
    public static String getRootPath(Context context, String componentId) {
        String rootPath = AppFactory.instance().getAppRootSdCardDir(context);
        String securityRelativePath = WebViewConst.FILE_STORAGE_RELATIVE_PATH;
        // With a null id the result is the shared download root that getDownloadPath and
        // deleteAllRelatedDir list; otherwise it is root/relative/componentId.
        if (null == componentId) {
            rootPath += File.separator + securityRelativePath;
        } else {
            rootPath += File.separator + securityRelativePath + File.separator
                    + componentId;
        }
        return rootPath;
    }

    /**
     * 获取下载根目录（不带componentId的根目录）
     */
    public static String getDownloadPath(Context context) {
        String downloadPath = getRootPath(context, null);
        return downloadPath;
    }

    /**
     * 解压zip包
     * <p>
     * 实现规则：(1)传入参数为zip包路径和保存解压的路径 (2)根据zip包中的文件的相对路径建立文件并写入
     *
     * @throws IOException
     */
    public static void unZipFile(String zipFileString, String outPathString)
            throws IOException {
        // Each stream is closed once its own copy loop ends, normally or not. The zip file is
        // closed once extraction ends, normally or not.
        ZipFile zipFile = new ZipFile(zipFileString);
        try {
        // Entries come in archive order, and a file entry may come before its folder entry, so
        // file writes create their own parent folders below.
        Enumeration<ZipEntry> zipEntries = (Enumeration<ZipEntry>) zipFile
                .entries();
        // One buffer serves every entry; writing only the bytes read keeps leftovers from an
        // earlier entry out of the output.
        byte[] buffer = new byte[1024];
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            if (entry.isDirectory()) {
                // Folder entries are checked too, so a folder name that leaves the output path
                // throws and stops extraction, leaving files already written in place.
                File mDir = resolveEntryFile(outPathString, entry.getName());
                if (!mDir.exists()) {
                    // mkdir makes only the last level; a missing parent is created later by mkdirs
                    // when a file inside it is written.
                    mDir.mkdir();
                }
                continue;
            }

            File f = resolveEntryFile(outPathString, entry.getName());

            InputStream in = zipFile.getInputStream(entry);
            BufferedOutputStream bos = null;
            try {
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }

                // FileOutputStream replaces any file already at this path.
                bos = new BufferedOutputStream(
                        new FileOutputStream(f));
                while (true) {
                    int length = in.read(buffer);
                    if (length == -1)
                        break;
                    bos.write(buffer, 0, length);
                }
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } finally {
                    in.close();
                }
            }
        }
        } finally {
            zipFile.close();
        }
    }

    /**
     * 根据解压目录和zip条目名得到目标文件，目标文件必须位于解压目录之内
     */
    private static File resolveEntryFile(String outPathString, String entryName)
            throws IOException {
        File target = new File(outPathString, entryName);
        // Canonical paths resolve ".." and links before comparing, so entry "../x" under
        // "/data/out" becomes "/data/x" and is rejected.
        String basePath = new File(outPathString).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is added before the prefix test so that "/data/outside/x" does not pass as
        // being under "/data/out"; the output folder itself is allowed.
        if (!targetPath.equals(basePath)
                && !targetPath.startsWith(basePath.endsWith(File.separator)
                ? basePath : basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * 设置轻应用的新版本的解压目录：目录已存在时依次尝试创建 rootPath_new_version_n，
     * 创建失败返回null
     */

    public static String setNewRootPath(String rootPath) {
        int i = 0;

        // 这个文件夹存在说明是升级
        File componentIdFolder = new File(rootPath);
        String u3AppNewVersionDir;
        // The existing component folder is left untouched; the new version goes into a numbered
        // sibling.
        if (componentIdFolder.exists()) {
            u3AppNewVersionDir = rootPath + DownloadUtils.NEW_VERSION
                    + i;

            // Indices are tried from 0 upward. For example, if "_0" and "_1" exist, the result is
            // "rootPath_new_version_2". The loop exits once mkdirs succeeds on a path that did not
            // exist before; a path that still does not exist after mkdirs returns null.
            while (true) {
                File file = new File(u3AppNewVersionDir);
                // 在存在这个文件夹的情况下，相应的顺移创建下个文件夹
                if ((!file.exists()) && new File(u3AppNewVersionDir).mkdirs()) {
                    break;
                }
                if (!file.exists()) {
                    return null;
                }
                i++;
                u3AppNewVersionDir = rootPath + DownloadUtils.NEW_VERSION
                        + i;
            }

            Logger.d(TAG, "创建h5组件的目录成功:" + u3AppNewVersionDir);

        } else {
            // 保存路径
            if (new File(rootPath).mkdirs()) {
                u3AppNewVersionDir = rootPath;
                Logger.d(TAG, "创建h5组件的目录成功:" + u3AppNewVersionDir);
            } else {
                // A fresh install returns null here; an upgrade whose folder can't be made returns
                // null in the loop above.
                u3AppNewVersionDir = null;
                Logger.e(TAG, "创建h5组件的目录失败:" + rootPath);
            }
        }
        return u3AppNewVersionDir;
    }

    /**
     * 下载组件和MD5文件 参数1：保存路径；参数2 versionJson ； 参数3 下载任务的监听者
     */
    public static void downloadZipAndMd5(String path,
                                         JSONObject versionJson, IDataProcessListener listener) {
        // 创建下载目录
        File newFileRoot = new File(path);
        // The result of mkdirs is not checked; both downloads are still requested.
        if (!newFileRoot.exists()) {
            newFileRoot.mkdirs();
        }

        String downPackageUrl = null;
        try {
            // The "zip" and "md5" keys hold the download URLs. A missing key is logged and only
            // that download is skipped, and both downloads report to the same listener.
            downPackageUrl = versionJson.getString(DownloadUtils.ZIP);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        if (null != downPackageUrl) {
            createDownloadTask(downPackageUrl, path, DownloadUtils.PACKAGE_ZIP,
                    listener);
        }

        String md5JsonUrl = null;
        try {
            md5JsonUrl = versionJson.getString(DownloadUtils.MD5);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        if (null != md5JsonUrl) {
            createDownloadTask(md5JsonUrl, path, DownloadUtils.MD5_JSON,
                    listener);
        }
    }

    /**
     * 创建DownloadTask（下载任务）
     * <p>
     * 实现规则：该方法创建并执行下载任务
     */

    public static void createDownloadTask(String downloadUrl, String rootPath,
                                          String fileName, IDataProcessListener listener) {
        // The saved file is rootPath/fileName, so downloadZipAndMd5 yields path/package.zip and
        // path/md5.json.
        String localSavePath = rootPath + File.separator + fileName;
        DataTransfer.getInstance().downFile(downloadUrl, localSavePath,
                listener);
    }

    /**
     * 删除目录；参数：为删除目录的绝对路径
     */
    public static boolean deleteDir(File dir) {
        // Depth first: children are removed before their folder, since File.delete cannot remove a
        // folder that is not empty. A plain file skips straight to the delete.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // 递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Stops at the first child that fails, leaving later siblings and this folder in
                // place.
                if (!success) {
                    Logger.w(TAG, "递归删除文件过程出错-----");
                    return false;
                }
            }
        }
        Logger.w(TAG, "文件夹删除成功：" + dir.getAbsolutePath());
        return dir.delete();
    }

    /**
     * 卸载组件 参数1 namespace; 参数2 name ;
     * <p>
     * 实现规则：根据namespace和name删除该组件对应的所有目录
     */
    public static boolean deleteAllRelatedDir(Context context, String namespace,
                                              String name) {
        String downloadPath = getDownloadPath(context);
        File downloadRoot = new File(downloadPath);
        boolean flag = false;
        // Returns false when the download root does not exist. Otherwise it returns true when
        // every matching folder was deleted, including when none matched.
        if (downloadRoot.exists()) {
            File[] tmp = downloadRoot.listFiles();
            String comId = ProtocolUtils.getComId(namespace, name);
            String rootPath = getRootPath(context, comId);
            String rootPathnew_version = rootPath + DownloadUtils.NEW_VERSION;
            // Only direct children of the download root are checked; for component id c both
            // root/c and any root/c_new_version_n match.
            for (File tmpFile : tmp) {

                if (tmpFile.getAbsolutePath().equals(rootPath)
                        || tmpFile.getAbsolutePath().contains(rootPathnew_version)) {
                    Logger.w(TAG, "deletePath = " + rootPath);
                    Logger.w(TAG, "deletePathNewVersion = " + rootPathnew_version);
                    flag = deleteDir(tmpFile);
                    if (!flag) {
                        return flag;
                    }
                }
            }
            flag = true;
        }
        return flag;

    }

    /**
     * 检测wifi网络状况
     * <p>
     * 实现规则：根据连接网络情况判断返回值
     */
    public static boolean isWifiOnAndConnected(Context context) {
        boolean isWiFi = false;
        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr.isWifiEnabled()) { // check if wifi is enable
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // A network id of -1 means the device is not associated with any configured network,
            // so Wi-Fi being switched on alone does not count.
            if (wifiInfo.getNetworkId() != -1) {
                isWiFi = true;
            }

        }
        return isWiFi;
    }

    /**
     * 从下载任务列表里移除对应的轻应用namespace和相应的componentId的值
     */
    public static void removeDownloadTask(String namespace, String name) {

        String componentId = ProtocolUtils.getComId(namespace, name);

        // Matches are collected first and removed after the loop, because removing from the list
        // while iterating over it throws ConcurrentModificationException. Maps without a
        // "componentId" key are kept.
        List<Map<String, String>> delList = new ArrayList<Map<String, String>>();

        for (Map<String, String> tempMap : LightAppClientImpl.runningDownloadTask) {
            if (null != tempMap.get("componentId")
                    && tempMap.get("componentId").equals(
                    componentId)) {
                delList.add(tempMap);
                continue;
            }
        }
        LightAppClientImpl.runningDownloadTask.removeAll(delList);
    }

}
