/*
 * Handles a download link clicked in a web view. onRecieveEvent reads the url, content disposition
 * and mime type. It derives a file name from the disposition or URLUtil's guess, cleans it with
 * filterFileName, and strips a session query parameter from the URL so it can be passed
 * separately. startDownload asks the download manager for a record of the same URL. A finished
 * file that still exists is opened, and an active download shows a toast. Otherwise a new download
 * starts with a notification bar and OpenFileAction as its open handler.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.options.OpenAction;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.module_im.chatfilelist.bean.DownloadInfo;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;

/**
 * web view 点击下载链接
 * 参数 { "key_down_start_url" : vale, "key_down_start_content_disposition" : vale,
 * "key_down_start_mimetype" : vale }
 */
public class ReceiveEvent_WebViewUrlDownload extends ReceiveEvent_Base {

    // web 页面中点击触发下载的链接
    private static final String KEY_DOWN_START_URL = "key_down_start_url";
    // web 中提供的 ContentDisposition，可以用于下载文件名的优先获取
    private static final String KEY_DOWN_START_CONTENT_DISPOSITION = "key_down_start_content_disposition";
    // web 中参数携带的 文件 MimeType
    private static final String KEY_DOWN_START_MIMETYPE = "key_down_start_mimetype";

    public ReceiveEvent_WebViewUrlDownload() {
        super("im_web_url_download_event_name", "dealWithUrlDownload", true);
    }


    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // A null context or param only logs a warning.
        if (context != null && param != null) {
            String url = null;
            String contentDisposition = null;
            String mimetype = null;
            if (param.containsKey(KEY_DOWN_START_URL)) {
                url = (String) param.get(KEY_DOWN_START_URL);

            }
            Logger.d("imComponent", "ReceiveEvent_WebViewUrlDownload onRecieveEvent " + KEY_DOWN_START_URL + "=" + url);

            // An absent or empty url ends the handling without a download.
            if (!TextUtils.isEmpty(url)) {
                if (param.containsKey(KEY_DOWN_START_CONTENT_DISPOSITION))
                    contentDisposition = (String) param.get(KEY_DOWN_START_CONTENT_DISPOSITION);

                if (param.containsKey(KEY_DOWN_START_MIMETYPE))
                    mimetype = (String) param.get(KEY_DOWN_START_MIMETYPE);

                try {
                    // The guessed name is a fallback. Text after the last "filename=" in the
                    // disposition, up to the next ";", wins; for example, attachment; filename="a.pdf"
                    // gives "a.pdf" once the quotes are stripped.
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    if (contentDisposition != null) {
                        if (contentDisposition.contains("filename=")) {
                            String[] cut = contentDisposition.split("filename=");
                            if (cut.length > 1) {
                                fileName = cut[cut.length - 1].split(";")[0].trim();
                            }
                        }
                    }

                    // filterFileName needs a non-null name, and URLUtil.guessFileName supplies one
                    // when the disposition holds none.
                    fileName = filterFileName(fileName);

                    // 解析 Get 方法中的 session，并从链接中去掉
                    String httpUrl = url;
                    Uri parsedUri = Uri.parse(url);
                    String session = parsedUri.getQueryParameter("session");
                    if (!TextUtils.isEmpty(session)) {
                        String sessionOri = "&session=" + session;
                        if (httpUrl == null) httpUrl = "";
                        httpUrl = httpUrl.replace(sessionOri, "");
                    }

                    // The stripped URL is both the lookup key and the download address, so records
                    // match regardless of session value.
                    startDownload(context, httpUrl, fileName, session);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            Logger.w("imComponent", "ReceiveEvent_WebViewUrlDownload onRecieveEvent " +
                    "context==null?:" + (context == null) +
                    " or param==null?:" + (param == null));
        }
        return null;
    }

    /**
     * Removes one leading and one trailing double quote and keeps only the text after the last /
     * or \. Empty, "." or ".." becomes "unknowfile". For example, "\"../x.txt\"" becomes x.txt,
     * and "a/" becomes "" and then unknowfile.
     */
    private String filterFileName(String fileName) {
        int startIdx = 0;
        int endIdx = fileName.length();
        if (fileName.startsWith("\"")) {
            startIdx = 1;
        }
        if (fileName.endsWith("\"")) {
            endIdx = fileName.length() - 1;
        }

        String ret = fileName.substring(startIdx, endIdx);

        int sepIdx = Math.max(ret.lastIndexOf('/'), ret.lastIndexOf('\\'));
        if (sepIdx >= 0) {
            ret = ret.substring(sepIdx + 1);
        }

        if (TextUtils.isEmpty(ret) || ".".equals(ret) || "..".equals(ret)) {
            ret = "unknowfile";
        }

        return ret;
    }

    // 开始下载
    private void startDownload(Context context, String url, String fileName, String session) {
        try {
            // Records are keyed by URL, so the same link clicked twice finds the first download.
            ArrayMap<String, IDownloadInfo> vs = DownloadManager.INSTANCE.getDownloadInfos(context, DownloadInfo.class, url);
            IDownloadInfo downloadInfo = null;
            if (vs.containsKey(url)) {
                downloadInfo = vs.get(url);

                String filePath = downloadInfo.getFilePath();

                // 如果存在mDownloadInfo，并且已完成，文件存在，则直接打开
                // 如果存在mDownloadInfo，并且正在下载中，则提示
                // 否则开始下载

                if (downloadInfo.getState() == State.FINISHED && !TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
                    FileInfoUtil.openFile(context, filePath);
                    return;
                } else if (downloadInfo.getState() == State.DOWNLOADING) {
                    ToastUtils.display(context, "Downloading...");
                    return;
                }
            }


            // Only the parent directory of this file is used. The name goes to the options
            // separately.
            File file = FilePathManager.getDownloadFile(context, fileName, false);

            String downloadDir = file.getParent();
            DownloadOptions downloadOptions;
            // The two builders differ only in that the session is handed to the download manager
            // as a separate url parameter.
            if (!TextUtils.isEmpty(session)) {
                downloadOptions = new DownloadOptionsBuilder()
                        .fileName(fileName)
                        .needNotificationBar(true)
                        .parentDirPath(downloadDir)
                        .urlParam("session", session)
                        .downloadLogger(CSDownloadLogger.INSTANCE)
                        .openAction(ReceiveEvent_WebViewUrlDownload.OpenFileAction.class)
                        .build();
            } else {
                downloadOptions = new DownloadOptionsBuilder()
                        .fileName(fileName)
                        .needNotificationBar(true)
                        .parentDirPath(downloadDir)
                        .downloadLogger(CSDownloadLogger.INSTANCE)
                        .openAction(ReceiveEvent_WebViewUrlDownload.OpenFileAction.class)
                        .build();
            }

            DownloadManager.INSTANCE.start(context, url, downloadOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed by class, not as an instance, to the download options. It ignores an empty path or a
     * null context.
     */
    public static class OpenFileAction implements OpenAction{

        @Override
        public void open(Context pContext, String filePath) {
            if (TextUtils.isEmpty(filePath) || pContext == null) {
                return;
            }
            FileInfoUtil.openFile(pContext, filePath);
        }
    }

}
