package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群系统通知（GroupProcessor 解析后）的响应：更新本地群与成员，告知 MyGroups 的观察者
 */
public enum SdkContactGroupChangedListener {
    INSTANCE;

    private static final String TAG = "SdkContactGroupChanged";

    private static GroupOperator operator() {
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }

    /** 入群申请被同意：从服务端取群 */
    public void onAddGroup(long gid) {
        GroupOperator operator = operator();
        try {
            Group group = operator.netGetGroup(gid);
            if (group != null) {
                operator.dbSaveGroup(group);
                for (IGroupChangedObserver observer : MyGroups.getInstance().groupChangedListeners) {
                    observer.onJoinGroupAccept(group);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "onAddGroup " + e.getMessage());
        }
    }

    /** 我被加入（或创建了）一个群：通知带着群信息 */
    public void onAddGroup(String convid, String creatorId, long cTime, long gid, String groupName, int tag,
                           String groupNumber, String introduction, String fullSequencer, String sequencer) {
        Map<String, Object> info = new HashMap<>();
        info.put("gid", gid);
        info.put("convid", convid);
        info.put(Group.GROUP_NAME, groupName);
        info.put("tag", tag);
        info.put("gno", groupNumber);
        info.put("full_sequencer", fullSequencer);
        info.put("simple_sequencer", sequencer);
        Group group = new ObjectMapper().convertValue(info, Group.class);
        group.grade = (creatorId != null && creatorId.equals(IMSDKGlobalVariable.getCurrentUri()))
                ? GroupMemberRole.GroupMemberRoleOwner.getIntValue() : GroupMemberRole.GroupMemberRoleNormal.getIntValue();
        operator().dbSaveGroup(group);
        for (IGroupChangedObserver observer : MyGroups.getInstance().groupChangedListeners) {
            observer.onAddGroup(group);
        }
    }

    public void onRemoveGroup(long gid) {
        MyGroups.getInstance().removeLocalGroup(gid);
    }

    public void onInviteGroupMemberAccept(long gid, String uri) {
        try {
            GroupMember member = GroupMember.reflashGroupMember(gid, uri);
            for (IGroupMemberChangedObserver observer : MyGroups.getInstance().getGroupMemberChangedObservers()) {
                observer.onInviteGroupMemberAccept(gid, member);
            }
        } catch (Exception e) {
            Logger.e(TAG, "onInviteGroupMemberAccept " + e.getMessage());
        }
    }

    public void onAddGroupMember(long gid, List<String> uris) {
        List<GroupMember> members = new ArrayList<>();
        for (String uri : uris) {
            try {
                GroupMember member = GroupMember.reflashGroupMember(gid, uri);
                if (member != null) {
                    members.add(member);
                }
            } catch (Exception e) {
                Logger.e(TAG, "onAddGroupMember " + e.getMessage());
            }
        }
        for (IGroupMemberChangedObserver observer : MyGroups.getInstance().getGroupMemberChangedObservers()) {
            observer.onAddGroupMember(gid, members);
        }
    }

    public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
        GroupOperator operator = operator();
        for (String uri : uris) {
            GroupMember member = operator.dbGetGroupMemberByUri(gid, uri);
            if (member != null) {
                member.setRole(role);
                operator.dbSaveOrUpdateGroupMember(member);
            }
            if (uri.equals(IMSDKGlobalVariable.getCurrentUri())) {
                operator.dbModGroupRole(gid, role);
            }
        }
        for (IGroupMemberChangedObserver observer : MyGroups.getInstance().getGroupMemberChangedObservers()) {
            observer.onGroupMemberRoleChange(gid, uris, role);
        }
    }

    /** 成员被移出；我被移出时群也删掉 */
    public void onRemoveGroupMember(long gid, List<String> uris) {
        GroupOperator operator = operator();
        for (String uri : uris) {
            operator.dbDeleteGroupMember(gid, uri);
        }
        for (IGroupMemberChangedObserver observer : MyGroups.getInstance().getGroupMemberChangedObservers()) {
            observer.onRemoveGroupMember(gid, uris);
        }
        if (uris.contains(IMSDKGlobalVariable.getCurrentUri())) {
            MyGroups.getInstance().removeLocalGroup(gid);
        }
    }

    public void onGroupMemberQuit(long gid, String uri) {
        operator().dbDeleteGroupMember(gid, uri);
        for (IGroupMemberChangedObserver observer : MyGroups.getInstance().getGroupMemberChangedObservers()) {
            observer.onGroupMemberQuit(gid, uri);
        }
    }

    /** 群信息变化：info 为群信息的JSON */
    @SuppressWarnings("unchecked")
    public void onGroupInfoChange(long gid, String info) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Map<String, Object> data = mapper.readValue(info, Map.class);
            Group group = mapper.readValue(info, Group.class);
            Group old = operator().dbGetGroup(gid);
            if (old != null) {
                group.grade = old.grade;
                group.setGroupMessageConfig(old.getGroupMessageConfig());
            }
            operator().dbSaveGroup(group);
            for (IGroupChangedObserver observer : MyGroups.getInstance().groupChangedListeners) {
                observer.onGroupInfoChange(group, data);
            }
        } catch (Exception e) {
            Logger.e(TAG, "onGroupInfoChange " + e.getMessage());
        }
    }

    /** 群头像变化：告知群信息变化（没有变化的字段） */
    public void onGroupIconChange(String gid) {
        Group group = operator().dbGetGroup(Long.parseLong(gid));
        if (group != null) {
            for (IGroupChangedObserver observer : MyGroups.getInstance().groupChangedListeners) {
                observer.onGroupInfoChange(group, new HashMap<String, Object>());
            }
        }
    }
}
