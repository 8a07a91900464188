/*
 * Keeps the local group data in step with the server and tells observers the outcome. update runs
 * a group sync on an io thread: it compares the local revision and last sync time with the server
 * revision to choose a full pull, an incremental pull or none, stores the new revision and time,
 * starts a conversation sync and then notifies IGroupChangedObserver listeners. loadRelatedGroup
 * pages in related groups, replaces them in the database and reports to IRelatedGroupObserver
 * listeners on the main thread. updateGroupMember syncs one group's members on the caller's
 * thread. The subscription fields and flags are shared state held by the single enum instance.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群组内部实用功能类
 */
public enum GroupInnerUtil {
    /**
     * Sole instance, so every caller shares the same in-flight subscriptions and status flags.
     */
    INSTANCE;

    //三个月默认真正做同步
    private static final long GROUP_SYN_TIMEOUT = 90L * 24 * 60 * 60 * 1000;
    private static final String TAG = "GroupInnerUtil";
    private static final int PAGE_SIZE = 20;
    /**
     * Set while a group sync is running. It is both the busy guard in update and the value behind
     * isLoad.
     */
    private Subscription mGroupSynSub;
    private boolean mIsFailed = false;
    /********************群组人员同步******************************/
    private Subscription mGroupMemberSynSub;
    private Subscription mRelatedGroupSubscription;
    private boolean mIsLoadRelatedGroupFailed = false;
    private boolean mIsLoadingRelatedGroup = false;

    /**
     * Cancelling and nulling the group sync lets isLoad report false and lets a later update start
     * again.
     */
    public void close() {
        if (null != mGroupSynSub) {
            mGroupSynSub.unsubscribe();
            mGroupSynSub = null;
        }
        if (null != mGroupMemberSynSub) {
            mGroupMemberSynSub.unsubscribe();
            mGroupMemberSynSub = null;
        }
    }

    /**
     * True from the start of update until its subscriber gets its first callback or close runs.
     */
    public boolean isLoad() {
        return null != mGroupSynSub;
    }

    public boolean isLoadFailed() {
        return mIsFailed;
    }

    public boolean isLoadingRelatedGroup() {
        return mIsLoadingRelatedGroup;
    }

    public boolean isLoadRelatedGroupFailed() {
        return mIsLoadRelatedGroupFailed;
    }

    /**
     * The failure flag is set only after the listeners run, so a listener that reads isLoadFailed
     * inside onGroupInitFailed still sees the earlier value.
     */
    private void notifyGroupInitFaild(Throwable e) {
        for (IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners) {
            listener.onGroupInitFailed(e);
        }
        mIsFailed = true;
    }

    private void notifyGroupInit(List<Group> pGroupList) {
        mIsFailed = false;
        for (IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners) {
            listener.onGroupListInit();
        }
    }

    /**
     * A null or empty result falls back to the in-memory group list, so conversations are still
     * synced when the server reported nothing new. No call is made if no GROUP synchronizer is
     * registered.
     */
    private void syncGroupConversation(List<Group> groupList) {
        List<Group> list = groupList;
        if (null == list || 0 == list.size()) {
            list = _IMManager.instance.getMyGroups().getGroupList();
        }
        ArrayList<String> conversationIdList = new ArrayList<>();
        for (Group group : list) {
            conversationIdList.add(group.getConvid());
        }
        IConversationSynchronize synchronize = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory()
                .getSynchronizeInterface(MessageEntity.GROUP);
        if (null != synchronize) {
            synchronize.syncConversation(conversationIdList);
        }
    }

