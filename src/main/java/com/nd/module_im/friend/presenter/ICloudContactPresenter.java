/*
 * Contract between a cloud-contact screen and its presenter: the presenter loads all users on
 * request and reports progress, messages and the user list to the view.
 */
package com.nd.module_im.friend.presenter;

import com.nd.smartcan.accountclient.core.User;

import java.util.List;

public interface ICloudContactPresenter {
    void init();

    void quit();

    void getAllUser();

    interface IView {
        void showPending();

        void dismissPending();

        void toast(int stringId);

        void toast(String string);

        void onGetAllUser(List<User> groupList);
    }
}
