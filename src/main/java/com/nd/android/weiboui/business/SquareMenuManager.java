/*
 * Builds a two-part scope menu and reports it to one registered callback. The first part comes
 * from a page configuration fetched through a command and a page delegate. The second part is a
 * circle list read from a scope DAO cache and a user service. refreshMenuList starts both fetches,
 * and each cache or server answer replaces its part and calls setResult, which marks the entry
 * matching the callback's current scope as selected. A generation counter bumped by reset makes
 * answers from earlier requests be ignored. Timestamps, in-flight flags and a persisted expiry
 * limit how often each part is fetched, and init must run first because the context feeds
 * preferences and item building.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.user.MicroblogScopeList;
import com.nd.android.weiboui.business.cmd.GetWeiboMenuListCmd;
import com.nd.android.weiboui.business.dao.MicroblogScopeDao;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.utils.weibo.WeiboSpHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.view.PageDelegate;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single enum constant, so every caller shares the same lists, flags and callback.
 */
public enum SquareMenuManager {

    INSTANCE;

    private static final String TAG = "SquareMenuManager";

    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    private static final int VALID_TIME = 1000 * 60 * 60;

    /**
     * Target URIs compared by getScopeByUri against page items; an item whose URI matches none of
     * these five produces no menu entry.
     */
    public static final String HANDPICK = "cmp://com.nd.social.weibo/weiboHandpick";

    public static final String PUBLIC_SQUARE = "cmp://com.nd.social.weibo/weiboPublic";

    public static final String HOT = "cmp://com.nd.social.weibo/weiboHotPage";

    public static final String MY_FOLLOW = "cmp://com.nd.social.weibo/weiboMyFollow";

    public static final String VIRTUAL_ORG = "cmp://com.nd.social.im/virtual_org_select";


    /**
     * onGetMenuList gets a freshly built merged list, the matching entry or null, and a default
     * scope that is non-null only when the circle service supplied one.
     */
    public interface SquareMenuCallback {
        public void onGetMenuList(List<MicroblogScope> menuList, MicroblogScope currentScope, MicroblogScope defaultScope);

        public MicroblogScope getCurrentScope();
    }

    private Context mContext;

    private List<MicroblogScope> mSquareItemList = new ArrayList<MicroblogScope>();
    private List<MicroblogScope> mCircleItemList = new ArrayList<MicroblogScope>();

    /**
     * Set once from the circle list URL property; while false, circles are neither fetched nor
     * merged into the menu.
     */
    private boolean mNeedAddCircleList = false;
    /**
     * Zero, as after reset, makes the next refreshMenuList fetch the menu, since the elapsed time
     * then exceeds an hour.
     */
    private long mLastRefreshMenuTime;
    /**
     * In-flight guards so a second refresh does not start a duplicate request; cleared by done and
     * applyScopeList of the current generation.
     */
    private boolean isRefreshMenuList = false;
    private long mLastRefreshCircleTime;
    /**
     * Absolute expiry in milliseconds taken from the circle service, or 0 meaning the hourly rule
     * measured from mLastRefreshCircleTime applies instead.
     */
    private long mCircleExpiresTime = 0;
    private boolean isRefreshCircleList = false;
    /**
     * Captured by each task and listener at creation; any mismatch later means reset ran and the
     * answer is dropped.
     */
    private int mGeneration = 0;

    private SquareMenuCallback mCallback;

    private GetWeiboMenuListCmd mGetWeiboMenuListCmd = new GetWeiboMenuListCmd();

    /**
     * Record that a cache answer arrived, even an empty one; until then setResult keeps the
     * current scope while its part of the menu is still empty.
     */
    private boolean mHasGetSquareListCache = false;
    private boolean mHasGetCircleListCache = false;

    SquareMenuManager() {
        mNeedAddCircleList = !TextUtils.isEmpty(WeiboComponent.PROPERTY_CIRCLE_LIST_URL);
    }

    public List<MicroblogScope> getCircleItemList(){
        return mCircleItemList;
    }

    public void init(Context context) {
        mContext = context;
        initCacheTime();
      }
    public void initCacheTime(){
        mCircleExpiresTime = getCircleExpiresTime(mContext);
    }


