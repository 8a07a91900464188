/*
 * Declares a presenter with init, quit and paged loading through getSubPsp, plus a view offering
 * progress, toast and its SortedList.
 */
package com.nd.module_im.im.presenter;

import android.support.v7.util.SortedList;

import com.nd.module_im.im.viewmodel.IRecentConversation;

public interface ISubPspPresenter {

    void init();
    void quit();

    void getSubPsp(boolean needMore);

    interface IView{

        void showProgress();

        void dismissProgress();

        SortedList<IRecentConversation> getSortedList();

        /**
         * 显示toast
         */
        void toast(int msgId);
    }
}
