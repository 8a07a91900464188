/*
 * Contract for the photo grid inside one album. The presenter loads photos by album id with a
 * photo type filter and a sort order, manages the album itself, and runs single and multi-select
 * download and delete. View answers each action: setPhotoExtList receives a load, setErrorView
 * receives a message, and setDownloadDone receives the downloaded photo. setMultDeleteDone and
 * setMultDownloadDone each receive a success flag once a batch ends.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

public interface CloudalbumPhotoListPresenter extends BasePresenterImpl {

    //设置照片列表的获取排序方式
    void getPhotoExtList(String albumId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType);

    //删除相册
    void deleteAlbum(String albumId);

    //修改相册
    void editAlbum(Album album, String title, Image image);

    //下载照片
    void downloadPhoto(PhotoExt photoExt);

    //多选删除
    void multiDeletePhoto(List<PhotoExt> photoExtList);

    //多选下载
    void multiDownloadPhoto(List<PhotoExt> photoExtList);

    //相册互动信息
    void patchAlbumInteractions(String albumId);

    //获取服务器ERP头像功能的开关
    void getErpSelfiesStatus();

    interface View {
        void setPhotoExtList(List<PhotoExt> photoExtList);

        void errorToast(String exception);

        void toast(int resourceId);

        void setDeleteAlbum();

        void setEditAlbumErrTip(String errTip);

        void updateAlbum(Album album);

        void pending(int resourceId);

        void cleanPending();

        void setAlbumInteractions(AlbumInteraction alInteraction);

        void setErrorView(String errMsg);

        void setDownloadDone(PhotoExt selectedPhoto);

        /**
         * Takes one flag for the whole batch, so the view is not told which photos in the list
         * failed.
         */
        void setMultDeleteDone(boolean success);

        void setMultDownloadDone(boolean success);

        void loading(boolean loadStatus);

        void getErpSelfiesSuccess(ResultGetTaskStatus result);
    }
}
