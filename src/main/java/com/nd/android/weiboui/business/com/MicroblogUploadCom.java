/*
 * Uploads files to the content service using a session and directory obtained from the microblog
 * user service. uploadImage accepts a local path or an http(s) URL, downloading the URL to a
 * temporary file first, and then hands the file to uploadFile. uploadFile requests a fresh
 * session, runs ContentServiceUploader with a listener that captures the returned Dentry, and
 * reads that capture as soon as doUpload returns, so it relies on the upload completing within
 * that call. Failures come back as null, except a DaoException from fetching the session, which
 * propagates.
 */
package com.nd.android.weiboui.business.com;

import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.controller.ContentServiceUploader;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 微博的文件上传：用微博服务给的内容服务会话与目录，把本地文件（或网上的图片）传到内容服务
 */
public class MicroblogUploadCom {

    /**
     * 微博服务给的上传会话
     */
    public static MicroblogImageSession getImageSession(long orgId, long vOrgId) throws DaoException {
        // A DaoException here propagates through uploadFile and uploadImage to their callers.
        return MicroblogManager.INSTANCE.getMicroBlogUserService().getImageSession(orgId, vOrgId);
    }

    /**
     * 会话目录的第一段即内容服务的服务名
     */
    public static String getServiceName(MicroblogImageSession session) {
        // A null session or an empty path yields null rather than an empty name.
        if (session == null || TextUtils.isEmpty(session.getPath())) {
            return null;
        }
        String path = session.getPath();
        // Strips every leading slash, so "//svc/a/b" becomes "svc/a/b" and the text before the
        // next slash, "svc", is returned; a path such as "/svc" with no further slash returns
        // "svc" whole.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        int end = path.indexOf('/');
        return end < 0 ? path : path.substring(0, end);
    }

    /**
     * 上传一张图片（本地路径，或http地址时先下载），在当前线程；返回 {dentryId}，上传失败为null
     */
    public String[] uploadImage(String pathOrUrl, long orgId, long vOrgId) throws DaoException {
        if (TextUtils.isEmpty(pathOrUrl)) {
            return null;
        }
        // A local path is used as is; whether it exists is checked in uploadFile.
        File file = new File(pathOrUrl);
        File downloaded = null;
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            // A failed download returns null, which uploadFile turns into a null result.
            downloaded = download(pathOrUrl);
            file = downloaded;
        }
        try {
            String dentryId = uploadFile(file, orgId, vOrgId);
            // A successful upload is wrapped in a one-element array; a failed one gives null, not
            // an empty array.
            return dentryId == null ? null : new String[]{dentryId};
        } finally {
            // The temporary download is deleted in finally, whether the upload succeeded, returned
            // null or threw; a caller's local file is never deleted.
            if (downloaded != null) {
                downloaded.delete();
            }
        }
    }

    /**
     * 在当前线程上传一个本地文件，返回它的dentry id，失败为null
     */
    public String uploadFile(File file, long orgId, long vOrgId) throws DaoException {
        if (file == null || !file.isFile()) {
            return null;
        }
        // A new session is requested for every file, so uploading N images makes N session calls.
        MicroblogImageSession session = getImageSession(orgId, vOrgId);
        if (session == null) {
            return null;
        }
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = file;
        entity.fileName = file.getName();
        entity.path = session.getPath();
        entity.session = session.getSession();
        // The anonymous listener cannot assign a local variable, so it hands the Dentry back
        // through this holder. Only onUploadSuccess sets it, so a failure reported through
        // onException leaves it null.
        final AtomicReference<Dentry> uploaded = new AtomicReference<Dentry>();
        new ContentServiceUploader().doUpload(GlobalSetting.applicationContext, entity, 0, 0, 0,
                new ContentServiceRequestListener() {
                    @Override
                    public void onUploadSuccess(String path, Dentry dentry, String md5) {
                        uploaded.set(dentry);
                    }

                    @Override
                    public void onDownloadSuccess(String url, String savedPath, String saveName) {
                    }

                    @Override
                    public void onProgressed(String localPath, long processedSize, long totalSize) {
                    }

                    @Override
                    public void onException(String url, String localPath, boolean isDownload, Exception e) {
                    }

                    @Override
                    public void onRefreshSession(ContentServiceUploadEntity e) {
                    }
                }, false);
        // Read right after doUpload returns; if the listener has not been called by then, the
        // result is null.
        Dentry dentry = uploaded.get();
        // A null Dentry or a null dentry id both give null; otherwise the id's string form is
        // returned.
        return dentry == null || dentry.getDentryId() == null ? null : dentry.getDentryId().toString();
    }

    private static File download(String url) {
        File file = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Created in the image cache directory with a .jpg suffix, whatever the actual image
            // type.
            file = File.createTempFile("weibo_share", ".jpg", GlobalSetting.getCacheImageFilePath());
            in = new URL(url).openStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