    public void setSquareMenuCallback(SquareMenuCallback callback) {
        mCallback = callback;
    }

    public boolean ifSquareMenuCallbackExist() {
        return mCallback != null;
    }


    /**
     * Clears both lists and timers and bumps the generation so pending answers are ignored.
     * mCircleExpiresTime and defaultScope are left as they were, so the stored expiry still
     * decides the next circle fetch.
     */
    public void reset() {
        mSquareItemList.clear();
        mCircleItemList.clear();
        mLastRefreshCircleTime = 0;
        mLastRefreshMenuTime = 0;
        isRefreshMenuList = false;
        isRefreshCircleList = false;
        mHasGetSquareListCache = false;
        mHasGetCircleListCache = false;
        mGeneration++;
    }

    /**
     * Square items always come first and circle items after them; setResult relies on this order
     * to split the list at the square count.
     */
    private List<MicroblogScope> getMenuList(){
        List<MicroblogScope> menuList = new ArrayList<MicroblogScope>();
        menuList.addAll(mSquareItemList);
        if (mNeedAddCircleList) {
            menuList.addAll(mCircleItemList);
        }
        return menuList;
    }

    /**
     * The menu is fetched only when no request is running and over an hour has passed since the
     * last success. For example, a call thirty minutes after a server answer only reports the
     * current lists through setResult. The circle task starts whenever none is running, circles
     * are enabled and the user is not a guest, and it checks expiry itself.
     */
    public void refreshMenuList(boolean needCache) {
        if (!isRefreshMenuList && System.currentTimeMillis() - mLastRefreshMenuTime > VALID_TIME) {
            isRefreshMenuList = true;
            PageDelegate pageDelegate = new PageDelegate(this);
            pageDelegate.postCommand(mGetWeiboMenuListCmd, new PageMenuListener(needCache), null, true);
        }
        else if (!isRefreshMenuList){
            setResult();
        }

        if (!isRefreshCircleList && mNeedAddCircleList && !GlobalSetting.isGuestMode()) {
            isRefreshCircleList = true;
            WbAsyncTask.executeOnExecutor(new CircleListTask(mContext, needCache));
        }
    }

    /**
     * Publishes the cached circle list first when asked, then queries the service if the list has
     * expired, and finally hands the result to applyScopeList.
     */
    private class CircleListTask extends WbAsyncTask<Void, List<MicroblogScope>, List<MicroblogScope>> {

        private boolean needCache = false;
        private final int generation = mGeneration;

        public CircleListTask(Context ctx, boolean needCache) {
            super(ctx);
            this.needCache = needCache;
        }

        @Override
        protected List<MicroblogScope> doInBackground(Void... params) {
            return fetchScopeList(params);
        }

        @Override
        protected void onProgressUpdate(List<MicroblogScope>... values) {
            updateCacheScopes(values);
        }

        @Override
        protected void onPostExecute(List<MicroblogScope> microblogScopes) {
            applyScopeList(microblogScopes);
        }

