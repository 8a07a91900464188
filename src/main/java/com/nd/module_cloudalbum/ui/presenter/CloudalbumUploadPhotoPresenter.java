/*
 * Contract for the upload screen. The presenter fetches an upload Session, can create an album on
 * the spot, and uploads one Dentry with an album id, a title, a description and a personal-use
 * album id. View receives the new Album, the Session, an album list and closeView with a Photo.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.smartcan.content.model.Dentry;

import java.util.List;

public interface CloudalbumUploadPhotoPresenter extends BasePresenterImpl {

    //创建相册
    public void addAlbum(String title);

    //获取session
    public void getSession();

    //上传照片
    public void uploadPhoto(final Dentry uploadDentry, final String albumId, final String uploadTitle, final String uploadDesc, final String personalUseAlbumId);

    interface View {
        void errorToast(String exception);

        void toast(String exception);

        void pending(int resourceId);

        void cleanPending();

        void setAlbumList(List<Album> cloudAlbumList);

        void addAlbum(Album album);

        void firstUpload();

        void closeView(Photo photo);

        void gotSession(Session session);

        void setAddAlbumErrTip(String errMsg);

        void loading(boolean value);
    }
}
