/*
 * Looks up user details for a set of ids, first from the local cache and then from UCManager for
 * the rest. The cached map goes to the listener at once, even when it is empty. Ids missing from
 * the cache or cached without a nickname are then fetched on an AsyncTask, and the listener is
 * called a second time with a map holding only those fetched users. A listener can therefore
 * receive two calls for one request.
 */
package com.nd.android.store.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserUtil {
    /**
     * ids must be non-null. A duplicate id whose user is missing is queued and fetched twice.
     */
    public void getUser(long[] ids, UserListener listener){
        //获取本地的用户信息列表
        Map<Long, User>map = this.getUserList(ids);
        List<Long> lIds = new ArrayList<Long>();
        //循环已获取的用户信息，看没有获取到或者未啥用户信息的,找出他们ID
        for(int i = 0; i < ids.length; i ++){
            User u = map.get(ids[i]);
            // A cached user with an empty nickname stays in the first map and is also fetched
            // again.
            if(u == null || TextUtils.isEmpty(u.getNickName()))
            {
                lIds.add(ids[i]);
            }
        }

        //回调监听函数
        if(listener != null){
            listener.getUser(map);
        }

        //继续获取其他没有获取到的用户
        if(!lIds.isEmpty()){
            // AsyncTask.execute must be invoked on the main thread, so getUser should be called
            // there.
            this.getUserFromNet(lIds, listener);
        }
    }

    private void  getUserFromNet(List<Long> ids, final UserListener listener){
        if(ids != null && !ids.isEmpty()){
            AsyncUserLoader loader = new AsyncUserLoader(ids, listener);
            loader.execute();
        }
    }

    /**
     * Keyed by getUid; if the cache list repeats a uid, the last entry wins.
     */
    private  Map<Long, User> getUserList(long[] uids){
        Map<Long, User> data = new HashMap<Long, User>();
        if(uids == null || uids.length == 0){
            return data;
        }
        List<User> userList = User.getUserInfoDetailCacheList(uids);
        if(userList == null || userList.isEmpty()){
            return data;
        }
        for(User user : userList){
            data.put(user.getUid(), user);
        }
        return data;
    };

    /**
     * A static nested class, so it holds the listener but no reference to UserUtil.
     */
    private static class AsyncUserLoader extends AsyncTask<Integer, Integer, Map<Long, User>> {

        List<Long>   userIds;
        UserListener listener;

        AsyncUserLoader(List<Long> ids, UserListener listener){
            this.userIds = ids;
            this.listener = listener;
        }

        @Override
        protected Map<Long, User> doInBackground(Integer... integers) {
            return this.fetchUsers(integers);
        }

        /**
         * Ids are fetched one request at a time. An id whose fetch throws DaoException is left out
         * of the map. The map is null only when userIds is null, which getUserFromNet never
         * passes.
         */
        protected Map<Long, User> fetchUsers(Integer... integers) {
            Map<Long, User> map = null;
            if(userIds != null){
                map = new HashMap<Long, User>();

                //第一个数组懂得用户不存在需要从服务器中下载

                for(int i = 0; i < userIds.size(); i ++){
                    long uId = userIds.get(i);
                    try{
                        User user = UCManager.getInstance().getUserById(uId, null);
                        map.put(uId, user);

                    } catch(DaoException e){
                        e.printStackTrace();
                    }
                }
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Long, User> longUserMap) {
            this.notifyListener(longUserMap);
        }


        protected void notifyListener(Map<Long, User> userMap){

            super.onPostExecute(userMap);
            // When every fetch failed, the listener gets no second call.
            if(userMap!= null && !userMap.isEmpty()) {
                if (listener != null) {
                    listener.getUser(userMap);
                }
            }


        }
    }

    /**
     * onPostExecute runs on the main thread, so the second callback arrives there.
     */
    public interface UserListener{
        void getUser(Map<Long, User> users);
    }

}
