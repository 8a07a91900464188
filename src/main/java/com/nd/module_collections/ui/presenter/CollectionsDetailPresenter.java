/*
 * Declares what the favorite detail screen can ask of its presenter: delete, forward, copy a link,
 * open a web page and refresh. Its View callbacks report progress, errors and a completed
 * deletion.
 */
package com.nd.module_collections.ui.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 收藏详情页Presenter，负责收藏详情页的交互
 */

public interface CollectionsDetailPresenter extends BasePresenterImpl{

    void refresh();
    void delete(Favorite pFavorite);

    void forward(Context context, Favorite pFavorite);

    // 复制链接
    void copyLinks(String link, Context context);

    // 打开网页
    void openWeb(String url, Context context);

    /**
     * View接口，负责控制视图
     */
    interface View {
        void loading(boolean isLoading);
        void pending(@StringRes int pHint);
        void errorToast(Throwable pE);
        void cleanPending();
        void toast(@StringRes int pStringRes);
        void deleteFavorite(Favorite pFavorite);
    }
}
