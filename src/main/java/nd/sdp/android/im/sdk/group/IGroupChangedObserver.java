/*
 * Callbacks for the group list: loaded or failed to load, and a group created, added, joined,
 * removed by gid, or changed.
 */
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * 群（列表与群信息）变化的观察者
 */
public interface IGroupChangedObserver {
    void onGroupListInit();

    void onCreateGroup(Group group);

    void onAddGroup(Group group);

    void onJoinGroupAccept(Group group);

    void onRemoveGroup(long gid);

    void onGroupInfoChange(Group group, Map<String, Object> data);

    void onGroupInitFailed(Throwable throwable);
}
