/*
 * Gives every IGroupChangedObserver callback an empty body, so a subclass registered with MyGroups
 * overrides only the group notices it needs and silently ignores the rest, list-init failures
 * included.
 */
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * 群变化观察者的空实现，子类只覆盖关心的通知
 */
public class GroupChangeObserverAdapter implements IGroupChangedObserver {
    @Override
    public void onGroupListInit() {
    }

    @Override
    public void onCreateGroup(Group group) {
    }

    @Override
    public void onAddGroup(Group group) {
    }

    @Override
    public void onJoinGroupAccept(Group group) {
    }

    @Override
    public void onRemoveGroup(long gid) {
    }

    @Override
    public void onGroupInfoChange(Group group, Map<String, Object> data) {
    }

    @Override
    public void onGroupInitFailed(Throwable throwable) {
    }
}
