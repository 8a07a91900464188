/*
 * Jackson maps the count response's node_amount into nodeAmount and ignores other fields; a
 * missing field leaves 0.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 组织节点下的子节点数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgNodeAmount {
    @JsonProperty("node_amount")
    private long nodeAmount;

    public long getNodeAmount() {
        return nodeAmount;
    }
}
