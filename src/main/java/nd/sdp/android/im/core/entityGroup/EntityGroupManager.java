/*
 * Resolves a conversation to its group id as a string, returning "" when nothing is found. For P2P
 * conversations the server variant asks EntityGroupCom and stores the reply in the entity_group
 * table, while the local variant reads only that table. For GROUP conversations both variants read
 * the user's group list from _IMManager. Within this class, P2P rows are written only by the
 * server variant, so a local P2P lookup depends on a prior server lookup for that conversation.
 */
package nd.sdp.android.im.core.entityGroup;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class EntityGroupManager {

    public static String getEntityGroupIdFromServer(EntityGroupType entityGroupType, String conversationId){
        String groupId = "";
        // A null type or a null conversationId returns "" without any lookup.
        if(entityGroupType != null && conversationId != null){
            switch (entityGroupType){
                case P2P:
                    try {
                        EntityGroup entityGroup = EntityGroupCom.getEntityGroup(conversationId);
                        if(entityGroup != null){
                            // The fetched row is stored before its id is read. A failed save is
                            // only printed, so the id is still returned.
                            EntityGroupManager.saveEntityGroup(entityGroup);
                            groupId = entityGroup.getGroupId();
                        }

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        Logger.e("chatLog", "getEntityGroupIdFromServer error:" + e.getMessage() + ",conversationId:" + conversationId);
                    }
                    break;
                case GROUP:
                    Group g = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
                   // gid is turned into a string by concatenation; a conversation not found in the
                   // group list gives "".
                   groupId = g == null ? "" : g.getGid() + "";
                    break;
                // Any type other than P2P or GROUP gives "".
                default:
                    break;
            }
        }

        return groupId;

    }

    public static String getEntityGroupIdFromLocal(EntityGroupType entityGroupType, String conversationId){
        String groupId = "";
        if(entityGroupType != null && conversationId != null){
            switch (entityGroupType){
                case P2P:
                    // This reads only the local table, with no network call, so a conversation
                    // that was never fetched gives "".
                    EntityGroup entityGroup = EntityGroupManager.getEntityGroup(conversationId);
                    if(entityGroup != null) {
                        groupId = entityGroup.getGroupId();
                    }
                    break;
                case GROUP:
                    Group g = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
                    groupId = g == null ? "" : g.getGid() + "";
                    break;
                default:
                    break;
            }
        }
        return groupId;
    }

    private static void saveEntityGroup(EntityGroup entityGroup){
        if(entityGroup != null){
            DbUtils db = IMDbUtils.createDefaultCommon();
            try {
                // The row is written under the entity_group table name. A DbException is printed
                // and not rethrown.
                db.saveOrUpdate(entityGroup, "entity_group");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private static EntityGroup getEntityGroup(String conversationId){
        EntityGroup entityGroup = null;
        // An empty or null conversationId returns null before the database is opened.
        if(TextUtils.isEmpty(conversationId)){
            return entityGroup;
        }
        DbUtils db = IMDbUtils.createDefaultCommon();
        try {
            Selector selector = Selector.from(EntityGroup.class).where("conversationId", "=", conversationId);
            // Returns the first row matching the conversation. A database error leaves the result
            // null, which callers treat as "no group".
            entityGroup = db.findFirst(selector, "entity_group");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entityGroup;
    }

}
