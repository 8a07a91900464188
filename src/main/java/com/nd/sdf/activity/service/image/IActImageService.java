/*
 * Declares the image calls of activities: adding an image record, listing images by a parameter
 * object, fetching sessions, uploading through the content service, and deleting by image id.
 */
package com.nd.sdf.activity.service.image;

import android.content.Context;

import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.sdf.activity.module.images.ActActivityImageModule;
import com.nd.sdf.activity.module.images.ActParamGetActImages;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;

/**
 * Images of activities: upload to the content service, link to the activity, list, remove.
 */
public interface IActImageService {

    <T> T addActImage(Class<T> coreClass, ActActivityImageModule param) throws ResourceException;

    <T> T getActivityImages(Class<T> coreClass, ActParamGetActImages param) throws ResourceException;

    <T> T getSessions(Class<T> coreClass) throws ResourceException;

    /**
     * Returns nothing, so progress and the outcome of the file upload can reach the caller only
     * through the listener.
     */
    void upLoadImages(Context context, File file, ContentServiceTransmitListener tml) throws ResourceException;

    /**
     * The same upload, described by an entity instead of a file.
     */
    void upLoadImages(Context context, ContentServiceUploadEntity entity, ContentServiceTransmitListener tml)
            throws ResourceException;

    boolean deleteImage(String imgId) throws ResourceException;
}
