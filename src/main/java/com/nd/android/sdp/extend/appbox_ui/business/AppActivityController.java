/*
 * Connects AppboxActivity to the app data layer. getAppList posts a SyncAppDataCmd through a
 * PageDelegate created on first use, and results come back through listener: cached data, server
 * data, completion or an exception, each forwarded to a matching activity method. A server result
 * starts AppMsgLoadTask, which fetches message info for external apps on a worker thread and
 * pushes each updated item to the activity one at a time. VersionNoteTask fetches an app's version
 * note text and hands it, or null, back to the activity. The cache key extra is derived from the
 * current user's uid.
 */
package com.nd.android.sdp.extend.appbox_ui.business;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.android.appbox.AppManager;
import com.nd.android.appbox.dao.AppListDao;
import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppList;
import com.nd.android.appbox.model.AppMsg;
import com.nd.android.appbox.model.AppVersionNote;
import com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity;
import com.nd.android.sdp.extend.appbox_ui.command.SyncAppDataCmd;
import com.nd.android.sdp.extend.appbox_ui.proxy.AppLaunchAgency;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.ClientResource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.List;

/**
 * 应用中心应用更新业务逻辑
 *
 */
public class AppActivityController {

    private static final String TAG = "AppActivityController";
    private PageDelegate mPageDelegate;

    private AppboxActivity mAppboxActivity;
    /**
     * Holds the force flag of the latest getAppList call, which is passed through to postCommand.
     */
    private boolean mForce;

    /**
     * For uid 123 this yields "cache_uid=123"; with no current user or no User object it yields
     * "", so all such cases share one key.
     */
    AppListDao.CacheExtraKey mCacheExtraKey = new AppListDao.CacheExtraKey() {
        @Override
        public String getCacheExtraKey() {
            String extraKey = "";
            CurrentUser oapCurUSer = UCManager.getInstance().getCurrentUser();
            if (oapCurUSer != null) {
                User user = oapCurUSer.getUser();
                if (user != null) {
                    extraKey = "cache_uid=" + String.valueOf(user.getUid());
                }
            }
            return extraKey;
        }
    };

    public AppActivityController(AppboxActivity appActivity) {
        mAppboxActivity = appActivity;
    }

    /**
     * getCallBackLooperHandler supplies the activity's UI handler as the handler for these
     * callbacks.
     */
    private IDataRetrieveListener<AppList> listener = new IDataRetrieveListener<AppList>() {
        @Override
        public void onCacheDataRetrieve(AppList model, boolean expire) {
            mAppboxActivity.onGetCacheAppListFinish(model);
        }

        @Override
        public void onServerDataRetrieve(AppList model) {
            mAppboxActivity.onGetAppListFinish(model);
            // Only a server result with a category list starts message loading; cached results
            // never do.
            if (model != null && model.getCategoryList() != null) {
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // queueing behind them on the serial default executor.
                new AppMsgLoadTask(model.getCategoryList()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return mAppboxActivity.getUiHandler();
        }

        @Override
        public void done() {
            mAppboxActivity.onLoadAppListFinish();
        }

        @Override
        public void onException(Exception e) {
            mAppboxActivity.onGetAppListFail(e);
        }
    };

    public void getAppList(boolean force) {
        mForce = force;
        // Created on the first call and reused by every later one.
        if (mPageDelegate == null) {
            mPageDelegate = new PageDelegate(mAppboxActivity);
        }

        mPageDelegate.postCommand(new SyncAppDataCmd(mCacheExtraKey), listener, null, mForce);
    }

    public void executeApp(AppCategoryItem app) {
        AppLaunchAgency.launchApp(mAppboxActivity, app);
    }

    public void getAppVersionNote(AppCategoryItem app) {
        VersionNoteTask task = new VersionNoteTask(app);
        // Each call starts its own task, so repeated calls for the same app run concurrently.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * ************** 以下为异步加载任务 *****************
     */
    private class AppMsgLoadTask extends AsyncTask<Void, AppCategoryItem, Void> {
        private List<AppCategory> categories;

        public AppMsgLoadTask(List<AppCategory> list) {
            this.categories = list;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null or empty category list finishes at once without network calls.
            if (categories == null || categories.size() == 0) {
                return null;
            }

            // 通过消息url 异步更新
            for (AppCategory category : categories) {
                List<AppCategoryItem> catApps = category.getCategoryItemList();
                // Categories with no item list are skipped rather than failing the whole loop.
                if (catApps == null) {
                    continue;
                }
                for (AppCategoryItem catApp : catApps) {
                    // type 4: app that provides a message url
                    if (catApp.getType() == AppCategoryItem.APP_TYPE_EXTERNAL) {
                        String msgUrl = catApp.getMsgUrl();
                        if (!TextUtils.isEmpty(msgUrl)) {
                            try {
                                // A blocking GET whose response is parsed into AppMsg, done on the
                                // worker thread; a ResourceException is printed and the loop moves
                                // on to the next app.
                                AppMsg msg = new ClientResource(msgUrl).get(AppMsg.class);
                                catApp.setAppMsg(msg);
                                // Publishing each item as soon as it is updated lets the UI
                                // refresh badges progressively instead of waiting for every URL.
                                publishProgress(catApp);
                            } catch (ResourceException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(AppCategoryItem... values) {
            super.onProgressUpdate(values);
            if (values == null || values.length == 0) {
                return;
            }
            // Only the first value is used, matching the single item passed by each
            // publishProgress call.
            AppActivityController.this.mAppboxActivity.notifyDataChanged(values[0]);
        }
    }

    /**
     * Fetches the version note text for one app and reports it, or null, to the activity on the UI
     * thread.
     */
    private class VersionNoteTask extends AsyncTask<Void, Void, String> {
        private AppCategoryItem appItem;

        public VersionNoteTask(AppCategoryItem app) {
            this.appItem = app;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            // With no version info no request is made and null is still delivered in
            // onPostExecute.
            if (appItem.getAppVerInfo() != null) {
                String url = appItem.getAppVerInfo().noteUrl;
                // The note URL is rewritten using the app's version; an empty result is treated as
                // an invalid URL and only logged.
                String newUrl = AppManager.getInstance().replaceAppVersionNoteUrl(url, appItem.getVersion());
                if (!TextUtils.isEmpty(newUrl)) {
                    try {
                        AppVersionNote note = new ClientResource(newUrl).get(AppVersionNote.class);
                        if (note != null) {
                            result = note.note;
                        }
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        Logger.e(TAG, "获取版本履历失败 Url=" + newUrl);
                    }
                } else {
                    Logger.e(TAG, "version note url不符合标准，url=" + url);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String note) {
            super.onPostExecute(note);
            // Called on every path, with null when the note could not be fetched, so the activity
            // must accept a null note.
            AppActivityController.this.mAppboxActivity.onLoadVersionNoteFinish(appItem, note);
        }
    }
}
