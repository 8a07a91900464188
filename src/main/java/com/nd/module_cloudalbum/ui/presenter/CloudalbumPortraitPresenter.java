/*
 * Contract for the portrait screen. getPortraits loads portraits, and getMutualLove takes a user
 * id and answers through showMutualLove with a list of UserInfo. View also receives a love count,
 * a thumbnail to show, and portrait data as a JSON string through saveNewData.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

import java.util.List;

public interface CloudalbumPortraitPresenter extends BasePresenterImpl {
    void getPortraits();

    //获取双向的爱心之人列表
    public void getMutualLove(String userId);

    void getErpSelfiesStatus();

    interface View {
        void showPhoto(String thumbnail);

        void setLoveCount(int total);

        void showMutualLove(List<UserInfo> result);

        void saveNewData(String portraitJsonData);

        void toast(int resourceId);

        void toast(String errMsg);

        void loadingPortraits();

        void setPortraitData(PhotoExt photoExt);

        void getErpSelfiesSuccess(ResultGetTaskStatus result);
    }
}
