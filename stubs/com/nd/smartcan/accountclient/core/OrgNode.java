package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Stand-in for the UC SDK's OrgNode: a node (department) of an organization of the sign-in service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgNode {
    @JsonProperty("org_id")
    private long orgId;
    @JsonProperty("node_id")
    private long nodeId;
    @JsonProperty("node_name")
    private String nodeName;
    @JsonProperty("parent_id")
    private long parentId;

    public long getOrgId() { return orgId; }
    public long getNodeId() { return nodeId; }
    public String getNodeName() { return nodeName; }
    public long getParentId() { return parentId; }
    @JsonProperty("node_full_name")
    private String nodeFullName;

    public void setNodeId(long nodeId) { this.nodeId = nodeId; }
    public void setNodeName(String nodeName) { this.nodeName = nodeName; }
    public void setNodeFullName(String nodeFullName) { this.nodeFullName = nodeFullName; }
}
