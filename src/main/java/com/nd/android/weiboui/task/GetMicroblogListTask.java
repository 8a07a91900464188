/*
 * Runs one load of a post list as a background task and reports each stage to a Callback.
 * doInBackground can read and convert the cached posts and publish PROGRESS_CACHE_LOADED so the
 * list shows them early. It then fetches and converts the service's page. onPostExecute reports
 * either the page or the error, asks the list's AsyncGetHandler for the posts' counts and
 * favourites, and always ends with onLoadFinish. The loaded page and whether the request succeeded
 * can still be read from the task afterwards.
 */
package com.nd.android.weiboui.task;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.fragment.microblogList.ListTaskParam;
import com.nd.android.weiboui.utils.TextSizeUtil;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads one page of a post list (the branch of the list's scope says which): first the cached
 * posts when asked, then the service's; then asks in the background for the posts' counts and
 * favourites.
 */
public class GetMicroblogListTask extends WbAsyncTask<Void, Integer, MicroblogInfoExtList> implements TaskProgressObserver {

    /**
     * The progress value meaning the cache read has finished.
     */
    public static final int PROGRESS_CACHE_LOADED = 1;

    /** What the list hears of the load. */
    public interface Callback {
        void onNotifyAsyncTaskCount(int count);

        /**
         * Called on the worker thread, with this task as the observer through which more progress
         * can be published.
         */
        void onDoInBackgroundFinish(TaskProgressObserver observer);

        void onGetCacheMicroblogListFinish(List<MicroblogInfoExt> cacheMicroblogList);

        void onGetNetMicroblogListFinish(MicroblogInfoExtList netMicroblogList, boolean isPullRefresh);

        void onProgressUpdate(int statue, GetMicroblogListTask task);

        void onLoadFinish(boolean isPullRefresh, GetMicroblogListTask task);

        void onError(boolean isPullRefresh, DaoException exception);
    }

    private final Callback mCallback;
    private final ListTaskParam mParam;
    private final long mStartTime;
    private List<MicroblogInfoExt> mCacheList;
    private boolean mNetRequestSuccess;
    private MicroblogInfoExtList mNetMicroblogList;

    public GetMicroblogListTask(Context context, Callback callback, ListTaskParam param, long startTime) {
        super(context);
        mCallback = callback;
        mParam = param;
        mStartTime = startTime;
    }

    public boolean isNetRequestSuccess() {
        return mNetRequestSuccess;
    }

    /** The service's page this task loaded (null before it has one). */
    public MicroblogInfoExtList getNetMicroblogList() {
        return mNetMicroblogList;
    }

    @Override
    protected MicroblogInfoExtList doInBackground(Void... params) {
        int textSize = TextSizeUtil.getMicroblogTextSize(mContext);
        // The cache is read before the network, so the list has something to show while the
        // request runs.
        if (mParam.isNeedCache) {
            mCacheList = new MicroBlogInfoDao().queryCacheData(GlobalSetting.getUid(), mParam.microblogScope);
            ConvertTweetListUtils.convertTopicList(mCacheList, true, textSize);
            publishProgress(PROGRESS_CACHE_LOADED);
        }
        try {
            MicroblogInfoExtList list = load();
            // A page without items gets an empty list, so the conversion and requestAsyncInfo
            // never see null.
            if (list.getItems() == null) {
                list.setItems(new ArrayList<MicroblogInfoExt>());
            }
            ConvertTweetListUtils.convertTopicList(list.getItems(), true, textSize);
            mNetMicroblogList = list;
            mNetRequestSuccess = true;
            // mNetRequestSuccess is set before this callback, so the callback already sees the
            // task as succeeded.
            mCallback.onDoInBackgroundFinish(this);
            return list;
        } catch (DaoException e) {
            e.printStackTrace();
            // Kept for onPostExecute, which reports it through onError because the result is null.
            mDaoException = e;
            return null;
        }
    }

    /** The service's page for the scope's branch; a load-more keeps only the posts below the last one shown. */
    private MicroblogInfoExtList load() throws DaoException {
        MicroblogManager manager = MicroblogManager.INSTANCE;
        ObjectExtOption option = ObjectExtOption.buildDefaultOption();
        long orgId = GlobalSetting.getVirtualOrgId();
        long vOrgId = GlobalSetting.getVirtualVOrgId();
        int num = mParam.pageSize;
        MicroblogInfoExtList list;
        // The branch picks the service call. For every listed branch the page index drives paging,
        // not maxRequestId.
        switch (mParam.microblogScope.branch) {
            case 2:
                list = manager.getMBTimeLineService().getFollowUserMicroblogList(mParam.page, num, false, option, orgId, vOrgId);
                break;
            case 3:
                list = manager.getMBTimeLineService().getUserMicroblogList(mParam.getUid(), mParam.page, num, false, option, orgId, vOrgId);
                break;
            case 4:
            case 5:
            case 10:
                list = manager.getMBTimeLineService().getTopicMicroblogList(mParam.getTopic(), mParam.page, num, false, option, orgId, vOrgId);
                break;
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                // The hot type comes from extObj when it is an Integer, and is 0 otherwise.
                int hotType = mParam.extObj instanceof Integer ? (Integer) mParam.extObj : 0;
                list = manager.getMicroblogHotServiceExt().getHotMicroblogInfos(hotType, 0, mParam.page, num, option, orgId, vOrgId);
                break;
            case 9:
                list = manager.getMBTimeLineService().getHandpickMicroblogList(mParam.page, num, false, option, orgId, vOrgId);
                break;
            default:
                // Branches not listed, 1 and 13 among them, page by post id instead:
                // Long.MAX_VALUE means there is no last id and is sent as 0. This case returns at
                // once and skips the filter below.
                long lid = mParam.maxRequestId == Long.MAX_VALUE ? 0 : mParam.maxRequestId;
                return manager.getMBTimeLineService().getSquareMicroblogList(mParam.microblogScope.scopeId, lid, num, false, option, orgId, vOrgId);
        }
        // On a load-more, when maxRequestId is not Long.MAX_VALUE, posts whose mid is at or above
        // it are dropped. Example: with maxRequestId 500 and mids 520, 500 and 480, only 480
        // stays.
        if (mParam.maxRequestId != Long.MAX_VALUE && list.getItems() != null) {
            Iterator<MicroblogInfoExt> it = list.getItems().iterator();
            while (it.hasNext()) {
                if (it.next().getMid() >= mParam.maxRequestId) {
                    it.remove();
                }
            }
        }
        return list;
    }

    @Override
    public void onPublishProgress(Integer progress) {
        // Lets the observer handed out in onDoInBackgroundFinish publish progress through this
        // task.
        publishProgress(progress);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // The cache callback fires only for a non-empty cache, while onProgressUpdate receives
        // every value.
        if (progress == PROGRESS_CACHE_LOADED && mCacheList != null && !mCacheList.isEmpty()) {
            mCallback.onGetCacheMicroblogListFinish(mCacheList);
        }
        mCallback.onProgressUpdate(progress, this);
    }

    @Override
    protected void onPostExecute(MicroblogInfoExtList result) {
        // A null result means the load threw; an empty page still counts as a success.
        if (result != null) {
            mCallback.onGetNetMicroblogListFinish(result, mParam.isPullRefresh);
            requestAsyncInfo(result.getItems());
        } else {
            mCallback.onError(mParam.isPullRefresh, mDaoException);
        }
        // Runs after either branch, so the list can end its loading state in every case.
        mCallback.onLoadFinish(mParam.isPullRefresh, this);
    }

    /** The posts' counts and the user's favourites come in the background, tagged with this load. */
    private void requestAsyncInfo(List<MicroblogInfoExt> items) {
        // With no handler or no posts, no background requests are made and no count is announced.
        if (mParam.asyncGetHandler == null || items == null || items.isEmpty()) {
            return;
        }
        ArrayList<String> ids = new ArrayList<String>();
        for (MicroblogInfoExt microblog : items) {
            ids.add(microblog.getId());
        }
        // Tells the list how many answers to expect before either request starts; the number
        // matches the two requests below.
        mCallback.onNotifyAsyncTaskCount(2);
        // Both requests share one token built from this load's refresh time and pull flag, so
        // their answers can be matched to this load.
        AsyncRequestToken token = new AsyncRequestToken(mParam.refreshTime, mParam.isPullRefresh);
        mParam.asyncGetHandler.request(ListAsyncGetInfoTask.TASK_GET_COUNTER, ids, token);
        mParam.asyncGetHandler.request(ListAsyncGetInfoTask.TASK_GET_FAV_COUNTER, ids, token);
    }
}
