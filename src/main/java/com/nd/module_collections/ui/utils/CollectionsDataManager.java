/*
 * Holds favorites deleted from full-text search and from third-party app views in one lazily
 * created singleton, so one screen can record a deletion and another can read it and then clear
 * it. The fields are static, and getSearchDelData hands out the live list rather than a copy, so
 * changes made through it are seen by every reader until clearSearchDelList empties it.
 */
package com.nd.module_collections.ui.utils;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

public class CollectionsDataManager {

    //全文搜索的删除的数据
    private static List<Favorite> mSearchDelList;
    //第三方应用删除的收藏对象
    private static Favorite mThirdDelFav;
    //第三方搜索应用删除的收藏对象
    private static Favorite mSearchThirdDelFav;

    private volatile static CollectionsDataManager mInstance;

    public static CollectionsDataManager getInstance() {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // keep two threads from each creating an instance and resetting the list.
        if (mInstance == null) {
            synchronized (CollectionsDataManager.class) {
                if (mInstance == null) {
                    mInstance = new CollectionsDataManager();
                }
            }
        }
        return mInstance;
    }

    private CollectionsDataManager() {
        mSearchDelList = new ArrayList<Favorite>();
    }

    /**
     * 保存全文搜索删除的对象
     * @param fav
     */
    public void setSearchDelData(Favorite fav) {
        if (mSearchDelList == null) {
            mSearchDelList = new ArrayList<Favorite>();
        }
        mSearchDelList.add(fav);
    }

    /**
     * 保存第三方应用收藏删除的对象
     * @param fav
     */
    public void setThirdDelFav(Favorite fav) {
        mThirdDelFav = fav;
    }

    /**
     * 保存第三方应用搜索收藏删除的对象
     * @param fav
     */
    public void setSearchThirdDelFav(Favorite fav) {
        mSearchThirdDelFav = fav;
    }

    public List<Favorite> getSearchDelData() {
        return mSearchDelList;
    }

    public Favorite getThirdDelFav() {
        return mThirdDelFav;
    }

    public Favorite getSearchThirdDelFav() {
        return mSearchThirdDelFav;
    }

    public void clearSearchDelList() {
        if (mSearchDelList != null) {
            mSearchDelList.clear();
        }
    }

    public void clearThirdDelFav() {
        mThirdDelFav = null;
    }

    public void clearSearchThirdDelFav() {
        mSearchThirdDelFav = null;
    }
}
