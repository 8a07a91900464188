/*
 * Contract between the photo detail screen and its presenter. The screen calls the action methods,
 * and the presenter reports back through the nested View callbacks: errors arrive as toast text,
 * and results arrive as a Photo, Album, PhotoExt or ResultGetTaskStatus. onDestroy, inherited from
 * BasePresenterImpl, ends the work that is still pending.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

public interface CloudablumPhotoDetailPresenter extends BasePresenterImpl {

    //刷新头像照片
    void refreshPortraitPhoto();

    //删除照片
    void deletePhoto(String photoId);

    //下载照片
    void downloadPhoto(String photoId, boolean isFromPortrait, String uid);

    //编辑标题和描述
    void editPhoto(Photo photo, String title, String desc);

    //设置为封面
    void setCoverPhoto(Album album, Image cover);

    //设置为头像
    void setPortraitPhoto(Photo photoExt, Image cover);

    //获取服务器ERP头像功能的开关
    void getErpSelfiesStatus();

    /**
     * Implemented on the view side and called by the presenter as each request finishes.
     */
    interface View {
        void errorToast(String exception);

        void toast(int resourceId);

        void photoDownloaded();

        void pending(int resourceId);

        void cleanPending();

        void setDeletPhoto();

        void updatePhoto(Photo photo);

        void coverSuccess(Album album);

        void setPortraitData(PhotoExt photoExt);

        void loading(boolean value);

        void getErpSelfiesSuccess(ResultGetTaskStatus result);
    }
}
