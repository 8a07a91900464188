/*
 * Entity for an agent user, mapped to the AgentUser table by the ORM annotations and to JSON by
 * Jackson, with the same name for each column and JSON property. After the table is created, an
 * index on uri is added. Jackson ignores unknown JSON fields, so extra fields in the input do not
 * fail parsing.
 */
package nd.sdp.android.im.core.agent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 代理Agent 用户信息类
 */

@Table(name = AgentUser.TABLE_NAME,
        execAfterTableCreated = "CREATE INDEX index_agent_user ON AgentUser (uri)")

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentUser {

    public final static String TABLE_NAME = "AgentUser";

    /**
     * uri is the primary key and may not be null; the DB layer looks users up by this column.
     */
    @Id
    @NotNull
    @JsonProperty("uri")
    @Column(column = "uri")
    private String uri;            // Agent用户ID

    @JsonProperty("agent")
    @Column(column = "agent")
    private String agent;           // 代理ID

    @JsonProperty("agentuser")
    @Column(column = "agentuser")
    private String agentuser;       // 代理用户

    @JsonProperty("cachename")
    @Column(column = "cachename")
    private String cachename;       // 代理用户缓存名称

    public AgentUser() {
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String pUri) {
        uri = pUri;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String pAgent) {
        agent = pAgent;
    }

    public String getAgentuser() {
        return agentuser;
    }

    public void setAgentuser(String pAgentuser) {
        agentuser = pAgentuser;
    }

    public String getCachename() {
        return cachename;
    }

    public void setCachename(String pCachename) {
        cachename = pCachename;
    }

    @Override
    public String toString() {
        // Used for logging; null fields print as "null".
        return "AgentUser:uri:" + uri + ",agent:" + agent + ",agentUser:" + agentuser + ",cacheName:" + cachename;
    }
}
