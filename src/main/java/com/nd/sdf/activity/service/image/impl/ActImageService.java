/*
 * Passes activity image work straight to the images HTTP DAO from the ActDaoFactory singleton.
 * That work is adding image records, listing an activity's images, fetching sessions, uploading
 * files and deleting images. No state is kept here, and the DAO is looked up again on every call.
 */
package com.nd.sdf.activity.service.image.impl;

import android.content.Context;

import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.sdf.activity.dao.ActDaoFactory;
import com.nd.sdf.activity.module.images.ActActivityImageModule;
import com.nd.sdf.activity.module.images.ActParamGetActImages;
import com.nd.sdf.activity.service.image.IActImageService;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;

public class ActImageService implements IActImageService {
    @Override
    public <T> T addActImage(Class<T> coreClass, ActActivityImageModule param) throws ResourceException {
        return ActDaoFactory.getInstance().getActImagesHttpDao().addActImage(coreClass, param);
    }

    @Override
    public <T> T getActivityImages(Class<T> coreClass, ActParamGetActImages param) throws ResourceException {
        return ActDaoFactory.getInstance().getActImagesHttpDao().getActImages(coreClass, param);
    }

    @Override
    public <T> T getSessions(Class<T> coreClass) throws ResourceException {
        return ActDaoFactory.getInstance().getActImagesHttpDao().getSessions(coreClass);
    }

    /**
     * Nothing is returned from an upload here, and the listener passed in goes to the DAO
     * unchanged.
     */
    @Override
    public void upLoadImages(Context context, File file, ContentServiceTransmitListener tml) throws ResourceException {
        ActDaoFactory.getInstance().getActImagesHttpDao().upLoadImages(context, file, tml);
    }

    /**
     * Takes the same path as the File overload but hands over a prepared upload entity instead of
     * a bare file.
     */
    @Override
    public void upLoadImages(Context context, ContentServiceUploadEntity entity, ContentServiceTransmitListener tml)
            throws ResourceException {
        ActDaoFactory.getInstance().getActImagesHttpDao().upLoadImages(context, entity, tml);
    }

    @Override
    public boolean deleteImage(String imgId) throws ResourceException {
        // The service's deleteImage maps to the DAO's deleteActImage, and the boolean it returns
        // is whatever the DAO reports.
        return ActDaoFactory.getInstance().getActImagesHttpDao().deleteActImage(imgId);
    }
}
