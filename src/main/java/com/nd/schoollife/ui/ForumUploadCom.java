/*
 * Uploads a local image to the content service, using the session and target directory supplied by
 * the forum content service. It then returns the new dentry id together with the image's local
 * path and pixel size. The listener stores the uploaded dentry in a shared reference, and the code
 * reads that reference right after doUpload returns. So only a success reported before that return
 * counts; anything else yields null.
 */
package com.nd.schoollife.ui;

import android.text.TextUtils;

import com.nd.android.forum.bean.content.ForumCsSession;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.controller.ContentServiceUploader;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 把本地图片上传到内容服务（用论坛服务给的会话与目录）
 */
public class ForumUploadCom {

    /**
     * 在当前线程上传，成功时返回图片的dentry id，上传失败时为null
     *
     * @throws DaoException 取不到上传会话
     */
    public ForumImageInfo uploadImage(String localPath) throws DaoException {
        // A missing path, or a path that isn't a regular file, returns null before any session is
        // requested.
        if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            return null;
        }
        // A failure to get the session propagates as DaoException. Errors reported later to
        // onException leave the reference empty and so end as a null result.
        ForumCsSession session = ForumServiceFactory.INSTANCE.getForumContentService().getSession();
        File file = new File(localPath);
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = file;
        entity.fileName = file.getName();
        entity.path = session.getPath();
        entity.session = session.getSession();
        // Gives the anonymous listener a final holder it can write to, and makes the write visible
        // if the callback runs on another thread.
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
        // No stored dentry means the upload did not report success.
        if (uploaded.get() == null) {
            return null;
        }
        ForumImageInfo info = new ForumImageInfo();
        info.setId(String.valueOf(uploaded.get().getDentryId()));
        info.setLocalPath(localPath);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        // Decodes only the image header, so the width and height are read without allocating the
        // full bitmap.
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(localPath, bounds);
        info.setWidth(bounds.outWidth);
        info.setHeight(bounds.outHeight);
        return info;
    }
}
