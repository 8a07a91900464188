/*
 * Serves the current user's groups through one shared instance. Each call gets a GroupOperator
 * from GroupFactory for the current context and uri, and uses it for both the local database and
 * the server. Changes made here (create, dismiss, quit) are saved or deleted locally first and
 * then announced to the registered group observers. The member and related-group observer lists
 * are handed out live for other code to notify. The Observable methods do their work only when
 * subscribed, on the subscriber's thread.
 */
package nd.sdp.android.im.sdk.group;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * 当前用户的群：本地群列表、建群、解散、退群，以及群与群成员变化的观察者
 */
public final class MyGroups {

    private static final MyGroups INSTANCE = new MyGroups();

    /**
     * Rows per local read in getGroupList; a page shorter than this ends the loop.
     */
    private static final int PAGE_SIZE = 200;

    /**
     * Copy-on-write lists iterate over a snapshot, so an observer may register or unregister
     * itself inside a callback without breaking the loop.
     */
    public final List<IGroupChangedObserver> groupChangedListeners = new CopyOnWriteArrayList<>();

    private final List<IGroupMemberChangedObserver> mGroupMemberChangedListeners = new CopyOnWriteArrayList<>();

    private final List<IRelatedGroupObserver> mRelatedGroupObservers = new CopyOnWriteArrayList<>();

    private MyGroups() {

    }

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than cached, so every operation uses whichever context and
     * user are current at that moment.
     */
    private static GroupOperator operator() {
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }

    public void addGroupChangedObserver(IGroupChangedObserver observer) {
        // Null and duplicate registrations are ignored, so each observer is called at most once
        // per event.
        if (observer != null && !groupChangedListeners.contains(observer)) {
            groupChangedListeners.add(observer);
        }
    }

    public void removeGroupChangedObserver(IGroupChangedObserver observer) {
        groupChangedListeners.remove(observer);
    }

