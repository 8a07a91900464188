/*
 * Runs favorite (collection) operations for news items off the main thread. Each public static
 * method builds an AsyncTask and starts it on one shared cached thread pool. The background step
 * calls CollectUtils, and the result comes back on the main thread to an OnFavoriteInfoResult
 * callback. Three tasks cover querying, adding and removing a favorite. Tasks keep no state beyond
 * their listener, so calls can overlap and their results can arrive in any order.
 */
package com.nd.social.component.news.service;

import android.os.AsyncTask;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.news.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.CollectUtils;
import utils.CollectUtils.FavoriteInfo;

public class NewsTaskService {
    /**
     * The cached pool creates threads on demand and reuses idle ones, so tasks run in parallel
     * instead of in AsyncTask's default serial queue.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public interface OnFavoriteInfoResult {
        /**
         * info is null when a query or collect returns nothing, and it is always null for a
         * cancel. isActionSuc is true for every query result, even a null one.
         */
        void onFavoriteInfo(FavoriteInfo info, boolean isActionSuc);
    }

    static class GetCollectionInfoTask extends AsyncTask<String, Void, FavoriteInfo> {
        private OnFavoriteInfoResult listener;

        public GetCollectionInfoTask(OnFavoriteInfoResult listener) {
            this.listener = listener;
        }

        @Override
        protected FavoriteInfo doInBackground(String... voteIds) {
            return queryFavoriteInfoInBackground(voteIds);
        }

        /**
         * Accepts exactly one id. A null array or any other count gives null without calling
         * CollectUtils.
         */
        protected FavoriteInfo queryFavoriteInfoInBackground(String... voteIds) {
            if(voteIds != null && voteIds.length == 1) {
                return CollectUtils.getFavoriteInfo("com.nd.social.news", voteIds[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(FavoriteInfo favoriteInfo) {
            notifyQueryResult(favoriteInfo);
        }

        /**
         * Always reports success as true, so listeners must check info for null to tell that a
         * query found nothing or failed.
         */
        protected void notifyQueryResult(FavoriteInfo favoriteInfo) {
            super.onPostExecute(favoriteInfo);
            if(listener != null) {
                listener.onFavoriteInfo(favoriteInfo, true);
            }
        }
    }

    static class CollectTask extends AsyncTask<String, Void, FavoriteInfo> {
        private OnFavoriteInfoResult listener;

        public CollectTask(OnFavoriteInfoResult listener) {
            this.listener = listener;
        }

        @Override
        protected FavoriteInfo doInBackground(String... params) {
            return collectInBackground(params);
        }

        /**
         * Expects exactly five strings in the order newsId, linkUrl, title, dentryId, content.
         * doCollect passes them in that order, although its own parameter list puts dentryid
         * before title. Any other count returns null, which notifyCollectResult reports as
         * failure.
         */
        protected FavoriteInfo collectInBackground(String... params) {
            if(params == null || params.length != 5)
                return null;
            String newsId = params[0];
            String linkUrl = params[1];
            String title = params[2];
            String dentryId = params[3];
            String content = params[4];
            String moduleId = "com.nd.social.news";
            // The display name comes from app resources through the application context held by
            // AppFactory, not from an Activity.
            String moduleName = AppFactory.instance().getApplicationContext().getString(R.string.news_module_display_name);
            String moduleIconName = "news_default_icon.png";
            String urlBody = "cmp://" + moduleId + "/newsDetail?newsid=" + newsId;
            String urlHead = linkUrl;
            return CollectUtils.favoriteLink(moduleId, newsId, moduleName,
                    moduleIconName, urlBody, urlHead, title, dentryId, R.drawable.news_menu_item_def_img, content);
        }

        @Override
        protected void onPostExecute(FavoriteInfo favoriteInfo) {
            notifyCollectResult(favoriteInfo);
        }

        /**
         * Success comes from the returned info's isFavorite flag. A null result and an info not
         * marked as favorite both report false.
         */
        protected void notifyCollectResult(FavoriteInfo favoriteInfo) {
            super.onPostExecute(favoriteInfo);
            if(listener != null) {
                boolean isActionSuc = false;
                if(favoriteInfo != null) {
                    isActionSuc = favoriteInfo.isFavorite();
                }
                listener.onFavoriteInfo(favoriteInfo, isActionSuc);
            }
        }
    }

    static class CancelCollectTask extends AsyncTask<Long, Object, Boolean> {
        private OnFavoriteInfoResult listener;

        public CancelCollectTask(OnFavoriteInfoResult listener) {
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            return cancelCollectInBackground(params);
        }

        /**
         * Returns null when the argument is missing or the count is wrong. notifyCancelResult
         * treats null as false.
         */
        protected Boolean cancelCollectInBackground(Long... params) {
            if(params != null && params.length == 1) {
                return CollectUtils.deleteFavorite(params[0].longValue());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean isActionSuc) {
            notifyCancelResult(isActionSuc);
        }

        protected void notifyCancelResult(Boolean isActionSuc) {
            super.onPostExecute(isActionSuc);
            if(listener != null) {
                // The null check comes before unboxing, so a null result reports false instead of
                // throwing a NullPointerException.
                listener.onFavoriteInfo(null, isActionSuc != null && isActionSuc);
            }
        }
    }

    /**
     * voteId is a single news id. The listener receives the current favorite info for it, always
     * with a success flag of true.
     */
    public static void getCollectionInfo(String voteId, OnFavoriteInfoResult onResult) {
        GetCollectionInfoTask task = new GetCollectionInfoTask(onResult);
        task.executeOnExecutor(executor, voteId);
    }

    public static void doCollect(String voteId, String linkWebUrl, String dentryid, String title, String content, OnFavoriteInfoResult onResult) {
        CollectTask task = new CollectTask(onResult);
        task.executeOnExecutor(executor, voteId, linkWebUrl, title, dentryid, content);
    }

    /**
     * favId is the favorite record id, boxed to Long for the task. The listener receives null info
     * and whether the deletion succeeded.
     */
    public static void cancelCollect(long favId, OnFavoriteInfoResult onResult) {
        CancelCollectTask task = new CancelCollectTask(onResult);
        task.executeOnExecutor(executor, favId);
    }
}
