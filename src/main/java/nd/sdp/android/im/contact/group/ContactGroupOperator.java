/*
 * Static helper that brings one local group in line with the server copy.
 */
package nd.sdp.android.im.contact.group;

import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * 群的检查与本地更新
 */
public final class ContactGroupOperator {

    private ContactGroupOperator() {

    }

    /**
     * 向服务端查群：还在则存入本地，已不在（404）则删掉本地的群
     */
    public static void checkGroupExistAndUpdate(long gid) {
        // Builds an operator for the currently logged-in user from IMSDKGlobalVariable.
        GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                IMSDKGlobalVariable.getCurrentUri());
        try {
            Group group = operator.netGetGroup(gid);
            // A reply that maps to null saves nothing and leaves the local group as it is.
            if (group != null) {
                operator.dbSaveGroup(group);
            }
        } catch (ResourceException e) {
            // Only a 404 deletes the local group. Any other status, or a ResourceException with no
            // status, leaves local data untouched and is not rethrown.
            if (e.getStatus() != null && e.getStatus().getCode() == 404) {
                MyGroups.getInstance().removeLocalGroup(gid);
            }
        }
    }
}
