/*
 * Declares the list-screen presenter contract: fetch favorites by keyword, delete, forward,
 * download a file and check a favorite's status on the server. Its View callbacks deliver results
 * and errors.
 */
package com.nd.module_collections.ui.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.List;
import java.util.UUID;

/**
 * 收藏列表页Presenter，负责收藏列表页交互
 */

public interface CollectionsListPresenter extends BasePresenterImpl {
    void getFavoriteList(String pKey);

    void delete(Favorite pFavorite);

    void forward(Context context, Favorite pFavorite);

    void download(String localUri, UUID dentryId, String path, IDataProcessListener listener);

    void getFavoriteStatus(Favorite favorite);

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
        void addFavoriteList(List<Favorite> pFavoriteList);
    }

    /**
     * Called by CollectionsListPresenterImpl.getFavoriteStatus when the server reports a fav_id of
     * zero or less for the favorite.
     */
    interface OnRefreshListListener {
        void onRefreshList(Favorite favorite);
    }
}
