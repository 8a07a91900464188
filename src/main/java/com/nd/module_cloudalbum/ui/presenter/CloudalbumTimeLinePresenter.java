/*
 * Contract for the photo time line. getTimeLine fills a TimeLineItems between a start time and an
 * end time, both given as strings. getPersonalUseAlbum reports album ids through
 * gotPersonalUseAlbumIds. Selected photos can be downloaded or deleted together, and each batch is
 * answered with one success flag.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;

import java.util.ArrayList;

public interface CloudalbumTimeLinePresenter extends BasePresenterImpl {

    void getPersonalUseAlbum();

    //获取TimeLine
    void getTimeLine(TimeLineItems timeLine, String startTime, String endTime);

    //多选下载
    void multiDownloadPhotos(ArrayList<PhotoExt> selectedList);

    //多选删除
    void multiDeletePhotos(ArrayList<PhotoExt> selectedList);

    interface View {
        void errorToast(String exception);

        void toast(int resourceId);

        void gotTimeLine(TimeLineItems timeLine);

        void gotPersonalUseAlbumIds(ArrayList<String> personalUseAlbumIds);

        void loading(boolean startLoading);

        void pending(int resourceId);

        void cleanPending();

        void multiPhotosDownloaded(boolean success);

        void multiPhotosDeleted(boolean success);
    }
}
