/*
 * Handles activity images: linking an uploaded file to an activity, listing an activity's images
 * by page, deleting one, and fetching an upload session. File bytes go through
 * ContentService.instance.doUpload, which reports progress and outcome to the caller's
 * ContentServiceTransmitListener. The other calls go through the base class's resource(...).
 */
package com.nd.sdf.activity.dao.http.images;

import android.content.Context;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.sdf.activity.module.images.ActActivityImageModule;
import com.nd.sdf.activity.module.images.ActParamGetActImages;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity images: POST images (link an uploaded file), GET activities/{id}/images, DELETE
 * images/{id}, GET sessions (an upload session of the content service); files go up through the
 * content service.
 */
public class ActImagesHttpDao extends ActHttpDao {

    public <T> T addActImage(Class<T> coreClass, ActActivityImageModule param) throws ResourceException {
        com.nd.smartcan.core.restful.ClientResource resource = resource(ActUrlRequestConst.UrlImages);
        // The whole module is handed to addField before the post, so image id, activity id, dentry
        // id and uid are whatever the caller set.
        resource.addField(param);
        return resource.post(coreClass);
    }

    public <T> T getActImages(Class<T> coreClass, ActParamGetActImages param) throws ResourceException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(ActUrlRequestConst.OFFSET, param.getOffset());
        params.put(ActUrlRequestConst.LIMIT, param.getLimit());
        // The path is the activity list segment, separator, activity id, separator and images
        // segment, with offset and limit as the query.
        return resource(query(ActUrlRequestConst.UrlGetActList + ActUrlRequestConst.URL_SEPERATOR + param.getActivityId()
                + ActUrlRequestConst.URL_SEPERATOR + ActUrlRequestConst.UrlImages, params)).get(coreClass);
    }

    public <T> T getSessions(Class<T> coreClass) throws ResourceException {
        // This uses the same sessions address as ActUserHttpDao.getSession, but only returns the
        // reply and does not store it in ActGlobalVariable.
        return resource(ActUrlRequestConst.SESSION.SESSIONS).get(coreClass);
    }

    public void upLoadImages(Context context, File file, ContentServiceTransmitListener tml) throws ResourceException {
        // Wraps a bare file and uses the file's own name as the entity name. A null file throws
        // NullPointerException at getName before any upload starts.
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = file;
        entity.fileName = file.getName();
        upLoadImages(context, entity, tml);
    }

    public void upLoadImages(Context context, ContentServiceUploadEntity entity, ContentServiceTransmitListener tml)
            throws ResourceException {
        // A ContentServiceException is not rethrown. It becomes onFail with the file's absolute
        // path (or an empty path when the entity or its file is null), the exception message and
        // code -1. With no listener, nothing reports it.
        try {
            ContentService.instance.doUpload(context, entity, tml, null);
        } catch (com.nd.contentService.ContentServiceException e) {
            // no file: reported like a failed upload
            if (tml != null) {
                tml.onFail(entity == null || entity.file == null ? "" : entity.file.getAbsolutePath(), e.getMessage(), -1);
            }
        }
    }

    public boolean deleteActImage(String imgId) throws ResourceException {
        // true means delete returned; a failure comes out as ResourceException instead.
        resource(ActUrlRequestConst.UrlImages + ActUrlRequestConst.URL_SEPERATOR + imgId).delete();
        return true;
    }
}