        /**
         * Returns the server list when one was fetched, otherwise the cached list, or null if
         * neither was read. The null case happens when needCache is false and the list has not
         * expired, and applyScopeList then keeps the old items.
         */
        protected List<MicroblogScope> fetchScopeList(Void... params) {
            MicroblogScopeDao scopeDao = new MicroblogScopeDao();
            List<MicroblogScope> scopeList = null;
            if (needCache) {
                scopeList = scopeDao.queryScopeList(GlobalSetting.getUid());
                publishProgress(scopeList);
                MicroblogScopeHelper.updateScopeNameMap(scopeList);
            }
            // With a stored expiry of 0, the list counts as expired once over an hour has passed
            // since mLastRefreshCircleTime, which is always the case after reset. Otherwise it
            // expires once the clock passes the stored expiry. For example, an expiry ten minutes
            // ahead skips the server.
            boolean hasExpired = false;
            if (mCircleExpiresTime == 0){
                if (System.currentTimeMillis() - mLastRefreshCircleTime > VALID_TIME) {
                    hasExpired = true;
                }
            }else if (System.currentTimeMillis() - mCircleExpiresTime > 0  ) {
                hasExpired = true;
            } else {
                hasExpired = false;
            }
            if (hasExpired) {
                MicroblogScopeList microblogScopeList = null;
                try {
                    microblogScopeList = MicroblogManager.INSTANCE.getMicroBlogUserService().getMicroblogScopeList(WeiboComponent.PROPERTY_CIRCLE_LIST_URL);
                    if (microblogScopeList != null){
                        // Without a server expiry the hourly rule takes over, counted from now;
                        // either way the value is persisted for the next init.
                        if (microblogScopeList.getExpiresTime() != null) {
                            mCircleExpiresTime = microblogScopeList.getExpiresTime().getTime();
                        }else {
                            mLastRefreshCircleTime =  System.currentTimeMillis();
                            mCircleExpiresTime = 0;
                        }
                        saveCircleExpiresTime(mCircleExpiresTime);
                        scopeList = microblogScopeList.getItems();
                           if(scopeList != null){
                            MicroblogScopeHelper.updateScopeNameMap(scopeList);
                            scopeDao.refreshScopeList(GlobalSetting.getUid(), scopeList);
                        }
                        // Remembered so applyScopeList passes it to the callback once; setResult
                        // clears the flag after reporting it.
                        if (microblogScopeList.getDefaultScope() != null){
                            defaultScope = microblogScopeList.getDefaultScope();
                            ifDefaultCircleChanged = true;
                        }
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    ifDefaultCircleChanged = false;
                    mLastRefreshCircleTime = 0;
                    mCircleExpiresTime =0 ;
                    saveCircleExpiresTime(mCircleExpiresTime) ;
                }
            }
            return scopeList;
        }

        /**
         * Ignores stale generations. The cache flag is set even when the cache held nothing, so
         * setResult stops holding on to the current circle scope.
         */
        protected void updateCacheScopes(List<MicroblogScope>... values) {
            super.onProgressUpdate(values);
            if (generation != mGeneration) return;
            List<MicroblogScope> result = values[0];
            mHasGetCircleListCache = true;
            if (result != null) {
                mCircleItemList = result;
                setResult();
            }
        }

        /**
         * A null result leaves the previous circle items in place. For a stale task the early
         * return also skips clearing isRefreshCircleList, which reset has already cleared.
         */
        protected void applyScopeList(List<MicroblogScope> microblogScopes) {
            super.onPostExecute(microblogScopes);
            if (generation != mGeneration) return;
            if (microblogScopes != null) {
                mCircleItemList = microblogScopes;
                if (ifDefaultCircleChanged){
                    setResult(defaultScope);
                }else{
                    setResult();
                }

            }
            isRefreshCircleList = false;
        }

    }

    /**
     * Handles cached and server page data for one menu request and drops every answer once the
     * generation has moved on.
     */
    private class PageMenuListener implements IDataRetrieveListener {

        private boolean needCache = false;
        private final int generation = mGeneration;

        public PageMenuListener(boolean needCache) {
            this.needCache = needCache;
        }

        @Override
        public void onCacheDataRetrieve(Object model, boolean needRefresh) {
            onCacheResult((PageInfo)model, needRefresh);
        }

        @Override
        public void onServerDataRetrieve(Object model) {
            onServerResult((PageInfo) model);
        }

        /**
         * The cache flag is set regardless of needCache, but the cached items replace the square
         * list only when the caller asked for the cache.
         */
        public void onCacheResult(PageInfo model, boolean needRefresh) {
            WeiboLogTool.d(TAG, "onCacheDataRetrieve result " + model);
            if (generation != mGeneration) return;
            mHasGetSquareListCache = true;
            if (needCache){
                applyModel(model, true);
            }
        }

        /**
         * The refresh time is recorded even when the model was null or empty, so the next fetch
         * waits an hour.
         */
        public void onServerResult(PageInfo model) {
            WeiboLogTool.d(TAG, "onServerDataRetrieve result " + model);
            if (generation != mGeneration) return;
            applyModel(model,false);
            mLastRefreshMenuTime = System.currentTimeMillis();
        }

