/*
 * Manages emotion packages on the device. A package counts as installed when its database record
 * points to a non-empty directory that contains smiley.xml. Its id yields both the zip file name
 * and the download URL. The URL is the key that links a package to its DownloadManager task, so
 * downloading, cancelling and status lookup all build it through getEmotionDownloadUrlByPkgid.
 * Installed records are keyed by package id, uid and env. Deletion removes the record and clears
 * the files only when no record for that package and env remains.
 */
package com.nd.module_emotionmall.cs.emotion;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotionmall.cs.download.DownloadInfo;
import com.nd.module_emotionmall.cs.download.DownloadManager;
import com.nd.module_emotionmall.cs.emotion.db.installed.InstalledEmotionDao;
import com.nd.module_emotionmall.cs.emotion.db.result.InstalledEmotionRecord;
import com.nd.module_emotionmall.sdk.EmotionMallConfig;
import com.nd.module_emotionmall.sdk.bean.PackageLanguage;
import com.nd.module_emotionmall.sdk.bean.PackageWrap;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.util.FileUtil;
import com.nd.module_emotionmall.ui.util.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class EmotionMallOperator {

    private static final String LOG_TAG = "EmotionMallOperator";

    /**
     * Config file that every valid package directory must contain; both the validity check and the
     * parser look for it by this name.
     */
    private static final String CONFIG_FILE_SMILEY = "smiley.xml";

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private EmotionMallOperator() {

    }

    /**
     * 判断表情已经被安装
     * @param context
     * @param env
     * @return
     */
    public static final boolean hasEmotionInstalled(Context context, String id, long uid, String env) {
        boolean ret = false;
        InstalledEmotionRecord installedEmotionRecord = InstalledEmotionDao.getInstalledEmotion(context, id, uid, env);
        if (installedEmotionRecord == null) {
            ret = false;
        } else {
            if (!TextUtils.isEmpty(installedEmotionRecord.path) && hasEmotionInstalledPathAvailable(installedEmotionRecord.path)) {
                ret = true;
            } else {
                // A record with an empty path or an invalid directory is deleted here, so this
                // check can change the database as a side effect.
                InstalledEmotionDao.deleteInstalledEmotion(context, id, uid, env);
            }

        }
        return ret;
    }

    /**
     * 安装后, 判断表情包路径的有效性.
     *
     * 表情包路径下有子文件, 因为表情包压缩包, 解压得到文件夹中都有资源文件.
     * 表情包xml文件配置文件存在
     * @return ret
     */
    public static final boolean hasEmotionInstalledPathAvailable(String path) {
        boolean ret = false;
        boolean hasFiles = false;
        File file = new File(path);

        // A missing path, a plain file, or a directory whose listing is null or empty all fail
        // here.
        if (file.exists() && file.isDirectory() && file.list() != null && file.list().length > 0) {
            hasFiles = true;
        }

        if (hasFiles) {
            // For example, path "/x/pkg1" gives "/x/pkg1/smiley.xml"; only the file's existence is
            // checked, not its contents.
            String configFilePath = file.getAbsolutePath() + File.separator + CONFIG_FILE_SMILEY;
            File configFile = new File(configFilePath);
            // TODO: 检查xml文件是否有效??
            if (configFile.exists()) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 通过表情包ID, 获得下载文件文件名
     *
     * @param id 表情包ID
     * @return 文件名
     */
    public static final String getEmotionDownloadFileNameByPkgid(String id) {
        // Returns null for a null or empty id; id "p1" gives "p1.zip", the same name used when
        // deleting the zip.
        String ret = null;
        if (TextUtils.isEmpty(id)) {

        } else {
            ret = id + ".zip";
        }

        return ret;
    }

    /***
     * 通过表情包ID, 获取下载url
     *
     * 与网络通信有关
     * @param id 表情包id
     * @return 返回url
     */
    public static final String getEmotionDownloadUrlByPkgid(String id) {
        /**
         * 格式: <baseUrl>/packages/<pkgId>/files/<file>?platform=ANDROID
         * 只替换路径部分的占位符
         */
        String url;
        url = "/packages/_pkgId_/files/_file_?platform=ANDROID";
        // Example: id "p1" gives "<baseUrl>/packages/p1/files/zip?platform=ANDROID"; the base URL
        // is prepended last.
        url = url.replaceAll("_pkgId_", id);
        url = url.replaceAll("_file_", "zip");
        url = EmotionMallConfig.INSTANCE.getBaseUrl() + url;

        return url;
    }

    /**
     * 下载表情包
     * @param id 表情包id
     */
    public static final void downloadEmotion(final String id) {
        // An empty id is ignored without any error.
        if (TextUtils.isEmpty(id)) {

        } else {
            final DownloadManager manager = DownloadManager.getInstance();

            // The task is built and queued on a worker thread, so this method returns before the
            // task exists and an immediate status lookup may still find no task.
            ThreadUtil.executeMore(new Runnable() {
                @Override
                public void run() {
                    String url = getEmotionDownloadUrlByPkgid(id);
                    String savedPath = LocalPathUtil.getInstance().getEmotionDownloadFolder();
                    String fileName = getEmotionDownloadFileNameByPkgid(id);

                    Map<String, String> additionalInfo = new HashMap<String, String>();
                    // Extra data carried with the task: type, package id and env, the env under
                    // the key spelled "emotion_evn"; code reading these must use the same keys.
                    additionalInfo.put("type", "type_emotion");
                    additionalInfo.put("emotion_pkg_id", id);
                    additionalInfo.put("emotion_evn", LocalPathUtil.getInstance().getEnv());

                    DownloadInfo taskInfo = new DownloadInfo(url, savedPath, fileName);
                    taskInfo.setAdditionInfo(additionalInfo);

                    manager.addDownloadTask(taskInfo);
                }
            });
        }
    }

    /**
     * 取消下载表情包
     * @param id 表情包id
     */
    public static final void cancelEmotionDownload(String id) {
        if (TextUtils.isEmpty(id)) {

        } else {
            DownloadManager manager = DownloadManager.getInstance();
            String url = getEmotionDownloadUrlByPkgid(id);
            // Cancelling matches by URL, so the URL must be built exactly as in downloadEmotion.
            manager.cancelDownloadTaskByDownloadUrl(url);
        }
    }

    /**
     * 根据emotionPackInfo的id, 获得对应的表情任务状态
     * @param id
     * @return
     */
    public static final EmotionDownloadRecord findEmotionDownloadTaskRecord(Context context, String id, long uid, String env) {
        // Null only for an empty id; every other path returns a record.
        EmotionDownloadRecord ret = null;
        if (TextUtils.isEmpty(id)) {

        } else if (hasEmotionInstalled(context, id, uid, env)) {
            // 已经安装
            ret = new EmotionDownloadRecord();
            // An installed package wins over any download task; note that the installed check may
            // have deleted a stale database record.
            ret.id = id;
            ret.url = getEmotionDownloadUrlByPkgid(id);
            ret.downloadProgress = 1.0f;
            ret.state = EmotionDownloadRecord.STATE_INSTALLED;
        } else {
            /**
             * 获取该url的下载记录, 从下载任务的角度尝试获取
             */
            String url = getEmotionDownloadUrlByPkgid(id);
            DownloadManager manager = DownloadManager.getInstance();
            DownloadInfo taskInfo = manager.getDownloadTask(url);
            if (taskInfo != null) {
                // 下载任务状态转换为表情下载状态
                ret = new EmotionDownloadRecord();
                ret.id = id;
                ret.url = taskInfo.getDownloadURL();
                ret.downloadProgress = taskInfo.getDownloadProgress();
                int state = taskInfo.getState();
                // PRE_COMPLETE maps to INSTALLING, and COMPLETED maps to STOP because the package
                // did not pass the installed check above; any other state keeps the default
                // STATE_READY.
                switch (state) {
                    case DownloadInfo.STATE_READY:
                        ret.state = EmotionDownloadRecord.STATE_READY;
                        break;
                    case DownloadInfo.STATE_STOP:
                        ret.state = EmotionDownloadRecord.STATE_STOP;
                        break;
                    case DownloadInfo.STATE_DOWNING:
                        ret.state = EmotionDownloadRecord.STATE_DOWNING;
                        break;
                    case DownloadInfo.STATE_PRE_COMPLETE:
                        ret.state = EmotionDownloadRecord.STATE_INSTALLING;
                        break;
                    case DownloadInfo.STATE_COMPLETED:
                        ret.state = EmotionDownloadRecord.STATE_STOP;
                        break;
                    default:
                        break;
                }

            } else {
                /**
                 * Download 组件未存储下载记录
                 */
                ret = new EmotionDownloadRecord();
                // No task known to DownloadManager: reported as stopped with zero progress, the
                // same as a completed but uninstalled download.
                ret.id = id;
                ret.url = getEmotionDownloadUrlByPkgid(id);
                ret.downloadProgress = 0.0f;
                ret.state = EmotionDownloadRecord.STATE_STOP;
            }

        }

        return ret;
    }

    /**
     * 快速方法, 只做解析表情包xml; 表情包路径无效时返回null
     *
     * @param path the path
     * @return the package wrap
     */
    public static PackageWrap parserSimpleInstallEmotion(String path) {
        // Null when the path is invalid; since packageWrap is created before parsing, a parse
        // error can leave a partly filled object that is still returned.
        PackageWrap packageWrap = null;
        if (hasEmotionInstalledPathAvailable(path)) {
            FileInputStream fileReader = null;
            try {
                fileReader = new FileInputStream(path + File.separator + CONFIG_FILE_SMILEY);
                packageWrap = new PackageWrap();

                XmlPullParser xrp = Xml.newPullParser();
                xrp.setInput(fileReader, "UTF-8");
                int eventType = xrp.getEventType();
                // Maps each tag name to true between its start and end tag; it is used to accept
                // language tags only while an i18n element is open.
                HashMap<String, Boolean> xmlTraceMap = new HashMap<String, Boolean>();

                List<PackageLanguage> packageLanguages = null;
                PackageLanguage language = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            String nodeName = xrp.getName();
                            xmlTraceMap.put(nodeName, true);

                            // TODO xml 键名, 可配置, 但是无可配置项
                            if (nodeName.equalsIgnoreCase("group")) {
                                String id = xrp.getAttributeValue(null, "id");
                                String name = xrp.getAttributeValue(null, "name");
                                String type = xrp.getAttributeValue(null, "type");
                                String smileyExt = xrp.getAttributeValue(null, "smiley_ext");
                                String thumbExt = xrp.getAttributeValue(null, "thumb_ext");
                                String visable = xrp.getAttributeValue(null, "visable");
                                String version = xrp.getAttributeValue(null, "version");
                                String order = xrp.getAttributeValue(null, "order");
                                String intro = xrp.getAttributeValue(null, "intro");
                                String label = xrp.getAttributeValue(null, "label");
                                String banner = xrp.getAttributeValue(null, "banner");
                                String cover = xrp.getAttributeValue(null, "cover");

                                packageWrap.setPkgId(id);
                                packageWrap.setPkgName(name);
                                packageWrap.setType(type);
                                // A missing or non-numeric version attribute throws
                                // NumberFormatException, which the catch below logs, leaving the
                                // fields set before it in place.
                                packageWrap.setVersion(Integer.valueOf(version));
                                packageWrap.setIntro(intro);
                                packageWrap.setLabel(label);
                                packageWrap.setBanner(banner);
                                packageWrap.setCover(cover);
                            } else if (nodeName.equalsIgnoreCase("smiley")) {
                            } else if (nodeName.equalsIgnoreCase("i18n")) {
                                // start a languages object
                                packageLanguages = new ArrayList<PackageLanguage>();
                            } else if (nodeName.equalsIgnoreCase("def")
                                    || nodeName.equalsIgnoreCase("cn")
                                    || nodeName.equalsIgnoreCase("tw")
                                    || nodeName.equalsIgnoreCase("en")
                                    || nodeName.equalsIgnoreCase("th")
                                    || nodeName.equalsIgnoreCase("in")) {
                                // start a language object
                                // TODO 支持的语言, 硬编码
                                if (xmlTraceMap.containsKey("i18n") && xmlTraceMap.get("i18n")) {
                                    // Language tags outside an open i18n element are skipped; each
                                    // accepted one becomes the current target for the message tags
                                    // that follow.
                                    if (packageLanguages != null) {
                                        if (packageLanguages != null) {
                                            language = new PackageLanguage();
                                            language.setLanguage(nodeName);
                                            packageLanguages.add(language);
                                        }
                                    }
                                }
                            } else if (nodeName.equalsIgnoreCase("message")) {
                                // Messages apply only to the most recent language; nextText reads
                                // the element's text and moves the parser to the message end tag,
                                // so the next() below continues after it.
                                if (language != null) {
                                    String id = xrp.getAttributeValue(null, "id");
                                    if (!TextUtils.isEmpty(id)) {

                                        // message
                                        if ("name".equalsIgnoreCase(id)) {
                                            language.setName(xrp.nextText());
                                        } else if ("intro".equalsIgnoreCase(id)) {
                                            language.setIntro(xrp.nextText());
                                        } else if ("label".equalsIgnoreCase(id)) {
                                            language.setLabel(xrp.nextText());
                                        } else {
                                            // ignore
                                        }

                                    }
                                }
                            }

                            break;

                        case XmlPullParser.END_TAG:

                            String nodeName1 = xrp.getName();
                            // Marks the tag as closed, so a language tag after </i18n> is no
                            // longer collected.
                            xmlTraceMap.put(nodeName1, false);

                            break;

                        default:
                            break;

                    }
                    // cursor
                    eventType = xrp.next();
                }

                // Languages are set only if an i18n element was seen.
                if (packageLanguages != null) {
                    packageWrap.setLanguages(packageLanguages);
                }
            } catch (Exception e) {
                // Parse and IO errors are logged and swallowed; callers see only the possibly
                // partial result.
                Log.e(LOG_TAG, "parserInstallEmName error -->", e);
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return packageWrap;
    }

    /**
     * 删除已安装的表情包
     *
     * @param context the context
     * @param packageWrap the package wrap
     * @param uid        用户id
     */
    public static final void deleteInstalledEmotion(Context context, PackageWrap packageWrap, long uid) {
        // A null package or empty package id does nothing.
        if (packageWrap == null || TextUtils.isEmpty(packageWrap.getPkgId())) {

        } else {
            String env = LocalPathUtil.getInstance().getEnv();
            String pkgId = packageWrap.getPkgId();
            // Removes only this user's record in the current env; the broadcast is sent only when
            // a row was actually deleted.
            boolean deleted = InstalledEmotionDao.deleteInstalledEmotion(context, pkgId, uid, env);
            if (deleted) {
                context.sendBroadcast(new Intent("com.nd.social.emotionmall.updated"));
            }

            // 存在表情包关联, 配置
            int relevance = InstalledEmotionDao.getEmotionRelevanceCountByPkgId(context, pkgId, env);

            if (relevance == 0) {
                // Removes the unpacked folder and the SmileyManager entry, then the downloaded
                // zip, named as in getEmotionDownloadFileNameByPkgid.
                FileUtil.delFolder(packageWrap.getPath());
                SmileyManager.getInstance().remove(context, pkgId, uid, env);
                try {
                    // 删除表情包下载的zip文件
                    File file = new File(LocalPathUtil.getInstance().getEmotionDownloadFolder(), getEmotionDownloadFileNameByPkgid(pkgId));
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    // A failure deleting the zip is logged and does not undo the earlier steps.
                    Log.e(LOG_TAG, "delete emotion zip exception", e);
                }
            }

        }
    }


}
