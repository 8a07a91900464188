/*
 * Static holder for the agent-user service's base URL and avatar service name. It builds an
 * agent's avatar path and fetches an agent by uri over REST. setBaseUrl and setAgentAvatarService
 * must be set before the other methods give useful results.
 */
package nd.sdp.android.im.core.agent;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.tool.ClientResourceTool;

/**
 * 智能体（代理用户）服务：地址、头像存储服务ID与按uri取代理用户
 */
public final class AgentUserCom {
    private final static String GET_AGENT_USER = "/agentusers/";

    private static String sBaseUrl = "";
    private static String sAgentAvatarService = "";

    private AgentUserCom() {

    }

    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }

    public static void setAgentAvatarService(String service) {
        sAgentAvatarService = service;
    }

    /**
     * 代理用户头像在内容服务上的路径：头像服务下的 <uri>.jpg
     */
    public static String getAgentAvatarPath(String uri) {
        // Example: service "avatar" and uri "42" give "/avatar/42.jpg".
        return "/" + sAgentAvatarService + "/" + uri + ".jpg";
    }

    public static AgentUser getAgentUser(String uri) throws ResourceException {
        ClientResource cr = new ClientResource(sBaseUrl + GET_AGENT_USER + uri);
        ClientResourceTool.addContactHeader(cr);
        // The response body is mapped onto AgentUser; request failures surface as
        // ResourceException.
        return cr.get(AgentUser.class);
    }
}