    public void addGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        if (observer != null && !mGroupMemberChangedListeners.contains(observer)) {
            mGroupMemberChangedListeners.add(observer);
        }
    }

    public void removeGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        mGroupMemberChangedListeners.remove(observer);
    }

    /**
     * Returns the live list itself; code that adds to it directly skips the null and duplicate
     * checks.
     */
    public List<IGroupMemberChangedObserver> getGroupMemberChangedObservers() {
        return mGroupMemberChangedListeners;
    }

    public List<IRelatedGroupObserver> getIRelatedGroupObservers() {
        return mRelatedGroupObservers;
    }

    public boolean isRelatedGroupEmpty() {
        List<RelatedGroupDB> list = operator().dbGetRelatedGroups();
        return list == null || list.isEmpty();
    }

    /**
     * 本地保存的全部群
     */
    public List<Group> getGroupList() {
        // Reads the table in pages. With 450 rows the pages hold 200, 200 and 50, and the loop
        // stops after the third because 50 < 200. With exactly 400 rows a third read returns
        // nothing and ends the loop. A null page also stops it.
        GroupOperator operator = operator();
        List<Group> result = new ArrayList<>();
        int start = 0;
        List<Group> page;
        do {
            page = operator.dbGetGroupList(start, PAGE_SIZE);
            if (page == null) {
                break;
            }
            result.addAll(page);
            start += PAGE_SIZE;
        } while (page.size() >= PAGE_SIZE);
        return result;
    }

    public Group getLocalGroupByGid(long gid) {
        return operator().dbGetGroup(gid);
    }

    public Group getGroupByConversationId(String conversationId) {
        return operator().dbGetGroupByConversationId(conversationId);
    }

    /**
     * 本地的群，没有时从服务端取并存入本地；取不到为null
     */
    public Group getGroup(long gid) {
        GroupOperator operator = operator();
        // Only a local miss goes to the server. A ResourceException is printed and swallowed, so
        // null means the group was either absent or could not be fetched.
        Group group = operator.dbGetGroup(gid);
        if (group == null) {
            try {
                group = operator.netGetGroup(gid);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
            // A group fetched from the server is saved, so the next call finds it locally.
            if (group != null) {
                operator.dbSaveGroup(group);
            }
        }
        return group;
    }

    /**
     * 建群（我为群主），存入本地并告知观察者
     */
    public Group createGroup(String name, String introduction, GroupJoinRequestPolicy policy, List<String> members)
            throws ResourceException {
        GroupOperator operator = operator();
        Group group = operator.createGroup(name, introduction, policy.getValue(), members);
        if (group != null) {
            // Recorded as owner before saving, so the local copy shows the creator's role without
            // another server call.
            group.grade = GroupMemberRole.GroupMemberRoleOwner.getIntValue();
            operator.dbSaveGroup(group);
            // Observers hear of the new group only after it is saved locally, so one that reads
            // the database will find it.
            for (IGroupChangedObserver observer : groupChangedListeners) {
                observer.onCreateGroup(group);
            }
        }
        return group;
    }

    /**
     * 从服务端更新某个群的成员到本地
     */
    public void updateGroupMember(long gid) throws Exception {
        GroupInnerUtil.INSTANCE.updateGroupMember(gid, operator());
    }

    /**
     * 解散群（群主）
     */
    public boolean dismissGroup(long gid) throws ResourceException {
        // The server call comes first. If it throws, the local group is kept and no observer is
        // told.
        operator().dismissGroup(gid);
        removeLocalGroup(gid);
        return true;
    }

    /**
     * 退出群；失败为false
     */
    public boolean quitGroup(long gid) {
        try {
            // Quitting is done by removing the current user from the group on the server.
            operator().removeGroupMember(gid, IMSDKGlobalVariable.getCurrentUri());
        } catch (ResourceException e) {
            // On failure the local group is kept and no observer is notified.
            e.printStackTrace();
            return false;
        }
        removeLocalGroup(gid);
        return true;
    }

    /**
     * 同意或拒绝入群邀请
     */
    public boolean approveGroupInvitation(long gid, String inviter, boolean accept) throws ResourceException {
        // Returns true whenever the server call does not throw. Neither local data nor observers
        // are touched here.
        operator().approveGroupInvitation(gid, inviter, accept);
        return true;
    }

    /**
     * 群的详细信息（服务端）
     */
    public Observable<Map<String, Object>> getDetailObservable(final long gid) {
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Any exception, unchecked ones included, goes to onError instead of escaping to
                // the caller.
                try {
                    subscriber.onNext(operator().getGroupDetail(gid));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 群（本地，没有时服务端）；取不到时出错
     */
    public Observable<Group> getGroupObservable(final long gid) {
        return Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                // Runs getGroup on the subscriber's thread, which may reach the network when the
                // group is not stored.
                Group group = getGroup(gid);
                if (group == null) {
                    // Turns getGroup's null into an error, so subscribers never receive a null
                    // group.
                    subscriber.onError(new IllegalStateException("no group " + gid));
                    return;
                }
                subscriber.onNext(group);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 修改群的一项信息（如 gname、introduction、request_policy），得到服务端修改后的群信息
     */
    public Observable<Map<String, Object>> getModificationObservable(final long gid, final String key,
                                                                     final String value) {
        // A missing group fails in getGroupObservable, before any modification is sent.
        return getGroupObservable(gid).map(new Func1<Group, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Group group) {
                Map<String, Object> values = new HashMap<>();
                // Sends exactly one key and value to the server per subscription.
                values.put(key, value);
                try {
                    return group.modifyGroupDetail(values);
                } catch (ResourceException e) {
                    // Exceptions.propagate wraps the checked ResourceException so it can leave
                    // Func1 and reach the subscriber's onError.
                    throw Exceptions.propagate(e);
                }
            }
        });
    }

    /**
     * 在本地的群（GroupSearchFromDatabase）、讨论组、部门群中按群名或群号找；从 start 起至多 count 个。
     * 按群号、关键字的服务端搜索没有调用者，不支持。
     */
    public List<Group> searchGroup(GroupSearchType type, String keyword, int start, int count) {
        GroupTag tag;
        // Each of the three local search types maps to the group tag stored in the table. Every
        // other type throws IllegalArgumentException.
        switch (type) {
            case GroupSearchFromDatabase:
                tag = GroupTag.GROUP;
                break;
            case DiscussionSearchFromDatabase:
                tag = GroupTag.DISCUSSION;
                break;
            case DepartmentGroupSearchFromDatabase:
                tag = GroupTag.DEPARTMENT;
                break;
            default:
                throw new IllegalArgumentException("not a local search: " + type);
        }
        List<Group> result = operator().dbSearchGroup(tag.getValue(), keyword, start, count);
        // A null result from the database becomes an empty list, so callers never receive null.
        return result == null ? new ArrayList<Group>() : result;
    }

    /**
     * 本地删掉群及其成员并告知观察者
     */
    public void removeLocalGroup(long gid) {
        // Deletes first and then notifies, so observers see the group already gone. dismissGroup
        // and quitGroup both end here.
        operator().dbDeleteGroup(gid);
        for (IGroupChangedObserver observer : groupChangedListeners) {
            observer.onRemoveGroup(gid);
        }
    }
}
