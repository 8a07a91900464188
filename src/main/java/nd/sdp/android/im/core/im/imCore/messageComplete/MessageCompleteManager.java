/*
 * Drives message completion: it waits until both a start inbox id and a login time are supplied,
 * then compares the server's latest inbox id with the locally stored ids and asks the core
 * operator to fetch the first gap. Each fetched batch returns through continueCompleteMessages,
 * which requests the next gap or ends the run, while saveInboxData records each received id and
 * time. A run ends by deleting rows older than the login time minus the window, saving the newest
 * stored id so later runs can skip ids at or below it, and switching the connection status from
 * RECEIVING to CONNECT. The finished flag, the login time and the cached local list live in the
 * single enum instance.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 消息补全管理类
 */
public enum MessageCompleteManager {
    INSTANCE;

    /**
     * Starts true so isCompleteFinished reports done before any run; runs set it false and only
     * notifyCompleteFinished sets it back to true.
     */
    private boolean mIsCompleteFinished = true;

    private static final String KEY_LAST_MAX_INBOX_ID = "maxInboxIdLastTime";

    //只拉取2天内的数据
    private static final long MAX_COMPLETE_DURATION = 2 * 24 * 60 * 60;

    private static final int COUNT_PER_REQUEST = 20;

    /**
     * Upper bound on a single gap request; a larger gap is fetched in pieces across continue
     * calls.
     */
    private static final int MAX_REQUEST_COUNT = 100;

    private long mLoginTime;

    /**
     * Carries no value and only signals that mLoginTime was set; the time itself is read from the
     * field.
     */
    private BehaviorSubject<Void> mLoginTimeSubject = BehaviorSubject.create();

    private BehaviorSubject<Long> mStartInboxIdSubject = BehaviorSubject.create();

    private List<InboxItem> mInboxItems;

    private Subscription mSubscription;

    MessageCompleteManager() {
        initSubscription();
    }

    /**
     * 设置登录时间
     * @param time 登录时间
     */
    public void setLoginTime(long time) {
        Log.d("MessageCompleteManager", "setLoginTime:" + time);
        // Non-positive times are ignored, so they send no login signal and cannot start a run.
        if (time > 0) {
            mLoginTime = time;
            mLoginTimeSubject.onNext(null);
        }
    }

    /**
     * 设置起始inboxId
     *
     * @param startInboxId 起始inboxId
     */
    public void setStartInboxId(long startInboxId) {
        Log.d("MessageCompleteManager", "setStartInboxId:" + startInboxId);
        mStartInboxIdSubject.onNext(startInboxId);
    }

