/*
 * Runs one background lookup chosen by the request's requestType: users by uid, counters by
 * microblog id, or favourite info by microblog id. The result goes into the matching public field,
 * and on the UI thread the whole task is handed to the callback, which reads the field that fits
 * asyncRequestInfo.requestType.
 */
package com.nd.android.weiboui.task;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.serviceExt.ObjectExtProxy;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.weibo.CallOtherBridge;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAsyncGetInfoTask<T> extends WbAsyncTask<AsyncGetHandler.AsyncRequestInfo, Void, Void>{


    public static final int TASK_GET_USER = 0;
    public static final int TASK_GET_COUNTER = 1;
    public static final int TASK_GET_FAV_COUNTER = 2;
    /**
     * Start as empty maps; favoriteMap stays empty in guest mode or for other request types, and
     * counterList stays null unless a counter request ran.
     */
    public HashMap<Long, MicroblogUser> userMap = new HashMap<Long, MicroblogUser>();
    public HashMap<String, FavoriteInfo> favoriteMap = new HashMap<String, FavoriteInfo>();
    public CmtIrtObjectCounterList counterList;
    public AsyncGetHandler.AsyncRequestInfo asyncRequestInfo;
    private IGetInfoResult mCallback;
    public ListAsyncGetInfoTask(IGetInfoResult observer) {
        super(null );
        this.mCallback = observer;
    }

    public interface IGetInfoResult{
        void onGetInfoResult(ListAsyncGetInfoTask task);
    }
    @Override
    protected Void doInBackground(AsyncGetHandler.AsyncRequestInfo... params) {
        // Only the first request is used; its paramObject must be an ArrayList<Long> of uids for
        // users, or an ArrayList<String> of microblog ids for the other types.
        asyncRequestInfo = params[0];
        switch (asyncRequestInfo.requestType) {
            case TASK_GET_USER:
                ArrayList<Long> uidList = (ArrayList<Long>) asyncRequestInfo.paramObject;
                userMap = UserExt.getMicroblogUserListFromNet(uidList);
                break;

            case TASK_GET_COUNTER:
                ArrayList<String> microblogIdList = (ArrayList<String>) asyncRequestInfo.paramObject;
                counterList = ObjectExtProxy.getMicroblogInfoListCounterById(microblogIdList);
                break;
            case TASK_GET_FAV_COUNTER:
                // In guest mode no favourite lookup is made and favoriteMap keeps its previous
                // value.
                if(!GlobalSetting.isGuestMode()) {
                    microblogIdList = (ArrayList<String>) asyncRequestInfo.paramObject;
                    favoriteMap = CallOtherBridge.getFavoriteInfoList(microblogIdList);
                }
                break;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (mCallback != null) {
            // Passes the task itself so the callback can read both the request and the result
            // fields.
            mCallback.onGetInfoResult(ListAsyncGetInfoTask.this);
        }
    }}