        /**
         * Flattens every category's items in order into scopes and skips unknown URIs. For
         * example, categories [HOT, unknown] and [MY_FOLLOW] give [hot, follow]. An empty or
         * category-less server answer clears the command cache so it is not served again, and a
         * null model leaves the list unchanged and only reports.
         */
        private void applyModel(PageInfo model , boolean isCache) {
            if (model != null) {
                List<PageCategory> meCategories = model.getCategories();
                List<MicroblogScope> result = null;
                if (meCategories != null) {
                    result = new ArrayList<MicroblogScope>();
                    for (int i = 0, size = meCategories.size(); i < size; i++) {
                        List<PageCategoryItem> meItemInfos = meCategories.get(i).getItemInfos();
                        if (meItemInfos != null) {
                            for (int j = 0, itemSize = meItemInfos.size(); j < itemSize; j++) {
                                PageCategoryItem meItemInfo = meItemInfos.get(j);
                                MicroblogScope scope = getScopeByUri(meItemInfo.getTargetUri(), meItemInfo.getItemName());
                                if (scope != null){
                                    result.add(scope);
                                }
                            }
                        }
                    }
                }
                if (result != null ) {
                    mSquareItemList = result;
                    if (!isCache && result.isEmpty()) {
                        mGetWeiboMenuListCmd.clearCache();
                    }
                }else if (!isCache){
                    mGetWeiboMenuListCmd.clearCache();
                }
            }
            setResult();
        }

        /**
         * Ends the in-flight state for the current request so a later refresh can fetch again.
         */
        @Override
        public void done() {
            WeiboLogTool.d(TAG, "done");
            if (generation != mGeneration) return;
            isRefreshMenuList = false;
        }

        /**
         * The error code MYPAGE/ITEM_NOT_FOUND empties the square list, clears the cached page and
         * records the time, which blocks retries for an hour. Whenever the list is then empty it
         * is replaced by the default scopes, so the menu is never left without square items.
         */
        @Override
        public void onException(Exception e) {

            WeiboLogTool.d(TAG, " onException ");
            if (generation != mGeneration) return;
            if (e != null) {
                e.printStackTrace();
                String code = "";
                if (e instanceof DaoException) {
                    ExtraErrorInfo errorInfo = ((DaoException) e).getExtraErrorInfo();
                    if (errorInfo != null) {
                        code = errorInfo.getCode();
                    }
                }
                if (!TextUtils.isEmpty(code) && code.equals("MYPAGE/ITEM_NOT_FOUND")) {
                    mGetWeiboMenuListCmd.clearCache();
                    mSquareItemList.clear();
                    mLastRefreshMenuTime = System.currentTimeMillis();
                }
            }
            if (mSquareItemList.isEmpty()) {
                mSquareItemList = MicroblogScopeHelper.getDefaultScopeList(mContext);
            }
            setResult();
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }
    }

