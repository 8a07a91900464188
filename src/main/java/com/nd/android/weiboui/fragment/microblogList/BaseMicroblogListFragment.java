/*
 * Shows a pull-to-refresh list of microblogs, loaded page by page through GetMicroblogListTask,
 * with the user's locally unsent posts kept above the fetched ones. Pull-down (onRefresh) and
 * reaching the last row (onLastItemVisible) each claim mState under a lock, build a ListTaskParam
 * and start a task; MicroblogListTaskCallback then fills the adapter and returns mState to idle in
 * onLoadFinish. AsyncInfoResultHandler receives follow-up info results tagged with the current
 * refresh time and, once every reported request type has finished, writes the newest posts to the
 * database. Local-post observer events, a local broadcast and a guest-mode login listener also
 * edit or reload the list. onCreate must run onInitConfig before onCreateView, because the view
 * setup reads mListFragmentParam.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.android.weiboui.business.LocalMicroblogManager;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.ObjectExtProxy;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.AsyncRequestToken;
import com.nd.android.weiboui.task.GetMicroblogListTask;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.TaskProgressObserver;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.TextSizeUtil;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.recorder.RecordPlayerManager;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utils.login.LoginListener;
import utils.login.LoginListenerManager;

/**
 * Base fragment that subclasses extend through the empty protected hooks below; it implements both
 * pull-to-refresh listener interfaces, so the list view calls onRefresh on pull-down and
 * onLastItemVisible when the bottom row appears.
 */