    /**
     * 加载关联群列表
     */
    public void loadRelatedGroup() {
        Logger.d(TAG, "loadRelatedGroup ");
        // Cleared in both the success and the error callback below. The flag stays true until one
        // of them runs.
        mIsLoadingRelatedGroup = true;
        mRelatedGroupSubscription = Observable.create(new Observable.OnSubscribe<List<RelatedGroupDB>>() {
            @Override
            public void call(Subscriber<? super List<RelatedGroupDB>> pSubscriber) {
                GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                        IMSDKGlobalVariable.getCurrentUri());
                List<RelatedGroupDB> tempRelatedGroupDBs;
                int index = 0;
                int pageSize = 100;
                List<RelatedGroupDB> relatedGroupDBs = new ArrayList<>();
                try {
                    do {
                        // Pages of 100 are requested until a page comes back short. For example,
                        // 230 groups take pages of 100, 100 and 30, and exactly 200 groups take a
                        // third, empty request.
                        tempRelatedGroupDBs = operator.getRelatedGroups(index, pageSize);
                        relatedGroupDBs.addAll(tempRelatedGroupDBs);
                        index += pageSize;
                    } while (tempRelatedGroupDBs.size() >= pageSize);
                    pSubscriber.onNext(relatedGroupDBs);
                    pSubscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        }).flatMap(new Func1<List<RelatedGroupDB>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final List<RelatedGroupDB> pRelatedGroups) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> pSubscriber) {
                        try {
                            GroupOperator groupOperator = GroupFactory
                                    .getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                            // Replaces the stored related groups with the full list collected
                            // above.
                            groupOperator.dbDeleteAndInsertRelatedGroup(pRelatedGroups, true);
                            if (MyGroups.getInstance().isRelatedGroupEmpty()) {
                            }
                            pSubscriber.onNext(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e(TAG, "loadRelatedGroup call " + e.toString());
                            pSubscriber.onError(e);
                        } finally {
                            pSubscriber.onCompleted();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean pBoolean) {
                        // Runs on the main thread because of observeOn, so observers may touch UI.
                        mIsLoadRelatedGroupFailed = false;
                        mIsLoadingRelatedGroup = false;
                        for (IRelatedGroupObserver observer : MyGroups.getInstance().getIRelatedGroupObservers()) {
                            observer.onLoadListSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        mIsLoadRelatedGroupFailed = true;
                        mIsLoadingRelatedGroup = false;
                        for (IRelatedGroupObserver observer : MyGroups.getInstance().getIRelatedGroupObservers()) {
                            observer.onLoadListFailed(pThrowable);
                        }
                    }
                });
    }

    /**
     * A null context returns null before any request is made. Otherwise it pages 100 at a time in
     * the same way as loadRelatedGroup.
     */
    private List<Group> fullupdate(GroupOperator operator, Context context) throws Exception {
        List<Group> groupList = null;
        List<Group> tempList;
        int index = 0;
        if (context == null) {
            return null;
        }
        int pageSize = 100;
        groupList = new ArrayList<>();
        do {
            tempList = operator.netGetGroupList(index, pageSize);
            groupList.addAll(tempList);
            index += pageSize;
        } while (tempList.size() >= pageSize);

        DbUtils utils = ContactDbUtil.createDbUtil(context);
        // Replaces the whole local Group table with the server list, which drops groups the user
        // has left.
        utils.deleteAndInsert(Group.class, groupList);

        return groupList;
    }

    /**
     * 直接从本地数据库获取群数据列表
     *
     * @return 群数据列表
     */
    private List<Group> getGroupListLocal(GroupOperator operator) {
        // A null page ends the loop and returns what was gathered so far. A page shorter than 200
        // is the last one.
        int startIndex = 0;
        int pageSize = 200;

        List<Group> result = new ArrayList<Group>();
        while (true) {
            List<Group> ret = operator.dbGetGroupList(startIndex, pageSize);
            if (null == ret) {
                return result;
            }
            result.addAll(ret);
            if (ret.size() < pageSize) {
                break;
            }
            startIndex += pageSize;
        }
        return result;
    }

    /**
     * 增量更新
     *
     * @param rev  sync rev
     * @return 获取增量同步，同步完成后返回群列表
     * @throws Exception
     */
    private List<Group> incSynUpdate(GroupOperator operator, long rev) throws Exception {
        String uri = IMSDKGlobalVariable.getCurrentUri();
        long limit = 50L;
        ResultGroupSyn pResult;

        while (true) {
            // Fetches up to 50 changes after rev. The loop below applies them, then moves rev to
            // the last change's revision.
            pResult = operator.getGroupSyn(uri, rev, limit);
            List<GroupSyn> pGroupSyn = pResult.groupSyns;
            for (GroupSyn info : pGroupSyn) {
                Group group = info.info.getGroup_info();
                group.grade = info.info.getMember_grade();
                int action = info.action;
                switch (action) {
                    // Actions 1 and 2 both save the group. Action 3 deletes it.
                    case 1:
                        operator.dbSaveGroup(group);
                        break;
                    case 2:
                        operator.dbSaveGroup(group);
                        break;
                    case 3:
                        operator.dbDeleteGroup(group.getGid());
                        // Resetting the member revision to -1 makes a later updateGroupMember for
                        // this gid do a full member pull.
                        operator.saveGroupMemberSynRev(group.getGid(), -1);
                        break;
                }
            }
            // Paging continues only while a batch is non-empty and the server has not set end to
            // 1. An empty batch or end == 1 stops the loop.
            if (pGroupSyn.size() != 0) {
                // 保存最新获取的rev，再次到服务器同步试。
                rev = pGroupSyn.get(pGroupSyn.size() - 1).rev;
                if (pResult.end != 1) {
                    continue;
                }
            }

            // The result is read back from the database, so it holds the groups after all changes
            // were applied, not only the changed ones.
            return getGroupListLocal(operator);
        }
    }

    /**
     * 同步群数据
     */
    public void update(final Context context, final String uri) {
        if (null == context || TextUtils.isEmpty(uri)) {
            return;
        }
        // Only one group sync runs at a time. Calls made while one is in flight return without
        // doing anything.
        if (mGroupSynSub != null) {
            return;
        }
        final Subscriber<List<Group>> synSubscriber = new Subscriber<List<Group>>() {
            @Override
            public void onCompleted() {
                // Only clears the field if it still refers to this subscriber, so a sync started
                // after close is not disturbed.
                if (mGroupSynSub == this) {
                    mGroupSynSub = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mGroupSynSub == this) {
                    mGroupSynSub = null;
                }
                notifyGroupInitFaild(e);
            }

            @Override
            public void onNext(List<Group> list) {
                // Clearing before notifying lets a listener start a new update from inside
                // onGroupListInit.
                if (mGroupSynSub == this) {
                    mGroupSynSub = null;
                }
                notifyGroupInit(list);
            }
        };
        // Set before subscribing, so the guard above is active at once. No observeOn is applied,
        // so these callbacks run on the io thread.
        mGroupSynSub = synSubscriber;
        Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    GroupOperator operator = GroupFactory.getGroupOperator(context, uri);
                    long localRev = operator.getGroupSynRevLocal();
                    ResultGroupSynRev resultRev = operator.getGroupSynRev(IMSDKGlobalVariable.getCurrentUri());
                    long rev = resultRev.groupRev;
                    List<Group> groupList = null;
                    long lastSynTime = operator.getGroupSynTime();

                    // A full pull happens when there is no local revision (-1) or the last sync is
                    // older than 90 days (7,776,000,000 ms). Otherwise it is incremental only when
                    // the server revision is ahead. If neither holds, groupList stays null.
                    if (localRev == -1 || System.currentTimeMillis() - lastSynTime > GROUP_SYN_TIMEOUT) {
                        // 这里需要全量拉取数据
                        groupList = fullupdate(operator, context);
                    } else if (localRev < rev) {
                        // 需要增量同步
                        groupList = incSynUpdate(operator, localRev);
                    }

                    // 保存最后同步版本和同步时间
                    operator.saveGroupSynRev(rev);
                    // The revision and time are saved even when no pull ran, so the 90-day check
                    // restarts from every successful call.
                    operator.saveGroupSynTime(System.currentTimeMillis());

                    // A null groupList makes syncGroupConversation use the in-memory list.
                    syncGroupConversation(groupList);
                    subscriber.onNext(groupList);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(synSubscriber);
    }

    /**
     * 拉取某个群的所有群成员
     *
     * @param gid  群号
     */
    private void fullUpdateGroupMember(GroupOperator operator, long gid) throws Exception {
        // A null response or a short or null page ends the loop. For example, 450 members take
        // pages of 200, 200 and 50.
        List<GroupMember> tempList;
        int index = 0;
        int pageSize = 200;
        List<GroupMember> groupMembers = new ArrayList<>();
        ResultGetGroupMemberList result;
        while (true) {
            result = operator.getGroupMemberList(gid, index, pageSize);
            if (result == null) {
                break;
            }
            tempList = result.getList();
            if (null != tempList) {
                groupMembers.addAll(tempList);
            }
            if (null == tempList || tempList.size() < pageSize) {
                break;
            }
            index += pageSize;
        }
        // Whatever was gathered is saved, including an empty list when the first request returned
        // null.
        operator.dbSaveGroupMemberList(gid, groupMembers);
    }

    /**
     * 增量同步群成员
     *
     * @param gid     群号
     * @param rev     版本号
     * @throws Exception
     */
    private void incSynUpdateGroupMember(GroupOperator operator, long gid, long rev) throws Exception {
        ResultGroupMemberSyn pResult;
        long limit = 50L;

        while (true) {
            // Each round asks for up to 50 member changes after rev. Actions 1 and 2 upsert the
            // member, and action 3 deletes it by uri.
            pResult = operator.getGroupMemberSyn(gid, rev, limit);
            if (pResult == null) {
                break;
            }
            List<GroupMemberSyn> list = pResult.groupMemberSyns;
            for (GroupMemberSyn info : list) {
                int action = info.action;
                GroupMember groupMember = info.info;
                switch (action) {
                    case 1:
                        operator.dbSaveOrUpdateGroupMember(groupMember);
                        break;
                    case 2:
                        operator.dbSaveOrUpdateGroupMember(groupMember);
                        break;
                    case 3:
                        operator.dbDeleteGroupMember(gid, groupMember.getUri());
                        break;
                }
            }

            // An empty batch ends the sync. Otherwise rev moves to the last change's revision, and
            // the loop repeats until the server sets end to 1.
            if (list.size() == 0) {
                break;
            }
            // 保存最新获取的rev，再次到服务器同步试。
            rev = list.get(list.size() - 1).rev;
            if (pResult.end == 1) {
                break;
            }
        }
    }

    /**
     * 更新群成员
     *
     * @param gid     群号
     * @param operator 群操作对象
     * @throws Exception
     */
    public void updateGroupMember(
            long gid, GroupOperator operator) throws Exception {
        // 获取本地群成员的最后操作版本和群成员版本号
        long localRev = operator.getGroupMemberSynRevLocal(gid);
        // The server revision is requested with the gid as a string.
        ResultGroupSynInfoRev result = operator.getGroupSynInfoRev("" + gid);
        long rev = result.memberRev;

        // A local value of -1, whether never synced or reset after the group was removed, forces a
        // full pull. A local revision equal to or ahead of the server's returns without saving
        // anything.
        if (localRev == -1) {
            // 本地无保存的群成员版本，只能全量拉取成员数据
            fullUpdateGroupMember(operator, gid);
        } else if (localRev >= rev) {
            // 本地群成员版本较新，无需同步
            return;
        } else {
            // 增量同步
            incSynUpdateGroupMember(operator, gid, localRev);
        }
        // The server revision read before the pull is saved, so the next call compares against it.
        operator.saveGroupMemberSynRev(gid, rev);
    }

    /**************************************群成员同步******************************************/
}