    /**
     * Maps the five known URIs to scopes and renames each to the page item's name. A virtual-org
     * entry appears only when a virtual org name is set, and only the public square's name is
     * registered through putScopeName.
     */
    private MicroblogScope getScopeByUri(String uri, String itemName) {
        MicroblogScope scope = null;
        boolean isPublic = false;
        if (!TextUtils.isEmpty(uri)) {
            if (uri.equals(SquareMenuManager.PUBLIC_SQUARE)) {
                scope = MicroblogScopeHelper.getSquareItem(mContext);
                isPublic = true;
            } else if (uri.equals(SquareMenuManager.MY_FOLLOW)) {
                scope = MicroblogScopeHelper.getFollowItem(mContext);
            } else if (uri.equals(SquareMenuManager.HOT)) {
                scope = MicroblogScopeHelper.getHotMicroblogItem(mContext);
            } else if (uri.equals(SquareMenuManager.HANDPICK)) {
                scope = MicroblogScopeHelper.getHandPickItem(mContext);
            } else if (uri.equals(SquareMenuManager.VIRTUAL_ORG)) {
                if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName()))
                    scope = MicroblogScopeHelper.getVirtualOrgItem(mContext);
            }
            if (scope != null) {
                scope.scopeName = itemName;
                if (isPublic) {
                    MicroblogScopeHelper.putScopeName(scope);
                }
            }
        }
        return scope;
    }

    private void setResult(){
        setResult(null);
    }

    /**
     * Searches only the part of the merged list that matches the current scope's kind. For
     * example, with 3 square and 2 circle items, a circle scope is searched at indices 3 and 4. If
     * that part is empty and its cache has not answered, the current scope is passed through
     * unchanged. Otherwise the first entry with the same branch is marked selected, and null is
     * reported when none matches.
     */
    private void setResult(MicroblogScope defaultScope){
        MicroblogScope curScope = null ;
        if (mCallback != null) {
            curScope = mCallback.getCurrentScope();
        }
        MicroblogScope aliveScope = null ;
        if (curScope != null){
            List<MicroblogScope> scopeList = getMenuList();
            int menuSize = mSquareItemList.size();
            int begin = 0;
            int end = scopeList.size();
            if (curScope.isCircleScope()){ //非公开部分
                begin = menuSize;
                if (mCircleItemList.isEmpty() && !mHasGetCircleListCache){
                  aliveScope = curScope;
                }
            }else{//公开部分
                end = menuSize;
                if (mSquareItemList.isEmpty() && !mHasGetSquareListCache){
                    aliveScope = curScope;
                }
            }
            if (aliveScope == null){
                for (int i = begin; i < end ; i++) {
                     MicroblogScope tempScope = scopeList.get(i);
                        if (curScope.isSameBranch(tempScope)) {
                            tempScope.isSelected = true;
                            aliveScope = tempScope;
                            break;
                        }
                }
            }
        }
        if (mCallback != null) {
            if (defaultScope != null){
                ifDefaultCircleChanged = false;
            }
            mCallback.onGetMenuList(getMenuList(), aliveScope,defaultScope);
        }
    }
    /**
     * Returns null when nothing is stored or the JSON fails to parse; a parsed scope comes back
     * already marked selected.
     */
    public MicroblogScope getLastScope() {
        String scopeJsonStr = WeiboSpHelper.getStringPreference(mContext, "last_microblog_scope", true);
        MicroblogScope microblogScope = null;

        if (scopeJsonStr != null) {
            try {
                JSONObject json = new JSONObject(scopeJsonStr);
                microblogScope = MicroblogScopeHelper.getMicroblogScope(json);
                microblogScope.isSelected = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return microblogScope;
    }

    /**
     * A null scope removes the stored entry instead of writing an empty value.
     */
    public void saveLastScope(MicroblogScope scope) {

        if (scope != null) {
            WeiboSpHelper.saveStringPreference(mContext, "last_microblog_scope", true, MicroblogScopeHelper.toJsonObject(scope).toString());
        } else {
            WeiboSpHelper.removePreference(mContext, "last_microblog_scope", true);
        }
    }

   private void saveCircleExpiresTime(long date) {
        WeiboSpHelper.saveLongPreference(mContext, "circle_list_expires_time", true, date);
    }
    /**
     * Read by initCacheTime; the same key is written by saveCircleExpiresTime after each circle
     * fetch or failure.
     */
    private long getCircleExpiresTime(Context context) {
        return WeiboSpHelper.getLongPreference(mContext, "circle_list_expires_time", true);
    }

    /**
     * Set only by a successful circle fetch that carried a default scope, and kept across reset.
     */
    private MicroblogScope defaultScope = null;
    boolean ifDefaultCircleChanged = false;
    public MicroblogScope getDefaultCircleListScope(){
        return defaultScope;
    }

    /**
     * The selector is hidden when there are no circles, or when there is exactly one and no public
     * header. For example, one circle plus a public header shows it.
     */
    public boolean shouldShowCircleListSelector() {
        return !(mCircleItemList.size() == 0 || (!shouldAddPublicWeiboHeader() && mCircleItemList.size() == 1));
    }

    /**
     * True when any square item is a public scope with branch 1; an empty square list gives false.
     */
    public  boolean shouldAddPublicWeiboHeader() {
        boolean shouldAddPublicWeiboHeader = false;
        if (mSquareItemList != null && mSquareItemList.size() > 0) {
            for (MicroblogScope scope : mSquareItemList) {
                if (scope.isPublicScope() && scope.branch == 1) {
                    shouldAddPublicWeiboHeader = true;
                }
            }
        }
        return shouldAddPublicWeiboHeader;
    }
}
