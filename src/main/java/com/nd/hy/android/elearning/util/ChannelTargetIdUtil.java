/*
 * Resolves and caches the target id for each channel. On a miss it fetches the id from the client
 * API on getScheduler, writes it to the local database for the current user, and delivers it on
 * the Android main thread. initChannelTargetId fills the cache ahead of time: after a null result
 * or an error it retries the remote call, and once its counter reaches 3 it falls back to the
 * saved row. getChannelTargetId answers from the cache or makes a single remote call, reporting
 * through its callback. One instance holds the cache and the retry counter for all channels.
 */
package com.nd.hy.android.elearning.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChannelTargetIdUtil extends BaseEleDataManager{

    private static ChannelTargetIdUtil mInstance;
    /**
     * Keys are channels. Every write happens in a subscriber callback, and those callbacks are
     * observed on the main thread.
     */
    private HashMap<String, String> mChannelTargetIdMap;
    /**
     * Reset to 0 once a value is cached, but left unchanged when the local fallback finds nothing.
     */
    private int mRetryCount;

    public static ChannelTargetIdUtil getInstance(){
        if (mInstance == null){
            mInstance = new ChannelTargetIdUtil();
        }
        return mInstance;
    }

    private ChannelTargetIdUtil() {
        mChannelTargetIdMap = new HashMap<>();
    }

    public void initChannelTargetId(final String channel){
        getRemoteTargetIdItem(channel)
                .subscribe(new Action1<TargetIdItem>() {
                    @Override
                    public void call(TargetIdItem targetIdItem) {
                        if (targetIdItem != null ) {
                            mChannelTargetIdMap.put(channel,targetIdItem.getTargetId());
                            mRetryCount = 0;
                        } else {
                            // The counter is checked before it is incremented. Values 0, 1 and 2
                            // each trigger one more request, and at 3 the local row is read
                            // instead.
                            if (mRetryCount < 3) {
                                //重试从服务端获取targetId
                                initChannelTargetId(channel);
                                mRetryCount ++;
                            } else {
                                // Reads the row saved by an earlier remote fetch for this user and
                                // channel. An empty id leaves the cache untouched, and nothing is
                                // reported because this method has no callback.
                                String targetId = getLocalTargetIdItem(channel);
                                if (!TextUtils.isEmpty(targetId)) {
                                    mChannelTargetIdMap.put(channel,targetId);
                                    mRetryCount = 0;
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error follows the same retry-then-local path as a null item.
                        if (mRetryCount < 3) {
                            //重试从服务端获取targetId
                            initChannelTargetId(channel);
                            mRetryCount ++;
                        } else {
                            String targetId = getLocalTargetIdItem(channel);
                            if (!TextUtils.isEmpty(targetId)) {
                                mChannelTargetIdMap.put(channel,targetId);
                                mRetryCount = 0;
                            }
                        }
                    }
                });
    }

    /**
     * 获取渠道对应的targetId
     */
    public void getChannelTargetId(final String channel, @NonNull final ChannelTargetIdCallback callback) {
        // A null or empty channel fails at once, without any request.
        if (TextUtils.isEmpty(channel)){
            callback.onFailed("Invalid Channel Data!");
            return;
        }

        // On a cache miss this requests the given channel, and stores
        // the result under the given channel.
        if (mChannelTargetIdMap.isEmpty() || !mChannelTargetIdMap.containsKey(channel)){
            // Unlike initChannelTargetId, this path makes one request, with no retry and no local
            // fallback.
            getRemoteTargetIdItem(channel)
                    .subscribe(new Action1<TargetIdItem>() {
                        @Override
                        public void call(TargetIdItem targetIdItem) {
                            // A null item is reported through onFailed.
                            if(targetIdItem != null){
                                mChannelTargetIdMap.put(channel,targetIdItem.getTargetId());
                                callback.onSuccess(targetIdItem.getTargetId());
                            } else {
                                callback.onFailed("Empty TargetId Data!");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The message passed on is null when the throwable has none.
                            callback.onFailed(throwable.getMessage());
                        }
                    });
        } else {
            // A cached id is delivered synchronously on the caller's thread, while a miss is
            // answered later on the main thread.
            callback.onSuccess(mChannelTargetIdMap.get(channel));
        }
    }

    /**
     * The doOnNext save comes before observeOn, so the database write happens before results
     * switch to the main thread.
     */
    private Observable<TargetIdItem> getRemoteTargetIdItem(final String channel){
        return getOldClientApi()
                .getChannelTargetId(ElearningDataModule.PLATFORM.getProjectId(),channel)
                .doOnNext(new Action1<TargetIdItem>() {
                    @Override
                    public void call(TargetIdItem targetIdItem) {
                        saveTargetIdItem(targetIdItem);
                    }

                    // Stamps the item with the current user and channel, then updates the row
                    // matching user_id and mChannel. A null item is not stored.
                    private void saveTargetIdItem(TargetIdItem targetIdItem) {
                        if (targetIdItem != null){
                            targetIdItem.setUserId(getUserId());
                            targetIdItem.setChannel(channel);
                            ModelDao<TargetIdItem> tModelDao = new ModelDao<>(TargetIdItem.class, new ProviderCriteria("user_id", getUserId()).addEq("mChannel",channel));
                            tModelDao.update(targetIdItem);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取本地数据库targetId
     */
    private String getLocalTargetIdItem(String channel) {
        String targetId = "";
        // Any query error is printed and turned into an empty string, the same value returned for
        // a missing row.
        try {
            String select = SelectionUtil.getSelectionByColumns("user_id", "mChannel");
            String userId = getUserId();
            String[] selectionArgs = {userId, channel};
            TargetIdItem targetIdItem = new Select().from(TargetIdItem.class)
                    .where(select, selectionArgs)
                    .executeSingle();
            targetId = (null != targetIdItem)? targetIdItem.getTargetId():"";
        } catch (Exception e){
            e.printStackTrace();
            targetId = "";
        }
        return targetId;
    }

    public interface ChannelTargetIdCallback {
        void onSuccess(String targetId);

        void onFailed(String message);
    }
}