public class BaseMicroblogListFragment extends Fragment implements PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private static final String TAG = "AbsMicroListFragment";

    /**
     * Argument key that onInitConfig uses to read the serialized ListFragmentParam; if it is
     * missing, onInitConfig throws IllegalArgumentException.
     */
    public static final String PARAM_LIST_PARAM = "ListFragmentParam";

    protected MicroblogListAdapter mAdapter;

    /**
     * Argument key for a long start time, which is passed to every GetMicroblogListTask;
     * Bundle.getLong gives 0 when the key is absent.
     */
    protected static final String PARAM_START_TIME = "PARAM_START_TIME";

    /**
     * 启动参数，ListFragmentParam对象
     */
    protected ListFragmentParam mListFragmentParam;

    /**
     * Captured in onInitConfig during onCreate; used as the context for tasks, broadcasts and
     * toasts, and checked by isAlive.
     */
    protected Activity mActivity;

    /**
     * Non-null only while registered with LocalMicroblogManager; onDestroyView unregisters it and
     * sets it to null, so the reused-view path in onCreateView knows to register a new one.
     */
    private LocalMicroblogManager.LocalMicroblogObserver mObserver;

    public static final String LOGIN_FILTER = "weibo_login_filter";

    /**
     * Created only in guest mode; the field is kept after onDestroyView removes it, so a reused
     * view can add the same listener again.
     */
    private LoginListener mLoginListener;

    /** 记录当前状态。目前用于防止同时下拉刷新、上拉加载 */
    private volatile int mState = 0;
    /**
     * mState moves from IDLE to REFRESH in onRefresh or to LOAD_MORE in onLastItemVisible, and
     * goes back to IDLE in onLoadFinish only when the finished task is of the kind the state
     * records.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_LOAD_MORE = 2;

    /** 是否有更多数据 */
    protected boolean mHasMoreMicroblog = true;

    protected PullToRefreshListView mListView;

    /** 下拉刷新请求时间 */
    private long mRefreshTime = 0;

    /** 请求异步任务计数 */
    private int mAsyncTaskCount = 0;

    /** 完成的异步任务 */
    private Set<Integer> mFinishAsyncTask = new HashSet<Integer>();

    /** 缓存最新微博列表，用于储存到数据库 */
    protected List<MicroblogInfoExt> mNewestMicroblogList = null;

    /**
     * Receives results from every GetMicroblogListTask this fragment starts, for both refresh and
     * load-more.
     */
    private GetMicroblogListTask.Callback mBridge = new MicroblogListTaskCallback();

    /**
     * Passed into each ListTaskParam by createListTaskParam, so the follow-up info requests of a
     * list task report back to AsyncInfoResultHandler.
     */
    private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(new AsyncInfoResultHandler());

    /** 时间 */
    protected long mStartTime;

    /**
     * Kept across onDestroyView so that a later onCreateView returns the same inflated tree
     * instead of building it again.
     */
    protected View mRootView;

    /** 是否已经创建了其下的View */
    protected boolean mViewCreated;

    /**
     * Set by the first onRefresh of this instance; only that refresh may ask the task for the
     * cached list.
     */
    private boolean isFirstRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, because init and the reuse path both read
        // mListFragmentParam.
        onInitConfig(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: the view survived onDestroyView, so only the registrations that
        // onDestroyView undid are restored here.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            // 视图已有父容器时先移除，避免重复添加
            if (parent != null) {
                parent.removeView(mRootView);
            }
            // 视图复用时重新注册在onDestroyView中注销的监听
            if (mListFragmentParam.needHandleLocalMicroblog && mObserver == null) {
                mObserver = new LocalMicroblogChangeListener();
                LocalMicroblogManager.registerObserve(mListFragmentParam.scope, mObserver);
            }
            // Registers the same receiver instance that onDestroyView unregistered.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mUpdateWeiboReceiver, new IntentFilter("com.nd.android.weibo.refresh_microblog"));
            if (mLoginListener != null) {
                LoginListenerManager.getInstance().addListener(LOGIN_FILTER, mLoginListener);
            }

        }
        else {
            // Inflated without a parent; the fragment manager attaches the returned view.
            mRootView = inflater.inflate(R.layout.weibo_fragment_microblog_list, null);

            init(inflater, mRootView);
        }

        return mRootView;
    }

    private void init(LayoutInflater inflater, View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.lvContent);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        // The image loader keeps loading during normal scrolling and pauses only during a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, null));


        // Header and footer hooks run before setAdapter, so subclasses add their views to the list
        // before the adapter is attached.
        onAddHeaderView(inflater, mListView);
        onAddFooterView(inflater, mListView);

        mAdapter = new MicroblogListAdapter(mActivity, mListFragmentParam.viewConfig);
        mListView.setAdapter(mAdapter);
        if (mListFragmentParam.needHandleLocalMicroblog) {
            mObserver = new LocalMicroblogChangeListener();
            LocalMicroblogManager.registerObserve(mListFragmentParam.scope, mObserver);
        }

        // 注册广播监听服务
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mUpdateWeiboReceiver, new IntentFilter("com.nd.android.weibo.refresh_microblog"));

        mViewCreated = true;
        // Starts a refresh when the parameters ask for automatic loading or when the fragment is
        // the visible one; setRefreshing leads the library to call onRefresh.
        if (mListFragmentParam.isNeedAutoRequestData || getUserVisibleHint()) {
            // 自动刷新，不滚动
            pullToRefresh(false);
        }

        // 游客模式监听登陆状态
        if (GlobalSetting.isGuestMode()) {
            // On login, if the fragment is still alive, refreshes with the scroll animation and
            // then calls onLoginNotify.
            mLoginListener = new LoginListener() {

                @Override
                public void onLogin() {
                    if(isAlive()){
                        // 以动画方式下拉刷新
                        pullToRefresh(true);
                        // 登录后额外通知,子类需要重写功能
                        onLoginNotify();
                    }
                }

                @Override
                public void onLoginCancel() {

                }
            };
            LoginListenerManager.getInstance().addListener(LOGIN_FILTER, mLoginListener);
        }
    }

    /**
     * No-op hook run after the post-login refresh has been started.
     */
    protected void onLoginNotify() {
    }

    /**
     * If there are no arguments, mStartTime stays 0 and the null check below throws.
     */
    protected void onInitConfig(Bundle savedInstanceState) {
        mActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            mListFragmentParam = (ListFragmentParam) args.getSerializable(PARAM_LIST_PARAM);
            mStartTime = args.getLong(PARAM_START_TIME);
        }
        if (mListFragmentParam == null) {
            throw new IllegalArgumentException("参数错误,ListFragmentParam不能为null");
        }

    }

    protected void onAddHeaderView(LayoutInflater inflater, PullToRefreshListView listView) {
    }

    protected void onAddFooterView(LayoutInflater inflater, PullToRefreshListView listView) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resumes the shared ImageLoader.
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the same scope used for registration and sets the field to null, so
        // onCreateView re-registers it.
        if (mObserver != null) {
            LocalMicroblogManager.unregisterObserve(mListFragmentParam.scope, mObserver);
            mObserver = null;
        }

        // 注销广播监听服务
        if (mActivity != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mActivity);
            if (mUpdateWeiboReceiver != null) {
                manager.unregisterReceiver(mUpdateWeiboReceiver);
                // The receiver field is kept, so onCreateView can register it again when the
                // view is reused.
            }
            // Removes the listener but keeps the field, so onCreateView can add it back.
            if(mLoginListener != null){
                LoginListenerManager.getInstance().removeListener(LOGIN_FILTER, mLoginListener);
            }
        }
    }

    @Override
    public void onLastItemVisible() {

        // 没数据时,不触发再次加载
        if (!mHasMoreMicroblog) {
            return;
        }
        MicroblogInfoExt mInfo = mAdapter.getLastMicroblogItem();
        // Without a last item, or when its mid is 0, there is no id to load older posts from.
        if (mInfo == null || mInfo.getMid() == 0) {
            return;
        }

        // Check and set happen under one lock, so a load-more starts only from IDLE and never
        // overlaps a refresh or another load-more.
        synchronized (this) {
            if (mState != STATE_IDLE) {
                return;
            }
            mState = STATE_LOAD_MORE;
        }

        onLoadMoreBegin();

        ListTaskParam param = createListTaskParam();
        // In page mode the anchor id is left as the hook and setParam set it; otherwise the next
        // page starts from the last shown mid.
        if (!mListFragmentParam.isPageMode) {
            param.maxRequestId = mInfo.getMid();
        }
        // Load-more never reads the cache; only pull-refresh sets isPullRefresh.
        param.isNeedCache = false;
        param.isPullRefresh = false;

        GetMicroblogListTask task = new GetMicroblogListTask(mActivity, mBridge, param, mStartTime);
        WbAsyncTask.executeOnExecutor(task);
    }

    /**
     * Hook where subclasses fill extra task fields; createListTaskParam calls it before setParam.
     */
    protected void onSetTaskParam(ListTaskParam taskParam) {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Only a running refresh blocks a new one; a running load-more is overtaken, and its later
        // onLoadFinish leaves mState alone because mState is then REFRESH.
        synchronized (this) {
            if (mState == STATE_REFRESH) {
                return;
            }
            mState = STATE_REFRESH;
        }

        onPullRefreshBegin();

        // The new timestamp goes into each task's token, and AsyncInfoResultHandler drops results
        // whose token time differs, so late results from an earlier refresh are ignored; clearing
        // the finished set restarts the completion count.
        mRefreshTime = System.currentTimeMillis();//请求时间点记录
        mFinishAsyncTask.clear();
        ListTaskParam param = createListTaskParam();

        // Only the first refresh follows needCacheNewList; every later refresh goes straight to
        // the network.
        if (!isFirstRefresh) {
            isFirstRefresh = true;
            param.isNeedCache = mListFragmentParam.needCacheNewList;
        }
        else {
            param.isNeedCache = false;
        }

        param.isPullRefresh = true;
        // Page 0 and a maximum id of Long.MAX_VALUE ask for the newest posts.
        param.page = 0;
        param.maxRequestId = Long.MAX_VALUE;
        GetMicroblogListTask task = new GetMicroblogListTask(mActivity, mBridge, param, mStartTime);

        WbAsyncTask.executeOnExecutor(task);
    }


    /**
     * Runs the subclass hook first and then setParam, which stamps the scope, the current
     * mRefreshTime and the info handler; a load-more therefore carries the time of the latest
     * refresh.
     */
    private ListTaskParam createListTaskParam() {
        ListTaskParam param = new ListTaskParam();
        onSetTaskParam(param);
        param.setParam(mListFragmentParam.scope,mRefreshTime,mAsyncGetUserHandler);

        return param;
    }



    /** 网络列表加载完成回调 */
    public void onNetMicroblogFinish(MicroblogInfoExtList netMicroblogList, boolean isPullRefresh) {

    }

    /** 判断是否还有更多数据 */
    protected boolean onSetHasMoreFlag(MicroblogInfoExtList infoExtList) {

        // Default rule: more data exists until the returned list reports that it is finished.
        return !infoExtList.isFinished();
    }

    protected void onProgressUpdateExt(int statue, GetMicroblogListTask task) {

    }

    protected void onDoInBackgroundExt(TaskProgressObserver observer) {

    }

    protected void onTaskFinish(boolean isPullRefresh, GetMicroblogListTask task) {

    }

    /** 合并本地未上传微博与给定列表 */
    private List<MicroblogInfoExt> getEntryList(List<MicroblogInfoExt> microblogInfoExtList) {
        List<MicroblogInfoExt> localMicroblogList = getLocalMicroblogList();
        if (localMicroblogList != null && !localMicroblogList.isEmpty()) {
            List<MicroblogInfoExt> list = new ArrayList<MicroblogInfoExt>();
            list.addAll(localMicroblogList);
            // 处理未上传成功的本地微博话题
            ConvertTweetListUtils.convertTopicList(list, true, TextSizeUtil.getMicroblogTextSize(getActivity()));

            if (microblogInfoExtList != null && !microblogInfoExtList.isEmpty()) {
                list.addAll(microblogInfoExtList);
            }
            return list;
        }
        else {
            return microblogInfoExtList;
        }
    }

    /** 获取本地未上传记录 */
    protected List<MicroblogInfoExt> getLocalMicroblogList() {
        // Overridable source of unsent posts for the fragment's scope.
        return LocalMicroblogManager.getMicroblogList(mListFragmentParam.scope);
    }

    /**
     * fragment是否处于存活状态 这个方法可以用 在fragment非空的情况下判空activity,防止在onpause等状态下，activity为空的情况发生
     */
    protected final boolean isAlive() {
        // True only while the fragment is attached and its activity exists and is not finishing;
        // callbacks that arrive late check it before touching the UI.
        return !this.isDetached() && mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Synchronized on the same monitor as the state checks; it needs mListView, so it works only
     * after init has run.
     */
    public synchronized void pullToRefresh(boolean needScroll) {
        mListView.showRefreshView();
        mListView.setRefreshing(needScroll);
    }
    
    protected void onPullRefreshBegin() {

    }

    protected void onLoadMoreBegin() {

    }

    /**
     * Subclasses return true to keep a new local post out of this list.
     */
    protected boolean onInterceptAddLocalMicroblog(MicroblogInfoExt microblogInfoExt) {
        return false;
    }

    protected void onAddLocalMicroblogFinish() {
    }

    protected void onDelLocalMicroblogFinish() {
    }

    // 停止语音播放
    @Override
    public void onStop() {
        super.onStop();

            // Stops any voice playback when the fragment is no longer visible.
            RecordPlayerManager.getInstance().stopMusic();

    }
    
    
    /**
     * Registered per scope while needHandleLocalMicroblog is set; keeps the adapter list in step
     * with posts that are being sent.
     */
    private class LocalMicroblogChangeListener implements LocalMicroblogManager.LocalMicroblogObserver {

        @Override
        public void onAddLocalMicroblog(MicroblogScope scope, MicroblogInfoExt microblog) {
            if (onInterceptAddLocalMicroblog(microblog)) {
                return;
            }

            // 添加制定本地话题到首区
            ConvertTweetListUtils.convertTopic(microblog, true, TextSizeUtil.getMicroblogTextSize(getActivity()));
            List<MicroblogInfoExt> tiList = mAdapter.getMicroblogData();
            tiList.add(0, microblog);
            mAdapter.setMicroblogData(tiList);

            mListView.setAdapter(mAdapter);

            onAddLocalMicroblogFinish();
        }

        @Override
        public void onDelLocalMicroblog(MicroblogScope scope, long localCreateAt) {
            // 删除对应的本地微博
            List<MicroblogInfoExt> mOldMicroblogList = mAdapter.getMicroblogData();

            int size = mOldMicroblogList.size();
            // Removes only the first match; the break also keeps the loop from using the stale
            // size after the removal.
            for (int i = 0; i < size; i++) {
                if (UiBusinessHelper.checkIsTargetLocalMicroblog(mOldMicroblogList.get(i), localCreateAt)) {
                    mOldMicroblogList.remove(i);
                    mAdapter.setMicroblogData(mOldMicroblogList);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }

            // 可选 添加拦截逻辑，子类实现
            onDelLocalMicroblogFinish();
        }

        @Override
        public void onRefreshMicroblog(MicroblogScope scope, long localCreateAt, MicroblogInfoExt microblog) {
            // A non-null post means the local placeholder was sent, and the server's copy replaces
            // it.
            if (microblog != null) {
                // 更新对应的微博
                List<MicroblogInfoExt> oldMicroblogList = mAdapter.getMicroblogData();

                // If a post with the same mid is already listed, for example because a refresh
                // fetched it first, only the placeholder is removed.
                boolean needAdd = true;
                for (MicroblogInfoExt temp : oldMicroblogList) {
                    if (temp.getMid() == microblog.getMid()) {
                        needAdd = false;
                        break;
                    }
                }

                int size = oldMicroblogList.size();
                if (size != 0) {
                    for (int i = 0; i < size; i++) {
                        if (UiBusinessHelper.checkIsTargetLocalMicroblog(oldMicroblogList.get(i), localCreateAt)) {
                            if (needAdd) {
                                // 插入新的微博
                                ConvertTweetListUtils.convertTopic(microblog, true, TextSizeUtil.getMicroblogTextSize(getActivity()));
                                // Places the sent post after the run of local posts that follow
                                // the placeholder. For example, with [L0 (target), L1, N0] and
                                // size 3: i=0, insertIndex goes 1 to 2 and stops at N0, giving
                                // [L0, L1, new, N0]; removing index 0 then gives [L1, new, N0].
                                int insertIndex = i + 1;
                                while (insertIndex < size && (WeiboUtil.isLocalMicroblog(oldMicroblogList.get(insertIndex)))) {
                                    insertIndex++;
                                }
                                oldMicroblogList.add(insertIndex, microblog);
                            }

                            // 删除旧数据
                            oldMicroblogList.remove(i);

                            mAdapter.setMicroblogData(oldMicroblogList);
                            break;
                        }
                    }
                }
                else {
                    // 插入第一条新的微博
                    ConvertTweetListUtils.convertTopic(microblog, true, TextSizeUtil.getMicroblogTextSize(getActivity()));
                    // The list is empty, so the sent post simply becomes its first entry.
                    oldMicroblogList.add(microblog);
                    mAdapter.setMicroblogData(oldMicroblogList);
                }
            }
            else {
                // 刷新本地微博 更新对应本地微博
                List<MicroblogInfoExt> mLocalTweetList = mAdapter.getMicroblogData();
                for (MicroblogInfoExt ti : mLocalTweetList) {
                    if (UiBusinessHelper.checkIsTargetLocalMicroblog(ti, localCreateAt)) {

                        if (ti.getPostParam() != null) {
                            ti.getPostParam().setIsFailToSend(true);
                            break;
                        }
                        else {
                            WeiboLogTool.e(TAG, "刷新本地微博异常，PostParam == null");
                            break;
                        }

                    }
                }
            }

            // Runs after every branch, whether the list was changed or only an entry's flag was
            // set.
            mAdapter.notifyDataSetChanged();
        }
    }

    public final MicroblogScope getMicroblogScope() {
        // Returns null if onInitConfig has not set the parameters.
        return mListFragmentParam != null ? mListFragmentParam.scope : null;
    }

    /**
     * Handles follow-up info results for list tasks; only results belonging to the latest refresh
     * are applied.
     */
    private class AsyncInfoResultHandler implements ListAsyncGetInfoTask.IGetInfoResult {

        @Override
        public void onGetInfoResult(ListAsyncGetInfoTask task) {
            if(isAlive()){
            
	            AsyncRequestToken token = task.asyncRequestInfo.requestToken;
                int requestType;
                if (token != null && token.timeToken == mRefreshTime) { //异步任务过滤
                    // Applies the fetched info to the rows already in the adapter.
                    ObjectExtProxy.notifyForMicroblogList(mAdapter, task, TextSizeUtil.getMicroblogTextSize(getActivity()));
                    if (mListFragmentParam.needCacheNewList) {
                        boolean isRefresh = token.arg3;
                        // Only refresh results count toward the database write; load-more results
                        // just update the rows.
                        if (isRefresh) {
                            requestType = task.asyncRequestInfo.requestType;
                            switch (requestType) {
                                case 0:
                                case 1:
                                case 2:
                                    try {
                                        // Request types 0 to 2 are collected in a set, so a
                                        // repeated type does not advance the count. For example,
                                        // with a count of 2, types 0 and then 1 make the size 2,
                                        // and the write happens.
                                        mFinishAsyncTask.add(requestType);
                                        if (mFinishAsyncTask.size() == mAsyncTaskCount) {
                                            MicroBlogInfoDao dao = new MicroBlogInfoDao();
                                            if (mNewestMicroblogList != null) {
                                                int size = mNewestMicroblogList.size();
                                                List<MicroblogInfoExt> list;
                                                // 最多缓存20条
                                                if (size > 20) {
                                                    // subList gives the first 20 entries of the newest
                                                    // list, so at most 20 posts are stored.
                                                    list = mNewestMicroblogList.subList(0, 20);    
                                                } else {
                                                    list = mNewestMicroblogList;
                                                }
                                                dao.refreshCacheData(list, GlobalSetting.getUid(), mListFragmentParam.scope);
                                                //列表异步刷新完成，清空缓存的最新微博列表
                                                mNewestMicroblogList = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failed write is only logged; the list shown on screen
                                        // is not affected.
                                        e.printStackTrace();
                                        WeiboLogTool.d(TAG, "缓存最新微博异常");
                                    }
                                    break;
                            }
                        }
                    }
                }
            
            }
        }
    }


    /**
     * 微博列表更新广播监听者
     */
    private BroadcastReceiver mUpdateWeiboReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and takes the refresh path; only type 3 deletes.
            int broadcast_action_type = intent.getIntExtra("broadcast_action_type", 0);
            if (broadcast_action_type == 3) {
                // 删除微博
                handleDeleteMicroblog(intent);
            }
            else {
                // 刷新微博
                mAdapter.refreshMicroblogInfo(intent);
            }
        }

        /**
         * 删除微博
         *
         * @param intent
         */
        private void handleDeleteMicroblog(Intent intent) {
            // The receiver can fire before init has created the adapter.
            if (mAdapter == null) {
                return;
            }

            List<MicroblogInfoExt> list = mAdapter.getMicroblogData();
            if (list == null || list.isEmpty()) {
                return;
            }

            String tweetId = intent.getStringExtra("tweet_id");

            // Removes the post whose id matches the tweet_id extra from the adapter's list.
            UiBusinessHelper.removeMicroblogById(list, tweetId);

            mAdapter.notifyDataSetChanged();

            // Uses the same hook as a local deletion, so subclasses react to both in one place.
            onDelLocalMicroblogFinish();
        }

    };

    /**
     * Bridges GetMicroblogListTask events to the adapter, to mState and to the subclass hooks.
     */
    private class MicroblogListTaskCallback implements GetMicroblogListTask.Callback {

        @Override
        public void onNotifyAsyncTaskCount(int count) {
            // Expected number of follow-up info requests for the current task;
            // AsyncInfoResultHandler compares the finished set against it.
            mAsyncTaskCount = count;
        }

        @Override
        public void onDoInBackgroundFinish(TaskProgressObserver observer) {
            onDoInBackgroundExt(observer);
        }

        @Override
        public void onGetCacheMicroblogListFinish(List<MicroblogInfoExt> cacheMicroblogList) {
            // The cached list is kept as the newest list for the later database write, and local
            // posts are merged in front of it for display.
            mNewestMicroblogList = cacheMicroblogList;
            mAdapter.setMicroblogData(getEntryList(cacheMicroblogList));
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGetNetMicroblogListFinish(MicroblogInfoExtList netMicroblogList, boolean isPullRefresh) {
            // Saves the server's permission settings before the list is applied.
            savePermissionConfig(netMicroblogList);

            List<MicroblogInfoExt> microblogInfoExtList = netMicroblogList.getItems();

            // Updated after both refresh and load-more, so an empty or finished page stops further
            // load-more calls.
            mHasMoreMicroblog = onSetHasMoreFlag(netMicroblogList);

            // A refresh replaces the whole list and becomes the newest list to store; a load-more
            // appends to what is shown.
            if (isPullRefresh) {
                mNewestMicroblogList = microblogInfoExtList;
                mAdapter.setMicroblogData(getEntryList(microblogInfoExtList));
            }
            else {
                mAdapter.addMicroblogList(microblogInfoExtList);
            }

            mAdapter.notifyDataSetChanged();

            onNetMicroblogFinish(netMicroblogList, isPullRefresh);
        }


        /**
         *  保存网络返回的权限配置，部分分支不在此处保存
         * @param microblogInfoExtList
         */
        private void savePermissionConfig(MicroblogInfoExtList microblogInfoExtList){
            // The listed branch values skip saving; every other branch stores the official-use
            // flag and the operation rights.
            int branch = mListFragmentParam.scope.branch;
            switch (branch){
                case 6:
                case 7:
                case 8:
                case 11:
                case 12:
                    break;

                default:
                    if(microblogInfoExtList != null){
                        PermissionConfigInfo permissionConfigInfo = new PermissionConfigInfo();
                        permissionConfigInfo.useOfficial = microblogInfoExtList.isUseOfficial();
                        permissionConfigInfo.operRight = microblogInfoExtList.getOperRight();
                        PermissionConfigInfo.saveToSharedPreference(mActivity, permissionConfigInfo);
                    }
                    break;
            }

        }

        @Override
        public void onProgressUpdate(int statue, GetMicroblogListTask task) {
            onProgressUpdateExt(statue, task);
        }

        @Override
        public void onLoadFinish(boolean isPullRefresh, GetMicroblogListTask task) {

            // Resets mState only when the finished task matches the current state; a refresh also
            // ends the pull indicator.
            if (isPullRefresh && mState == STATE_REFRESH) {
                mListView.onRefreshComplete();
                mState = STATE_IDLE;
            }
            else if (!isPullRefresh && mState == STATE_LOAD_MORE) {
                mState = STATE_IDLE;
            }

            // Runs for every finished task, whether or not mState was reset.
            onTaskFinish(isPullRefresh, task);
        }

        @Override
        public void onError(boolean isPullRefresh, DaoException exception) {
            // Shows the error message derived from the exception, or a generic failure text when
            // there is no exception.
            if (exception != null) {
                ToastUtils.display(mActivity, ErrMsgHelper.getDaoExceptionErrMsg(mActivity, exception));
            }
            else {
                ToastUtils.display(mActivity, R.string.weibo_get_weibo_fail_msg);
            }
        }

    }
}
