/*
 * Contract for the album list screen. The presenter loads, adds, edits and deletes albums, then
 * answers through View. View takes whole album lists through two setters, error tips for add and
 * edit that carry a title string, and the single Album returned after an add or an edit.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;

import java.util.ArrayList;

public interface CloudalbumListPresenter extends BasePresenterImpl {
    //获取相册列表
    void getCloudalbumList();

    //添加相册
    void addAlbum(String title);

    //编辑相册
    void editAlbum(Album album, String newTitle, Image newCoverImage);

    //删除相册
    void deleteAlbum(String albumId);

    interface View {
        void pending();

        void errorToast(String exception);

        void setAlbumListTemplate(ArrayList<Album> albumList);

        void setAlbumListNormalAndDefault(ArrayList<Album> albumList);

        void toast(int resourceId);

        void cleanPending();

        void setDeleteAlbum();

        void setAddAlbumErrTip(String title);

        void setEditAlbumErrTip(String title);

        void loading(boolean value);

        void addAlbum(Album albumResult);

        void updateAlbum(Album albumResult);
    }
}
