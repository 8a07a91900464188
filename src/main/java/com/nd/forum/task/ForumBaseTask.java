/*
 * Runs one load of a forum section list as an async task and reports to a listener in a fixed
 * order. The order is onPreExecute, then onExecute during the background step, then onSuccess or
 * onFail, then onCompleted. Each callback gets the load mode, so the listener can tell a first
 * load, refresh, load-more and cache read apart. Non-cache loads fail with a network-error
 * DaoException when there is no connectivity. After reporting, the task drops its listener and
 * context, and removeForumTaskProgressListener drops the listener earlier so that nothing further
 * is reported.
 */
package com.nd.forum.task;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.smartcan.frame.exception.DaoException;

import lib.dependency.nd.com.forumui.R;

public class ForumBaseTask extends NdTinyHttpAsyncTask<Object, Object, ForumSectionList> {
    private ForumTaskProgressListener mListener;
    /** 异步任务是否执行成功 */
    private boolean isSuccess = false;
    /**
     * Failure caught in doInBackground and handed to onFail; it stays null after a successful
     * load.
     */
    private DaoException mException;
    private ForumBaseTask.LoadMode mMode;
    private Context mContext;

    public ForumBaseTask(Context ctx,ForumTaskProgressListener listener, LoadMode mode) {
        super();
        this.mListener = listener;
        this.mMode = mode;
        mContext = ctx;
    }

    public void removeForumTaskProgressListener() {
        this.mListener = null;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecute(mMode);
        }
        super.onPreExecute();
    }

    @Override
    protected ForumSectionList doInBackground(Object... params) {
        ForumSectionList result = null;
        // Copied to a local so that clearing mListener during the load cannot null it between the
        // check and the call; a missing listener returns null with no load.
        ForumTaskProgressListener listener = mListener;
        if (listener == null) {
            return result;
        } else {
            isSuccess = false;
            try {
                // Cache reads skip the connectivity check. Other modes throw code -2, which the
                // catch below records as the failure just like a service error.
                if(mMode!=ForumBaseTask.LoadMode.LOAD_CACHE&&!NetWorkUtils.judgeNetWorkStatus(mContext)){
                      DaoException ex =   new DaoException(-2,mContext.getString(R.string.forum_network_error));
                    throw ex;
                }
                result = listener.onExecute(mMode);
                // Set only after onExecute returns, so a thrown DaoException leaves it false and
                // routes onPostExecute to onFail.
                isSuccess = true;
            } catch (DaoException e) {
                e.printStackTrace();
                this.mException = e;
            }

            return result;
        }
    }

    @Override
    protected void onPostExecute(ForumSectionList result) {
        // When the listener has been removed, nothing is reported.
        if (mListener != null) {
            if (isSuccess) {
                mListener.onSuccess(result, mMode);
            } else {
                mListener.onFail(mException, mMode);
            }
            mListener.onCompleted(isSuccess, mMode);
            // Clearing these after reporting means the task reports at most once and keeps no
            // reference to the caller afterwards.
            mContext = null;
            mListener = null;
            super.onPostExecute(result);
        }
    }

    /**
     * onExecute does the actual load, and its DaoException becomes the onFail argument;
     * onCompleted always follows either onSuccess or onFail.
     */
    public static interface ForumTaskProgressListener {
        void onPreExecute(LoadMode mode);

        ForumSectionList onExecute(LoadMode mode) throws DaoException;

        void onSuccess(ForumSectionList result, LoadMode mode);

        void onFail(DaoException e, LoadMode mode);

        void onCompleted(boolean isSuccess, LoadMode mode);
    }

    /**
     * 异步任务加载模式，包括加载更多，刷新（下拉刷新、重新加载）和首次加载（进入Activity，但此时无数据块）
     */
    public enum LoadMode {
        /** 加载更多 */
        LOAD_MORE,
        /** 刷新（下拉刷新、重新加载） */
        LOAD_REFRESH,
        /** 首次加载（进入Activity，但此时无数据块） */
        LOAD_INIT,
        /**
         * 加载缓存
         */
        LOAD_CACHE
    }
}
