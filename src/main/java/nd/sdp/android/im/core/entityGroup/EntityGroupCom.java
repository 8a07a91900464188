/*
 * Static REST helpers against GroupFactory.MAIN_GROUP_BASEURL. Each builds a URL from a path
 * template, adds contact headers through ClientResourceTool and decodes the JSON reply into a
 * model. They look up a conversation's entity group, a group's session, a group's file session and
 * a message's receipt detail. The private constructor keeps the class from being instantiated.
 */
package nd.sdp.android.im.core.entityGroup;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptDetail;

public final class EntityGroupCom {
    private final static String GET_ENTITY_GROUP = "/groups?convid=";
    private final static String GET_GROUP_SESSION = "/groups/%s/content/session";
    private final static String GET_RECEIPT_DETAIL = "/conversations/%s/messages/%d/receiptdetail";

    private EntityGroupCom(){

    }
    /**
     * conversationId is added to the query as given. Only the first member of the reply is
     * returned. The result is null when the reply or its member list is null or empty.
     */
    public static EntityGroup getEntityGroup(String conversationId) throws ResourceException{
        EntityGroup eg = null;
        String entityGroupUrl = GroupFactory.MAIN_GROUP_BASEURL + GET_ENTITY_GROUP + conversationId;
        ClientResource cr = new ClientResource(entityGroupUrl);
        ClientResourceTool.addContactHeader(cr);
        EntityGroupInfo entityGroupInfo = cr.get(EntityGroupInfo.class);
        if (entityGroupInfo != null) {
            List<EntityGroup> entityGroupList = entityGroupInfo.getMembers();
            if (entityGroupList != null && !entityGroupList.isEmpty()) {
                eg = entityGroupList.get(0);
            }
        }
        return eg;
    }

    public static GroupSession getSessionByGid(String gid) throws ResourceException{
        // gid fills the %s slot of the session path, and the session is fetched with post rather
        // than get.
        String groupSessionUrl = String.format(GroupFactory.MAIN_GROUP_BASEURL + GET_GROUP_SESSION, gid);
        ClientResource cr = new ClientResource(groupSessionUrl);
        ClientResourceTool.addContactHeader(cr);
        GroupSession session = cr.post(GroupSession.class);
        return session;
    }

    public static GroupFileSession getGroupFileSessionByGid(String gid){
        GroupFileSession session = null;
        if (!TextUtils.isEmpty(gid)) {
            // A null or empty gid returns null without any request; otherwise gid is parsed to a
            // long through StringUtils.getLong.
            long lGid = StringUtils.getLong(gid);
            session = GroupHttpCom.getInstance().getGroupsContentSession(lGid);
        }
        return session;

    }

    public static GroupReceiptDetail getGroupReceiptDetail(String conversationId, long sequenceId) throws ResourceException{
        GroupReceiptDetail gReceiptDetail = null;
        // A null conversationId or a sequenceId below 1 skips the request and returns null. For
        // example, sequenceId 0 gives null, while 5 fills the path as
        // .../messages/5/receiptdetail.
        if(conversationId != null && sequenceId >= 1){
            String GroupReceiptDetailUrl = String.format(GroupFactory.MAIN_GROUP_BASEURL + GET_RECEIPT_DETAIL, conversationId, sequenceId);
            ClientResource cr = new ClientResource(GroupReceiptDetailUrl);
            ClientResourceTool.addContactHeader(cr);
            gReceiptDetail = cr.get(GroupReceiptDetail.class);
        }
        return gReceiptDetail;
    }

}
