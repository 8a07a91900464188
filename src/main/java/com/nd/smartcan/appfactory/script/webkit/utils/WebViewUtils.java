/*
 * Converts app-factory page addresses into URLs a WebView can load, and provides helpers for the
 * WebView that shows them. getWebUrl picks a path by scheme. A "local" address becomes a file
 * under the SD-card app root, else a bundled asset, else the component's host from the announce
 * database. An "online" address goes through parseOnLineUrl and the config manager's host, and any
 * other address is rewritten by getNoAppWebUrl. Before an SD-card file is used,
 * updateH5ComponentStatus reads the component's version status and renames download folders
 * through getRelatedDirList, renameDirWhenUpdate and renameDirWhenManipulate, so the chosen
 * version sits at the plain path and stale ones get a "_delete_" suffix. Other helpers configure
 * WebSettings, fill launch Intent extras, strip "_maf" query parameters, pick an H5 data directory
 * and register default menu items; the lazily filled LOCAL prefix is the only mutable static
 * state.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.script.download.dao.LocalFileMd5BeanOrmDao;
import com.nd.smartcan.appfactory.script.security.LightAppClientImpl;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivityHelper;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.AppFactoryJsClassMap;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 应用工厂WebView工具类
 */
public final class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    // Asset资源tag
    private static final String ASSET_TAG = "http://bundle";
    // 本地SD卡资源tag
    private static final String LOCAL_TAG = "http://local";
    private static String LOCAL = null;

    // 私有应用目录tag
    private static final String PRIVATE_LOCAL_TAG = "http://private";
    /**
     * ASSET and ASSET_PREFIX hold the same text. ASSET replaces the bundle tag in getNoAppWebUrl,
     * while ASSET_PREFIX starts asset URLs built for the local protocol in getWebUrl.
     */
    private static final String ASSET = "file:///android_asset";
    private static final String ASSET_PREFIX = "file:///android_asset";
    /**
     * Put in front of the SD-card path built in getWebUrl when the local file exists there.
     */
    private static final String SDCARD_PREFIX = "file:///";

    protected static final String JSONOBJECT_NULL = "";

    /**
     * URL中问号分隔符
     */
    private static final String QUERY_SEPARATOR = "?";

    /**
     * 默认WebView设置方法
     * 
     * @param webSettings
     *            WebSettings对象
     * @return true/false
     */
    public static boolean doDefaultWebSetting(WebSettings webSettings) {
        // Returns false only when no settings object is passed. Otherwise every option below is
        // applied and true is returned.
        boolean result = true;
        if (null == webSettings) {
            result = false; //setting为空 不设置
        } else {
            // 设置支持JavaScript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // HTTP caching is turned off for page loads, while the app cache enabled below is
            // capped at 8 * 1024 * 1024 = 8,388,608 bytes.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);

            // setAllowUniversalAccessFromFileURLs only exists from API level 16, hence the guard.
            // Passing false stops pages loaded from file URLs from reading content of any origin.
            if (Build.VERSION.SDK_INT > 15) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
        }
        return result;
    }

    /**
     * 用于根据字符串调用相应类的指定方法，并返回其返回值
     * 
     * @param context
     *            Context
     * @param needFun
     *            需要执行的方法
     * @param paras
     *            参数
     * @param paramType
     *            需要执行方法所在的类对象
     * @param obj
     *            用于查找方法的Class
     * @return 方法的返回值
     */
    public static String proxyCall(Context context, String needFun, String paras, Object paramType, Class obj) {
        // Starts empty and stays empty when the invocation yields null, so callers get "" rather
        // than null.
        String result = "";
        Object objRes = AppFactoryJsClassMap.invokeMethod(context, needFun, paras, paramType, obj, Context.class, String.class);
        if (null != objRes) {
            result = objRes.toString();
        }

        return result;
    }

    /**
     * 解析json数组串到数组
     * @param jsonArrayStr
     * @return
     */
    public static ArrayList<String> parseJsonArrayStrToArray(final String jsonArrayStr) {
        String outJsonArrayStr = null;
        ArrayList<String> list = new ArrayList<String>();
        // Null or empty input gives an empty list, never null.
        if (TextUtils.isEmpty(jsonArrayStr)) {
            return list;
        }
        outJsonArrayStr = jsonArrayStr;
        // Missing brackets are added so a bare list parses as well. The test runs on the trimmed
        // text, but the brackets wrap the untrimmed text. Example: "a","b" becomes ["a","b"],
        // which yields the two strings a and b.
        if (!jsonArrayStr.trim().startsWith("[")) {
            outJsonArrayStr = "[" + outJsonArrayStr;
        }
        if (!jsonArrayStr.trim().endsWith("]")) {
            outJsonArrayStr = outJsonArrayStr + "]";
        }
        try {
            JSONArray jsonArray = new JSONArray(outJsonArrayStr);
            if (null != jsonArray) {
                for (int index = 0; index < jsonArray.length(); ++index) {
                    // getString turns each element into text, so a numeric element 3 is returned
                    // as "3".
                    list.add(jsonArray.getString(index));
                }
            }
        } catch (JSONException e) {
            // Malformed input is only logged and never thrown. When parsing the array itself
            // fails, the returned list is empty.
            Logger.w(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * 网络是否连接
     * @param context Context
     * @return 连接结果
     */
    public static boolean isNetworkConnected(Context context) {
        // Needs a non-null context. The result is true only when an active network exists and
        // reports itself available; no connection is attempted.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 从url中获取webUrl有如下几种情况：
     * 1）  local协议：依次从SD卡、Asset中查找，找不到时使用数据库中该组件的host拼接在线地址
     * 2）  online协议：调用parseOnLineUrl（）
     * 3）  其他：调用getNoAppWebUrl（）
     * 
     * @param strUrl 需要解析的url
     * @param context 上下文
     * @return 目标地址
     */
    public static String getWebUrl(Context context, String strUrl) {
        String realUrl = null;
        // Null or blank input gives null.
        if (null == strUrl || strUrl.trim().length() == 0) {
            return realUrl;
        }
        String mParseUrl = strUrl.trim();
        String localStr = "local";
        String onlineStr = "online";
        String localPath = null;

        if (mParseUrl.startsWith(localStr)) { // local
            localPath = getLocalPathFromUrl(mParseUrl);
            String query = "";
            if (mParseUrl.contains("?")) {
                // The query keeps its leading "?" so it can be appended directly to whichever URL
                // is chosen below.
                query = mParseUrl.substring(mParseUrl.indexOf("?"));
            }
            // The same relative path is tried first under the SD-card app root and then inside the
            // APK assets.
            String wantStr = WebViewConst.FILE_STORAGE_RELATIVE_PATH + File.separator + localPath;
            String cardPath = null;
            // Without an SD-card root, cardPath stays null. The status update then does nothing,
            // and the lookup moves straight on to the assets.
            if (null != AppFactory.instance().getAppRootSdCardDir(context)) {
                cardPath = AppFactory.instance().getAppRootSdCardDir(context) + File.separator + wantStr;
            }
            // 根据组件的版本状态更新本地文件夹
            updateH5ComponentStatus(context, cardPath);
            if (!TextUtils.isEmpty(cardPath) && (new File(cardPath)).exists()) {
                realUrl = SDCARD_PREFIX + cardPath + query;
            } else if (isAssetFile(context, wantStr)) {
                // The query is appended to asset URLs only on API level 16 and above; older
                // devices load the asset without parameters.
                if (Build.VERSION.SDK_INT >= 16) {
                    realUrl = ASSET_PREFIX + File.separator + wantStr + query;
                } else {
                    realUrl = ASSET_PREFIX + File.separator + wantStr;
                }
            } else {
                String[] splits = localPath.split("/");
                String component_id;
                if (splits.length > 1) {
                    component_id = splits[0];
                    String pageFile = mParseUrl.substring((localStr + "://").length() + component_id.length());
                    String tempNamespace = getNameSpaceByComId(component_id);
                    String tempName = getNameByComId(component_id);
                    // 网络URL
                    AnnounceJsonBean allowBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(tempNamespace, tempName);
                    // No announce record for the component means no host is known, so the URL
                    // cannot be resolved and null is returned.
                    if (null == allowBean) {
                        // 数据库中没有该公告对象
                        Logger.e(TAG, "数据库中无法找到该组件的host!");
                        return null;
                    } else {
                        String host = allowBean.getHost();
                        realUrl = host + pageFile;
                    }
                } else {
                    // A local path with no "/" after the component id has no page part, so null is
                    // returned.
                    Logger.e(TAG, "解析Url失败!");
                    return null;
                }
            }
        } else if (mParseUrl.startsWith(onlineStr)) {
            // Returns null when the scheme is malformed, no config manager exists or the component
            // has no configured host.
            realUrl = parseOnLineUrl(mParseUrl);
            Logger.w(TAG, "online 协议解析的 真实地址是 " + realUrl + " 原始地址是 " + mParseUrl);
        } else {
            realUrl = WebViewUtils.getNoAppWebUrl(context, mParseUrl);
        }
        return realUrl;
    }

    /**
     * 方法功能描述:更新文件并重命名
     * @param context 上下文
     * @param cardPath 加载局部文件的真实路径
     */
    private static void updateH5ComponentStatus(Context context, String cardPath) {
        // A null path or a path that does not exist leaves everything unchanged.
        if (cardPath != null) {
            File file = new File(cardPath);
            if (file.exists()) {
                // The component id is recovered from the card path and split at its last dot into
                // namespace and name, which identify the announce record. Without a record or a
                // status nothing changes.
                String component_id = getComponentIdByUrl(cardPath);
                String namespace = getNameSpaceByComId(component_id);
                String name = getNameByComId(component_id);
                Logger.w(TAG, "namespace = " + namespace + " name = " + name);
                AnnounceJsonBean announceJsonBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(namespace, name);
                if (null != announceJsonBean && announceJsonBean.getVersion_status() != null) {
                    switch (announceJsonBean.getVersion_status()) {
                        // An expired version is only logged, and the folders are left as they are.
                        case VERSION_EXPIRED:
                            Logger.w(TAG, "检查到在getWebUrl时，status为Version_expired");
                            return;
                        // A pending update is activated. The live folder is moved aside, the
                        // greatest "_new_version_" folder takes its place, and the rest are marked
                        // "_delete_". Then the status is reset to NORMAL, and fuzzyDeleteByCompId
                        // runs for the component.
                        case UPDATETIME_EXPIRED:
                            Logger.w(TAG, "检查到在getWebUrl时，status为UpdateTimeExpired");
                            List<String> list = getRelatedDirList(context, namespace, name);
                            renameDirWhenUpdate(context, namespace, name, list);
                            announceJsonBean.setVersion_status(AnnounceJsonBean.VERSION_STATUS.NORMAL);
                            AnnounceJsonBeanOrmDao.updateVersionStatus(announceJsonBean);
                            // 需要模糊匹配删除
                            LocalFileMd5BeanOrmDao.fuzzyDeleteByCompId(namespace, name);
                            return;
                        // Every related folder, the live one included, is marked "_delete_", so
                        // the existence test in getWebUrl fails and loading falls back to assets
                        // or the online host. Clearing the update time means a folder that
                        // reappears later under NORMAL status is handled by the leftover branch.
                        case MANIPULATED:
                            Logger.w(TAG, "检查到在getWebUrl时，status为Manipulate");
                            List<String> delList = getRelatedDirList(context, namespace, name);
                            renameDirWhenManipulate(delList);
                            announceJsonBean.setUpdatetime(null);
                            announceJsonBean.setVersion_status(AnnounceJsonBean.VERSION_STATUS.NORMAL);
                            AnnounceJsonBeanOrmDao.updateVersionStatus(announceJsonBean);
                            // 需要模糊匹配删除
                            LocalFileMd5BeanOrmDao.fuzzyDeleteByCompId(namespace, name);
                            return;
                        case NORMAL:
                            Logger.w(TAG, "检查到在getWebUrl时，status为Normal");
                            // A NORMAL record with no update time is treated as leftover from an
                            // uninstall, and its folders are renamed away. This is skipped while
                            // any download task is recorded as running.
                            if ((announceJsonBean.getVersion_status().equals(AnnounceJsonBean.VERSION_STATUS.NORMAL))
                                    && TextUtils.isEmpty(announceJsonBean.getUpdatetime())
                                    && LightAppClientImpl.runningDownloadTask.isEmpty()) {
                                Logger.w(TAG, "-----------------卸载残留，WebViewUtil检查到，进行rename");
                                List<String> delList1 = getRelatedDirList(context, namespace, name);
                                renameDirWhenManipulate(delList1);
                                // 需要模糊匹配删除
                                LocalFileMd5BeanOrmDao.fuzzyDeleteByCompId(namespace, name);
                            }
                            break;
                        default:
                            break;
                    }
                    Logger.w(TAG, "检查到在getWebUrl时，status为NULL");
                }
            }
        }
    }

    /**
     * 方法功能描述:被篡改或卸载残留时，将相关文件夹重命名为待删除
     * @param list1 重命名文件夹的list
     */
    public static void renameDirWhenManipulate(List<String> list1) {
        // Each path gets "_delete_" plus the current time in milliseconds, e.g. "/d/a.b.c" becomes
        // "/d/a.b.c_delete_<millis>". A rename that fails is skipped without logging. The list
        // must not be null.
        for (String deletePath : list1) {
            long time0 = System.currentTimeMillis();
            File oldFile0 = new File(deletePath);
            File newFile0 = new File(deletePath + "_delete_" + Long.toString(time0));
            if (oldFile0.renameTo(newFile0)) {
                Logger.w(TAG, "被篡改文件/卸载残留文件重命名成功: " + oldFile0.getName() + " => " + newFile0.getName());
            }
        }
    }

    /**
     * 方法功能描述:得到与此App有关的本地文件夹路径的list
     * @param context 上下文
     * @param namespace
     * @param name
     * @return
     */
    public static List<String> getRelatedDirList(Context context, String namespace, String name) {
        // Only direct children of the download directory are scanned. It keeps the component's
        // root folder and any sibling whose path contains "<root>_new_version_". The match is
        // plain string comparison against DownloadUtils.getRootPath, so that path must be written
        // exactly as getAbsolutePath reports it. An unlistable directory gives an empty list.
        File databaseDir = new File(DownloadUtils.getDownloadPath(context));
        File[] fileArr = databaseDir.listFiles();
        String component_id = ProtocolUtils.getComId(namespace, name);
        String normalPath = DownloadUtils.getRootPath(context, component_id);
        List<String> list = new ArrayList<String>();
        if (fileArr != null) {// 在此App有关的文件
            for (int i = 0; i < fileArr.length; ++i) {
                String filePath = fileArr[i].getAbsolutePath();
                if (filePath.equals(normalPath) || filePath.contains(normalPath + "_new_version_")) {
                    list.add(filePath);
                    Logger.w(TAG, "查到关联的文件夹： " + filePath);
                }
            }
        }
        return list;
    }

    /**
     * 更新时将旧的重命名，新的去掉标签的方法
     * @param context
     * @param namespace
     * @param name
     * @param list
     */

    private static void renameDirWhenUpdate(Context context, String namespace, String name, List<String> list) {
        String component_id = ProtocolUtils.getComId(namespace, name);
        String normalPath = DownloadUtils.getRootPath(context, component_id);
        long time = System.currentTimeMillis();
        File oldFile = new File(normalPath);
        File newFile = new File(normalPath + "_delete_" + Long.toString(time));
        // The live folder is moved aside only when the "_delete_" name is free. On success it is
        // removed from the list so it cannot be picked as the newest version.
        if (!newFile.exists() && oldFile.renameTo(newFile)) {
            Logger.w(TAG, "旧文件重命名成功: " + oldFile.getName() + " => " + newFile.getName());
            list.remove(normalPath);
        }
        String maxPath = "";
        Iterator<String> it = list.iterator();
        // The version is picked by string order: "<root>_new_version_2" beats
        // "<root>_new_version_1". With an empty list maxPath stays "", and the rename below fails
        // without changing anything.
        while (it.hasNext()) { //选出最新的新版本
            String str = it.next();
            int compare = str.compareTo(maxPath);
            if (compare > 0) { //如果str > maxPath，返回值大于0，这里设置str字典序大
                maxPath = str;
            }
        }
        File realNewFile = new File(maxPath);
        File oldIndex = new File(normalPath);
        // Renaming the chosen folder to the plain root path makes it the live version. This relies
        // on the first rename having freed that path.
        if (realNewFile.renameTo(oldIndex)) { //删除_new_version_标签
            Logger.w(TAG, "更新文件夹重命名成功！" + realNewFile.getName() + " => " + oldIndex.getName());
            list.remove(maxPath);
        } 

        // Whatever is left is marked "_delete_": older new-version folders, the live folder if it
        // could not be moved, and the chosen folder if its own rename failed.
        it = list.iterator();
        while (it.hasNext()) {
            String deletePath = it.next();
            long time0 = System.currentTimeMillis();
            File oldFile0 = new File(deletePath);
            File newFile0 = new File(deletePath + "_delete_" + Long.toString(time0));
            if (oldFile0.renameTo(newFile0)) {
                Logger.w(TAG, "旧文件重命名成功: " + oldFile0.getName() + " => " + newFile0.getName());
            }
        }
    }

    /**
     * Splits the path at its last "/" into a directory and an entry name, then lists that asset
     * directory and looks for the entry. A path without "/" is looked up at the asset root "".
     * Example: "app/a.b/i.html" lists "app/a.b" and looks for "i.html". A directory entry also
     * counts as found, and a read error counts as not found.
     */
    public static boolean isAssetFile(Context context, String localPath) {
        AssetManager am = context.getAssets();
        String filePath = "";
        String parentName = "";

        int index = localPath.lastIndexOf("/");
        if (index == -1) {
            parentName = localPath;
        } else {
            filePath = localPath.substring(0, index);
            parentName = localPath.substring(index + 1, localPath.length());
        }

        try {
            String[] fileNames = am.list(filePath);
            for (String fileName : fileNames) {
                if (parentName.equals(fileName)) {
                    Logger.d(TAG, "Asset目录下找到该文件: " + localPath);
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "读取Asset目录下的文件出错： " + e.getMessage());
        }

        return false;
    }

    /**
     * 将"online://"协议内容转化为相应的在线URL地址
     * <p>
     * 转化规则为：
     *    如果不是以"online://"开头，不处理(有时为"local://")
     *    否则对去除“online://”的内容，进行处理
     *       第一组："/"分隔出来的abc, 作为componentId
     *       其他的,作为pageFile
     *    然后通过IConfigManager根据componentId获取host,
     *       在host后加上"/"
     *       其后连接pageFile
     * </p>
     *    
     * @param onLineUrl 本地Url
     * @return onLineUrl对应的在线URL地址
     */
    public static String parseOnLineUrl(String onLineUrl) {
        String rtnUrl = null;
        String outOnLineUrl = onLineUrl;
        if (null == outOnLineUrl || outOnLineUrl.trim().length() == 0) {
            return rtnUrl;
        }
        outOnLineUrl = outOnLineUrl.trim();
        String keyOnline = "online://";
        // 不处理非"online://"打头的
        if (!outOnLineUrl.startsWith(keyOnline)) {
            return rtnUrl;
        }
        String dealOnlineUrl = outOnLineUrl.replaceFirst(keyOnline, "");
        // 发现并未完成替换
        if (outOnLineUrl.equals(dealOnlineUrl)) {
            return rtnUrl;
        }
        // 去除key后，根据"/"划分
        String tempFirstData = null;
        String tempOtherData = null;
        String[] tempSplitData = dealOnlineUrl.split("/");
        // 第一组：onLineUrl当做componentId
        if (tempSplitData.length > 0) {
            tempFirstData = tempSplitData[0];
            if (dealOnlineUrl.equals(tempFirstData)) {
                // 说明没有其余数据，不拼接pageFile
                tempOtherData = null;
            } else {
                String connStr = "";
                // The separator after the component id is removed together with it, so pageFile
                // does not begin with "/". The slash is added back when joining it to the host.
                if (dealOnlineUrl.startsWith(tempFirstData + "/")) {
                    connStr = "/";
                }
                // 其余部分作为pageFile
                tempOtherData = dealOnlineUrl.replaceFirst(tempFirstData + connStr, "");
                // 说明，replace时，并未完成替换，不拼接pageFile
                if (dealOnlineUrl.equals(tempOtherData)) {
                    tempOtherData = null;
                }
            }
            // 下来处理componentId和host的配对
            IConfigManager jsonConfig = AppFactory.instance().getConfigManager();
            if (null != jsonConfig) {
                String hostAdd = jsonConfig.getHostById(tempFirstData);
                if (null == hostAdd) {
                    //没有配对到componentId对应的host，返回空的rtnUrl
                    return rtnUrl;
                }
                rtnUrl = hostAdd.trim();
                // 真实地址应该是rtnUrl相连pageFile
                if (null != tempOtherData) {
                    // Joins host and page with exactly one "/" whether or not the host already
                    // ends with one.
                    if (rtnUrl.endsWith("/")) {
                        rtnUrl = rtnUrl + tempOtherData;
                    } else {
                        rtnUrl = rtnUrl + "/" + tempOtherData;
                    }
                }
            }
        }
        return rtnUrl;
    }

    /**
     * 获得H5数据存放目录
     * 
     * @param h5Url H5地址
     * @param context Context
     * @return H5数据存放目录
     */
    public static String getH5DataDir(String h5Url, Context context) {
        String dirPath = null;
        // Returns null for a blank URL or a null context, and below, when there is no SD-card
        // root.
        if (null == h5Url || h5Url.trim().length() == 0) {
            Logger.w(TAG, "传入的url为空------");
            return dirPath;
        }

        if (null == context) {
            Logger.w(TAG, "传入的context为空------");
            return dirPath;
        }
        String h5Urlcpy = h5Url.trim();

        String sdCardRoot = AppFactory.instance().getAppRootSdCardDir(context);
        String rootPath = sdCardRoot + File.separator + "app_factory" + File.separator + "data";
        String msgPath = rootPath + File.separator + "public" + File.separator;
        if (null == sdCardRoot) {
            Logger.w(TAG, "获取SD卡出错，当前前设备可能不存在sd卡-------");
            return dirPath;
        }
        if (h5Urlcpy.startsWith("http")) {
            dirPath = msgPath;
        } else if (h5Urlcpy.startsWith("file:")) {
            String[] strH5App = null;
            String component_id = null;
            String[] strFileSeparator = null;
            try {
                strH5App = h5Urlcpy.split("h5_app/");
                if (strH5App.length <= 1) {
                    Logger.i(TAG, "传入的路径没有h5_app，默认放在public目录下------");
                    mkdirs(msgPath);
                    dirPath = msgPath;
                    return dirPath;
                }
                strFileSeparator = strH5App[1].split("/");
            } catch (PatternSyntaxException e) {
                Logger.w(TAG, "分割字符串出错------");
                return dirPath;
            }

            // "h5_app/a.b" with nothing after the id yields one segment, so the shared public
            // directory is used instead.
            if (strFileSeparator.length <= 1) {
                Logger.i(TAG, "无法获取component_id，分割后的字符串数组长度小于2----");
                mkdirs(msgPath);
                dirPath = msgPath;
                return dirPath;
            }
            component_id = strFileSeparator[0];
            dirPath = rootPath + File.separator + component_id + File.separator;
        } else {
            Logger.w(TAG, "传入的路径并非file: 和 http 开头----");
            dirPath = msgPath;
        }
        // The chosen directory is created if missing. If creation fails it is only logged, and the
        // path is still returned.
        mkdirs(dirPath);
        return dirPath;
    }

    private static void mkdirs(String dirPath) {
        // A directory that already exists is left alone. A failed mkdirs only produces a warning.
        if (!(new File(dirPath).exists())) {
            boolean isCreate = new File(dirPath).mkdirs();
            if (!isCreate) {
                Logger.w(TAG, "创建文件夹出错--------");
            }
        }
    }

    private static String getLocalPathFromUrl(String mParseUrl) {
        String localPath;
        String localStr = "local";
        if (mParseUrl.contains("?")) {
            localPath = mParseUrl.substring(localStr.length() + 3, mParseUrl.indexOf("?"));
        } else {
            localPath = mParseUrl.substring(localStr.length() + 3);
        }
        return localPath;
    }

    /**
     * 获取没有接入MAF协议的WebUrl地址
     * @param context 上下文
     * @param inputUrl 传入的url地址
     * @return 目标地址，仅仅对bundle、local、private做了处理
     */
    public static String getNoAppWebUrl(Context context, String inputUrl) {

        String realUrl = null;

        // Empty or null input gives null. Other input is returned unchanged unless it starts with
        // one of the three tags.
        if (TextUtils.isEmpty(inputUrl)) {
            return realUrl;
        }

        realUrl = inputUrl;

        // 本地资源
        if (LOCAL == null) {
            if (getSdPath() != null) {
                LOCAL = "file:///" + getSdPath();
            }else {
                LOCAL = "file:///";
            }
        }

        // 本地私有目录全路径
        File f = context.getFilesDir();

        String PRIVATE_LOCAL = "file:///" + f.getPath();
        if (realUrl.startsWith(ASSET_TAG)) {
            realUrl = realUrl.replace(ASSET_TAG, ASSET);
        } else if (realUrl.startsWith(LOCAL_TAG)) {
            realUrl = realUrl.replace(LOCAL_TAG, LOCAL);
        } else if (realUrl.startsWith(PRIVATE_LOCAL_TAG)) {
            realUrl = realUrl.replace(PRIVATE_LOCAL_TAG, PRIVATE_LOCAL);
        }
        return realUrl;
    }

    public static String getSdPath(){
        String sdPath = null;
        // Returns the external storage root only when the media is mounted; otherwise it logs and
        // returns null.
        boolean sdCardExist
              = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
          if   (sdCardExist && Environment.getExternalStorageDirectory() != null)
        {                                
            sdPath = Environment.getExternalStorageDirectory().toString();   //获取跟目录
      }
          else {
              Logger.w(TAG,"sd卡不存在或者不可用，请检查------");
          }
          return sdPath;
    }

    /**
     * 主要用来对Intent进行跳转额外填充
     * 
     * @param pageUri PageUri
     * @param intent Intent
     * @return 填充结果
     */
    public static boolean setStartIntentExtra(Context context,PageUri pageUri, Intent intent) {
        boolean result = true;
        // Returns false and fills nothing when pageUri or intent is null. Otherwise it always
        // returns true.
        if (null == pageUri || null == intent) {
            result = false;
        } else {
            Map<String, String> parmMap = pageUri.getParam();

            String wantLoadURL = pageUri.getPageUrl();
            Logger.w(TAG, "应用工厂webview originalUrl=" + wantLoadURL);
            intent.putExtra("wantLoadURL", wantLoadURL);

            // 不允许再次跳转Activity
            intent.putExtra("not_repeat_activity", true);

            if (null != parmMap) {
                // For paired keys the "_maf_" variant is written after the plain one under the
                // same extra name, so it wins when both are present. This applies to title, menu
                // ids and left button.
                if (parmMap.containsKey("webview_title")) {
                    intent.putExtra("webview_title", parmMap.get("webview_title"));
                }
                if (parmMap.containsKey("_maf_webview_title")) {
                    intent.putExtra("webview_title", parmMap.get("_maf_webview_title"));
                }
                
                if (parmMap.containsKey("menu_ids")) {
                    // JSON-array parameters are turned into string lists, and a bare comma list is
                    // accepted too.
                    intent.putStringArrayListExtra("menu_ids", parseJsonArrayStrToArray(parmMap.get("menu_ids")));
                }
                
                if (parmMap.containsKey("_maf_menu_ids")) {
                    intent.putStringArrayListExtra("menu_ids", parseJsonArrayStrToArray(parmMap.get("_maf_menu_ids")));
                }
                
                if (parmMap.containsKey("_maf_navigationbar_backgroundcolor")) {
                    intent.putExtra("_maf_navigationbar_backgroundcolor", parmMap.get("_maf_navigationbar_backgroundcolor"));
                }
                
                if (parmMap.containsKey("_maf_navigationbar_textcolor")) {
                    intent.putExtra("_maf_navigationbar_textcolor", parmMap.get("_maf_navigationbar_textcolor"));
                }
                
                if (parmMap.containsKey("_maf_statusbar_textcolor")) {
                    intent.putExtra("_maf_statusbar_textcolor", parmMap.get("_maf_statusbar_textcolor"));
                }
                
                if (parmMap.containsKey("left_button")) {
                    intent.putExtra("left_button", parmMap.get("left_button"));
                }
                
                if (parmMap.containsKey("_maf_left_button")) {
                    intent.putExtra("left_button", parmMap.get("_maf_left_button"));
                }
               
                if (parmMap.containsKey("_maf_down_start_event_name")) {
                    intent.putExtra("_maf_down_start_event_name",
                            parmMap.get("_maf_down_start_event_name"));
                }
                if (parmMap.containsKey("_maf_btn_ids")) {
                    intent.putStringArrayListExtra("_maf_btn_ids", parseJsonArrayStrToArray(parmMap.get("_maf_btn_ids")));
                }
                if (parmMap.containsKey("_maf_show_progress_bar")) {
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // value, null included, gives false.
                    boolean isShowProgressBar = Boolean.valueOf(parmMap.get("_maf_show_progress_bar"));
                    intent.putExtra("_maf_show_progress_bar", isShowProgressBar);
                }
            }
        }
        return result;
    }

    /**
     * 去掉URL中_maf开头的参数
     * 
     * @param wantUrl URL
     * @return 去掉_maf参数后的URL
     */
    public static String dealWithMoreInfo(String wantUrl) {
        String haveDealWithUrl = null;
        // Null or blank input gives null.
        if ((null == wantUrl) || TextUtils.isEmpty(wantUrl.trim())) {
            return haveDealWithUrl;
        }
        Logger.w(TAG, "通过正则表达式处理--之前数据" + wantUrl);
        // 只要包含_maf字但符串的内容，且到一个&或者#结束即可。
        String maf = "(_maf[^&=]+=[^&=#]*&?)";
        Pattern p = Pattern.compile(maf);
        String dilWithUrl = p.matcher(wantUrl).replaceAll("");
        haveDealWithUrl = dilWithUrl;
        // Cleans up separators left behind. "a.html?_maf_x=1" becomes "a.html?" and then "a.html".
        // "a.html?b=2&_maf_x=1" becomes "a.html?b=2&" and then "a.html?b=2".
        if (dilWithUrl.endsWith("?")) {
            haveDealWithUrl = dilWithUrl.substring(0, dilWithUrl.length() - 1);
        }

        if (haveDealWithUrl.endsWith("&")) {
            haveDealWithUrl = haveDealWithUrl.substring(0, haveDealWithUrl.length() - 1);
        }

        Logger.w(TAG, "通过正则表达式处理--之后数据" + haveDealWithUrl);

        return haveDealWithUrl;
    }

    /**
    * 发布事件，注册APP右上角的菜单
    *
    * @param context Context
    */
    public static void registerDefaultMenu(Context context) {

        // A null context is logged and nothing is published.
        if (context == null) {
            Logger.w(TAG, "registerDefaultMenu context = null");
            return;
        }

        // Each of the three entries (copy URL, open with browser, refresh) is sent as its own
        // "event_register_appfactory_menu" event. Each map carries the menu id, its display name
        // and that name's resource id, an icon drawable, and the event name fired on click.
        MapScriptable copyUrlParam = new MapScriptable();
        copyUrlParam.put("key_menu_id", "maf.copyUrl");
        copyUrlParam.put("key_menu_name", context.getString(R.string.webcomponent_copy_url));
        copyUrlParam.put("key_menu_name_id", R.string.webcomponent_copy_url);
        copyUrlParam.put("key_menu_icon",
                context.getResources().getDrawable(R.drawable.webcomponent_menu_copy_url));
        copyUrlParam.put("key_menu_click_event_name", "event_copyUrl");
        WebViewActivityHelper.monitorEvent(context, "event_register_appfactory_menu", copyUrlParam);

        MapScriptable openWithBroswerParam = new MapScriptable();
        openWithBroswerParam.put("key_menu_id", "maf.openWithBrowser");
        openWithBroswerParam.put("key_menu_name", context.getString(R.string.webcomponent_open_with_browser));
        openWithBroswerParam.put("key_menu_name_id", R.string.webcomponent_open_with_browser);
        openWithBroswerParam.put("key_menu_icon",
                context.getResources().getDrawable(R.drawable.webcomponent_menu_browser));
        openWithBroswerParam.put("key_menu_click_event_name", "event_openWithBrowser");
        WebViewActivityHelper.monitorEvent(context, "event_register_appfactory_menu",
                openWithBroswerParam);

        MapScriptable refreshParam = new MapScriptable();
        refreshParam.put("key_menu_id", "maf.refresh");
        refreshParam.put("key_menu_name", context.getString(R.string.webcomponent_refresh));
        refreshParam.put("key_menu_name_id", R.string.webcomponent_refresh);
        refreshParam.put("key_menu_icon",
                context.getResources().getDrawable(R.drawable.webcomponent_menu_refresh));
        refreshParam.put("key_menu_click_event_name", "event_refresh");
        WebViewActivityHelper.monitorEvent(context, "event_register_appfactory_menu", refreshParam);
    }

    /**
     * 方法功能描述:根据Url得到Component_Id
     * @param url 传入的url
     * @return component_id 传出的component_id
     */
    public static String getComponentIdByUrl(String url) {
        // Null or blank input gives null.
        if (null == url || url.trim().length() == 0) {
            return null;
        }

        String componentId = null;
        try {
            // Takes the first segment after "<FILE_STORAGE_RELATIVE_PATH>/". With that path
            // written as P, "/sd/P/a.b/i.html" gives "a.b" and "/sd/P/a.b" also gives "a.b".
            // "/sd/P/a.b/" gives null, because splitting drops the trailing empty segment. A URL
            // without P gives null.
            String[] splitStr = url.split(WebViewConst.FILE_STORAGE_RELATIVE_PATH + File.separator);
            if (splitStr.length <= 1) {
                Logger.w(TAG, "url并不包含" + WebViewConst.FILE_STORAGE_RELATIVE_PATH);
                return componentId;
            } else {
                if (splitStr[1].contains("/")) {
                    String[] splits = splitStr[1].split("/");
                    if (splits.length > 1) {
                        componentId = splits[0];
                    } else {
                        Logger.w(TAG, "url并不包含 / 符号");
                    }
                } else {
                    componentId = splitStr[1];
                }
            }

        } catch (PatternSyntaxException e) {
            Logger.e(TAG, "分割字符串出错");
        }

        return componentId;

    }

    /**
     * 获取组件名
     * @param component_id 组件ID
     * @return java.lang.String
     */
    public static String getNameByComId(String component_id) {
        // Returns the text after the last dot, e.g. "a.b.c" gives "c". An id without a dot gives
        // null.
        String name = null;
        if (null == component_id || component_id.trim().length() == 0) {
            return name;
        } 

        // 最后一个.
        if (component_id.contains(".")) {
            name = component_id.substring(component_id.lastIndexOf(".") + 1, component_id.length());
        }
        return name;

    }

    /**
     * 获取命名空间
     * @param component_id 组件ID
     * @return java.lang.String
     */
    public static String getNameSpaceByComId(String component_id) {
        // Returns the text before the last dot, e.g. "a.b.c" gives "a.b". An id without a dot
        // gives null, matching getNameByComId.
        String namespace = null;
        if (null == component_id || component_id.trim().length() == 0) {
            return namespace;
        }

        // 最后一个.
        if (component_id.contains(".")) {
            namespace = component_id.substring(0, component_id.lastIndexOf("."));
        }
        return namespace;
    }

    /**
     * 方法功能描述:将读取到SD卡上的地址转换成在线地址
     * @param localPath SD卡上Url
     * @return 在线地址url
     */
    public static String changeSdPathToOnlinePath(String localPath) {
        String onlinePath = null;
        if (StringUtils.isEmpty(localPath)) {
            return onlinePath;
        }
        // Returns null for empty input or when no component id can be read from the path.
        String component_id = getComponentIdByUrl(localPath);
        if (null == component_id) {
            return onlinePath;
        }
        // The part after the component id becomes the page path. Example:
        // "/sd/P/a.b.c/page/i.html" gives "/page/i.html", which is appended to the component's
        // stored host.
        String[] pageSplits = localPath.split(component_id);
        if (pageSplits.length <= 1) {
            return onlinePath;
        }
        String pageFile = pageSplits[1];
        String namespace = getNameSpaceByComId(component_id);
        String name = getNameByComId(component_id);
        // 网络URL
        AnnounceJsonBean allowBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(namespace, name);
        String host = null;
        // Without an announce record no host is known, and null is returned.
        if (null == allowBean) {
            // 数据库中没有该公告对象
            Logger.e(TAG, "数据库中无法找到该组件的host!");
        } else {
            host = allowBean.getHost();
            onlinePath = host + pageFile;

        }
        return onlinePath;
    }
}
