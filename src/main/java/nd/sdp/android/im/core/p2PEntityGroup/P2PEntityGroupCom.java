/*
 * Fetches a one-to-one chat's entity group from the group service, either by the other party's uri
 * or by a conversation id. Each method builds the full address from
 * GroupFactory.MAIN_GROUP_BASEURL, one of the two query paths and the argument, then adds the
 * contact headers through ClientResourceTool. It reads the response body as a P2PEntityGroup.
 * Request failures reach the caller as ResourceException.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.tool.ClientResourceTool;

/**
 * 单聊实体群的请求：按对方uri（没有时由服务端创建）或按会话ID取得
 */
public final class P2PEntityGroupCom {
    private final static String GET_BY_URI = "/p2p/conversations?uri=";
    private final static String GET_BY_CONVERSATION = "/p2p/conversations?convid=";

    private P2PEntityGroupCom() {

    }

    public static P2PEntityGroup getP2PEntityGroupByUri(String uri) throws ResourceException {
        ClientResource cr = new ClientResource(GroupFactory.MAIN_GROUP_BASEURL + GET_BY_URI + uri);
        ClientResourceTool.addContactHeader(cr);
        return cr.get(P2PEntityGroup.class);
    }

    public static P2PEntityGroup getP2PEntityGroupByConversation(String conversationId) throws ResourceException {
        ClientResource cr = new ClientResource(GroupFactory.MAIN_GROUP_BASEURL + GET_BY_CONVERSATION + conversationId);
        ClientResourceTool.addContactHeader(cr);
        return cr.get(P2PEntityGroup.class);
    }
}
