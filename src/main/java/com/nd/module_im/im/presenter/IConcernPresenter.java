/*
 * Contract between the special-concern presenter and its view. init takes the user's id string,
 * and initConcern loads the state that comes back through onInitComplete. addConcern,
 * removeConcern and setShake change that state, and quit ends the presenter. The view exposes
 * progress and toast hooks. Results come back either with a success flag, through
 * onAddConcernResult and onRemoveConcernResult, or as a bare state change, through onAddConcern
 * and onRemoveConcern.
 */
package com.nd.module_im.im.presenter;

import nd.sdp.android.im.contact.friend.model.Concern;

/**
 * 特别关心：一个用户的特别关心的开关与震动
 */
public interface IConcernPresenter {

    void init(String uri);

    void initConcern();

    void addConcern();

    void removeConcern();

    void setShake(boolean set);

    void quit();

    interface IView {
        void onInitComplete(Concern concern);

        void toast(int msgId);

        void showProgress();

        void dismissProgress();

        void onAddConcernResult(boolean success);

        void onRemoveConcernResult(boolean success);

        void onSetShake(boolean set);

        void onAddConcern();

        void onRemoveConcern();
    }
}