    /**
     * 调用此方法时，清除已有订阅，重新进行 rx 订阅。
     */
    public void initSubscription() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        Log.d("MessageCompleteManager", "initSubscription");
        // zip pairs the n-th start id with the n-th login signal, so a run starts only once both
        // have arrived; for example two setStartInboxId calls and one setLoginTime start one run,
        // using the first id.
        mSubscription = Observable.zip(mStartInboxIdSubject, mLoginTimeSubject, new Func2<Long, Void, Long>() {
            @Override
            public Long call(Long aLong, Void aVoid) {
                Log.d("MessageCompleteManager", "observable start:" + aLong);
                return aLong;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Long aLong) {
                startCompleteMessages(aLong);
                onCompleted();
            }
        });
    }

    /**
     * 开始执行消息补全。
     */
    private void startCompleteMessages(long startInboxId) {
        mIsCompleteFinished = false;
        Log.d("MessageCompleteManager", "pending startCompleteMessages:" + startInboxId);

        // With no valid start id there is nothing to compare, so the run ends at once without
        // deleting data or saving the max id.
        if (startInboxId < 1) {
            //最新inbox id不存在
            notifyCompleteFinished();
        } else {
            mInboxItems = initInboxItems();
            if (ArrayUtils.isEmpty(mInboxItems)) {
                //本地没有消息Id
                _IMManager.instance.getCoreOperator().getInboxMessage(startInboxId, COUNT_PER_REQUEST);
            } else if (isInboxIdAlreadyCompleted(startInboxId)) {
                //该inboxId已经拉过
                deleteExpiredData();
            } else {
                //本地有消息Id,获取第一个不连续id，然后开始拉取
                long[] data = getFirstDiscontinuousInbox(startInboxId + 1);
                long fromInboxId = data[0];
                // A zero start means the unbroken local run reached messages older than the
                // window, so nothing is fetched.
                if (fromInboxId == 0) {
                    deleteExpiredData();
                } else {
                    Logger.d("MessageCompleteManager", "startCompleteMessages:" + fromInboxId + ",count=" +
                            data[1]);
                    _IMManager.instance.getCoreOperator().getInboxMessage(fromInboxId, (int) data[1]);
                }
            }
        }
    }

    /**
     * 初始化本地的inbox
     *
     * @return 本地inbox列表
     */
    private List<InboxItem> initInboxItems() {
        return InboxDbOperator.getAllLocalInbox();
    }

    /**
     * 获取下一组不连续数接的inbox Id
     *
     * @param pStartInboxId 开始 inboxId
     * @return 返回inboxId和count
     */
    private long[] getFirstDiscontinuousInbox(long pStartInboxId) {
        // data[0] is the id to fetch from, with 0 meaning stop; data[1] is how many ids to fetch.
        long[] data = new long[2];

        long expectedInboxId = pStartInboxId - 1;

        // The cache is newest first, so this keeps only items below pStartInboxId, still in
        // descending order.
        List<InboxItem> usefulItems = getUsefulItemsFromCache(pStartInboxId);
        if (ArrayUtils.isEmpty(usefulItems)) {
            data[0] = expectedInboxId;
            data[1] = COUNT_PER_REQUEST;
            return data;
        }

        long expectedTime = 0;
        // Walks down while local ids match one by one; for example start 101 with local ids 100,
        // 99, 97 moves the expected id from 100 to 98, then 97 mismatches and the result is fetch
        // from 98, count 1.
        for (InboxItem item:usefulItems) {
            if (item.getInboxId() == expectedInboxId) {
                expectedInboxId--;
                expectedTime = item.getMsgTime();
            } else {
                // Narrows the cache to the items below the start so the next continue call scans
                // fewer items.
                mInboxItems = usefulItems;
                data[0] = expectedInboxId;
                data[1] = expectedInboxId - item.getInboxId();
                // For example an expected id of 500 with next local id 100 gives a count of 400,
                // cut to 100.
                if (data[1] > MAX_REQUEST_COUNT) {
                    data[1] = MAX_REQUEST_COUNT;
                }
                return data;
            }
        }

        // Every item matched: if the oldest matched item lies beyond the window the run stops,
        // otherwise fetching goes on below it; expectedTime stays 0 only when nothing matched.
        if (expectedTime > 0 && isMsgTimeExceeded(expectedTime)) {
            data[0] = 0;
            return data;
        }
        data[0] = expectedInboxId;
        data[1] = COUNT_PER_REQUEST;
        return data;
    }

    /**
     * 从本地消息Id中，抽取有效的消息Id
     *
     * @param pStartInboxId 开始inboxId
     * @return 有效的消息Id
     */
    private List<InboxItem> getUsefulItemsFromCache(long pStartInboxId) {
        ArrayList<InboxItem> result = new ArrayList<>();
        if (ArrayUtils.isEmpty(mInboxItems)) {
            return result;
        }
        for (int i = 0, length = mInboxItems.size(); i < length; i++) {
            InboxItem item = mInboxItems.get(i);
            // In a newest-first list the first smaller id marks where the wanted tail begins; if
            // no id is smaller the result stays empty.
            if (item.getInboxId() < pStartInboxId) {
                result.addAll(mInboxItems.subList(i, mInboxItems.size()));
                return result;
            }
        }
        return result;
    }

    private boolean isMsgTimeExceeded(long time) {
        long timePassed = mLoginTime - time;
        Logger.d("MessageCompleteManager", "timePassed:" + timePassed);
        return timePassed >= MAX_COMPLETE_DURATION;
    }

    /**
     * 继续消息补全
     *
     * @param pStartInboxId 上一条inbox id
     * @param time  inbox map所获取到的时间戳，用于判断是否超时
     * @return 是否结束补全
     */
    public boolean continueCompleteMessages(long pStartInboxId, long time) {
        boolean result = true;
        Logger.d("MessageCompleteManager", "pending continueCompleteMessages:" + pStartInboxId + ",time:" + time);
        // The cache is null only if no run has loaded it yet, so this path loads it and marks a
        // run as started.
        if (mInboxItems == null) {
            //手动调用进行补全，若本地没有inbox初始化，则初始化一次
            mInboxItems = initInboxItems();
            mIsCompleteFinished = false;
            Log.d("MessageCompleteManager", "continueCompleteMessages but inbox items is null");
            IMConnectionStatus.RECEIVING.notifyConnectStatus();
        }

        if (pStartInboxId == Long.MAX_VALUE) {
            //本地没有存储消息
            deleteExpiredData();
        } else if (isInboxIdAlreadyCompleted(pStartInboxId)) {
            deleteExpiredData();
        } else if (isMsgTimeExceeded(translateMsgTime(time))) {
            //消息时间长
            deleteExpiredData();
        } else {
            long[] data = getFirstDiscontinuousInbox(pStartInboxId);
            long startId = data[0];
            if (startId == 0) {
                deleteExpiredData();
            } else {
                Logger.d("MessageCompleteManager", "continueCompleteMessages:" + startId + ",count:" +
                        data[1]);
                _IMManager.instance.getCoreOperator().getInboxMessage(startId, (int) data[1]);
                // false tells the caller another batch was requested; every other branch returns
                // true and ends the run through deleteExpiredData.
                result = false;
            }
        }

        return result;
    }

    /**
     * 删除过期的数据
     */
    private void deleteExpiredData() {

        // For example login time 1000000 gives cutoff 827200; the newest row at or before it is
        // found, and deleteInbox removes only ids below that row, so the row itself stays.
        long deleteTime = mLoginTime - MAX_COMPLETE_DURATION;

        InboxItem inboxItem = InboxDbOperator.getItemBefore(deleteTime);

        if (inboxItem != null) {
            String tag = "deleteExpiredData:" + inboxItem.getInboxId() + "," + inboxItem.getMsgTime();
            if (!ArrayUtils.isEmpty(mInboxItems)) {
                // The cache is newest first, so its last item has the smallest id; it is used only
                // in the log text.
                InboxItem localEarliestItem = mInboxItems.get(mInboxItems.size() - 1);
                tag += ",local earliest item's id=" + localEarliestItem.getInboxId();
            }
            Logger.d("MessageCompleteManager", tag);
            InboxDbOperator.deleteInbox(inboxItem.getInboxId());
        }
        // Runs even when nothing was deleted, so every path through here saves the max id and
        // reports completion.
        saveMaxInboxIdThisTime();
        notifyCompleteFinished();
    }

    /**
     * 存储消息 id 和时间
     * @param inboxId inbox 消息 Id
     * @param msgTime 消息发送时间
     */
    public void saveInboxData(long inboxId, long msgTime) {
        // Ids or times below 1 are dropped without a database call.
        if (inboxId >= 1 && msgTime >= 1) {
            InboxItem newItem = new InboxItem();
            //取消息时间戳的高32位存储
            newItem.setMsgTime(translateMsgTime(msgTime));
            newItem.setInboxId(inboxId);
            InboxDbOperator.saveOperation(newItem);
        }
    }

    /**
     * 转换消息时间戳
     * @param msgTime 消息时间戳
     * @return 转换后的时间戳
     */
    private long translateMsgTime(long msgTime) {
        // Keeps the high 32 bits; for example 0x0000000500000009 becomes 5.
        return msgTime >> 32;
    }

    /**
     * 保存本次的最后拉取的inboxId
     */
    private void saveMaxInboxIdThisTime() {
        // While unknown messages remain, the saved max id is left unchanged, so
        // isInboxIdAlreadyCompleted keeps judging against the earlier value.
        boolean isUnknownMessagePoolEmpty = IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().isEmpty();
        if (!isUnknownMessagePoolEmpty) {
            Log.d("MessageCompleteManager", "there is still some unknown messages,saveMaxInboxIdThisTime " +
                    "cancelled");
            return;
        }

        // Long.MAX_VALUE as the time bound selects the row with the latest msg_time, and that
        // row's id is saved.
        InboxItem maxInbox = InboxDbOperator.getItemBefore(Long.MAX_VALUE);
        if (maxInbox != null) {
            IMSharedPreferenceUtils.saveLong(KEY_LAST_MAX_INBOX_ID, maxInbox.getInboxId());
        }
    }

    /**
     * 判断某inboxId是否已经拉取完毕
     *
     * @param pInboxId pInboxId
     * @return true 代表已拉取完毕
     */
    private boolean isInboxIdAlreadyCompleted(long pInboxId) {
        long maxInboxIdLastTime = IMSharedPreferenceUtils.getLong(KEY_LAST_MAX_INBOX_ID);
        // Equal counts as done, so a start id equal to the saved max skips fetching.
        return maxInboxIdLastTime >= pInboxId;
    }

    /**
     * 返回消息补全是否已完成。
     *
     * @return true ： 消息补全完成， false ： 消息补全未完成
     */
    public boolean isCompleteFinished() {
        return mIsCompleteFinished;
    }

    /**
     * 开始消息补全时调用。
     */
    public void pendingComplete() {
        mIsCompleteFinished = false;
        // Counterpart of notifyCompleteFinished: callers bracket a completion with these two so
        // the status goes RECEIVING then CONNECT.
        IMConnectionStatus.RECEIVING.notifyConnectStatus();
    }

    /**
     * 结束消息补全时调用。
     */
    public void notifyCompleteFinished() {
        mIsCompleteFinished = true;
        IMConnectionStatus.CONNECT.notifyConnectStatus();
        // After each completion the partners' read cursors are requested in one batch.
        IMSDKInstanceHolder.INSTANCE.getConversationManager().getPartnerReadCursorBatch();
    }
}
