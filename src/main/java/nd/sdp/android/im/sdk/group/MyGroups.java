package nd.sdp.android.im.sdk.group;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 当前用户的群：本地群列表、建群、解散、退群，以及群与群成员变化的观察者
 */
public final class MyGroups {

    private static final MyGroups INSTANCE = new MyGroups();

    private static final int PAGE_SIZE = 200;

    public final List<IGroupChangedObserver> groupChangedListeners = new CopyOnWriteArrayList<>();

    private final List<IGroupMemberChangedObserver> mGroupMemberChangedListeners = new CopyOnWriteArrayList<>();

    private final List<IRelatedGroupObserver> mRelatedGroupObservers = new CopyOnWriteArrayList<>();

    private MyGroups() {

    }

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    private static GroupOperator operator() {
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }

    public void addGroupChangedObserver(IGroupChangedObserver observer) {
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
        Group group = operator.dbGetGroup(gid);
        if (group == null) {
            try {
                group = operator.netGetGroup(gid);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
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
            group.grade = GroupMemberRole.GroupMemberRoleOwner.getIntValue();
            operator.dbSaveGroup(group);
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
        operator().dismissGroup(gid);
        removeLocalGroup(gid);
        return true;
    }

    /**
     * 退出群；失败为false
     */
    public boolean quitGroup(long gid) {
        try {
            operator().removeGroupMember(gid, IMSDKGlobalVariable.getCurrentUri());
        } catch (ResourceException e) {
            e.printStackTrace();
            return false;
        }
        removeLocalGroup(gid);
        return true;
    }

    /**
     * 同意或拒绝入群邀请；失败为false
     */
    public boolean approveGroupInvitation(long gid, String inviter, boolean accept) {
        try {
            operator().approveGroupInvitation(gid, inviter, accept);
            return true;
        } catch (ResourceException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 本地删掉群及其成员并告知观察者
     */
    public void removeLocalGroup(long gid) {
        operator().dbDeleteGroup(gid);
        for (IGroupChangedObserver observer : groupChangedListeners) {
            observer.onRemoveGroup(gid);
        }
    }
}
