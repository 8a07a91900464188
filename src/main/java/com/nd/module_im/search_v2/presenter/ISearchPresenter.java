/*
 * Defines the two-way contract of the search screen. The nested View receives results, progress,
 * empty, error and completion states with a more-available flag, plus the current organization.
 * The presenter side starts, extends, repeats and releases searches, and fetches that
 * organization.
 */
package com.nd.module_im.search_v2.presenter;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.smartcan.accountclient.core.Organization;

/**
 * 搜索主界面presenter
 */
public interface ISearchPresenter {

    interface View {
        void searchError(Throwable t);

        void addResultToView(SearchResult searchResult);

        /**
         * The flag tells the screen whether another page may be requested through searchMore.
         */
        void searchComplete(boolean canSearchMore);

        void searchMoreComplete(boolean canSearchMore);

        void searchEmpty();

        void showProgress();

        Context getContext();

        Bundle getArguments();

        void onGetCurrOrgSucs(Organization organization);
    }

    /**
     * 开始搜索
     */
    void search(String keyword);

    /**
     * 搜索更多
     */
    void searchMore();

    /**
     * 释放资源
     */
    void onDestory();

    /**
     * 重新搜索
     */
    void research();

    /**
     * 获取当前的组织对象
     */
    void getCurrOrg();
}
